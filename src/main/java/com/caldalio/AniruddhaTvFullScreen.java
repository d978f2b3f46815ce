package com.caldalio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Plays the "video_url" extra full screen, in the same iframe OldVideosAniruddhaTv embeds, sized
 * to the whole window.
 */
public class AniruddhaTvFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_aniruddha_tv_full_screen);

        WebView webView = findViewById(R.id.id_aniruddha_tv_full_screen);
        String videoUrl = TextUtils.htmlEncode(getIntent().getStringExtra("video_url"));
        String vidAddress = "<html style=\"height: 100%\"><body style=\"margin: 0; height: 100%\"><iframe style=\"width: 100%; height: 100%; border: 0\" src= '" + videoUrl + "'></iframe></body></html>";
        webView.getSettings().setJavaScriptEnabled(true);
        // Loaded as is, as OldVideosAniruddhaTv does, so '#' and '%' in the URL survive.
        webView.loadDataWithBaseURL(null, vidAddress, "text/html", "utf-8", null);
    }
}
