/*
 * Everything happens in onCreate: the screen width in dp goes into the static wt, each menu button
 * is bound to its screen, the profile read is started, and a share intent is forwarded. The
 * profile read answers later on the main thread, so arrayUserDetails can still be null when
 * another screen reads it.
 */
package com.caldalio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

/**
 * The start screen. It loads the signed-in user's users/{uid} document into arrayUserDetails,
 * keeps the screen width for the video frames, opens every screen, and hands text or an image
 * shared from another app to CreatePost.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Written only in getUserDetails' callback, and only when users/{uid} exists; a failed read
     * leaves its earlier value.
     */
    public static ArrayUserDetails arrayUserDetails;
    /**
     * Screen width in dp, the CSS pixels an iframe's width attribute takes.
     */
    public static int wt;
    /**
     * Held because this, inside the anonymous listeners below, is the listener.
     */
    Context context;
    TextView id_main_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        id_main_user_name = findViewById(R.id.id_main_user_name);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates: 1080 px at density 2.625 gives 411.43, stored as 411.
        wt = (int) (dm.widthPixels / dm.density);

        // Parallel to screens: button i opens screens[i], so both arrays must keep the same length
        // and order; a shorter screens array throws ArrayIndexOutOfBoundsException in the loop.
        int[] buttons = {R.id.btn_main_create_post, R.id.btn_main_special_event, R.id.btn_main_search,
                R.id.btn_main_advance_search, R.id.btn_main_user_bio, R.id.btn_main_friend_requests,
                R.id.btn_main_old_videos, R.id.btn_main_privacy_policy, R.id.btn_main_terms,
                R.id.btn_main_about, R.id.btn_main_polling};
        Class[] screens = {CreatePost.class, Special_Event.class, SearchActivity.class,
                AdvanceSearch.class, UserBio.class, NotificationFriendRequest.class,
                OldVideosAniruddhaTv.class, PrivacyPolicy.class, TermsAndConditions.class,
                AboutMe.class, PollingData.class};
        for (int i = 0; i < buttons.length; i++) {
            // A final copy per round, so each listener captures its own screen class.
            final Class screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, screen));
                }
            });
        }

        // Returns at once; its result arrives after the share handling below has run.
        getUserDetails();

        // CreatePost reads both extras as Strings, so the shared image's Uri goes as text.
        Intent intent = getIntent();
        // Only a share opens CreatePost on top; other launches stay here. sharetext can be null
        // when only an image was shared.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Intent share = new Intent(context, CreatePost.class);
            share.putExtra("sharetext", intent.getStringExtra(Intent.EXTRA_TEXT));
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                share.putExtra("shareimageUri", imageUri.toString());
            }
            startActivity(share);
        }
    }

    /**
     * Builds a fresh ArrayUserDetails from the uid plus whichever of name and photoUrl the
     * document holds.
     */
    private void getUserDetails() {
        // Nobody signed in leaves arrayUserDetails null; the post screens then use the Firebase
        // user's name.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // A failed task or missing document does nothing: no message, and the name
                        // label keeps its layout text.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            HashMap<String, Object> data = (HashMap<String, Object>) task.getResult().getData();
                            ArrayUserDetails details = new ArrayUserDetails();
                            details.setuseruid(user.getUid());
                            if (data.containsKey("name")) {
                                details.setUserName(data.get("name").toString());
                            }
                            if (data.containsKey("photoUrl")) {
                                details.setPhotourl(data.get("photoUrl").toString());
                            }
                            // The finished object is assigned in one step, so readers never see a
                            // half-filled one.
                            arrayUserDetails = details;
                            id_main_user_name.setText(details.getUserName());
                        }
                    }
                });
    }
}
