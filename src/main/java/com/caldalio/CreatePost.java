/*
 * Runs the post-composition screen: a WebView rich-text editor, a list of up to seven captioned
 * images per pick, and an optional video link, all sent to a remote endpoint as one JSON post.
 * onCreate wires the views and reads text or an image shared into the launching intent, while the
 * toolbar methods run document.execCommand inside the editor page. Picked or shared images are
 * decoded, scaled to 1000 px wide, JPEG-encoded to Base64 and appended to imgattachments, whose
 * entries are read at the same indices as arrCaption. Submitting goes through SaveHTML, which
 * reads the editor's innerHTML asynchronously and checks it before AddPost builds and posts the
 * JSON on a background thread. The result is then shown in a dialog.
 */
package com.caldalio;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The image adapter receives this activity as its callback, so a tap on an image row comes back
 * through onItemClick.
 */
public class CreatePost extends AppCompatActivity implements OnItemClickListenerCallback {

    private WebView webView;
    LinearLayout ll_remaining_post, post_images, ll_videos, ll_images, layout_videos, layout_photos;
    Button btn_choose_file, btn_deselect_file, submitpost, btn_cancel;
    FloatingActionButton fabadd, fabcancel;
    Animation fabopen, fabclose, fabclockwise, fabanticlockwise;
    /**
     * Request code passed to the picker; onActivityResult compares it before it handles the
     * multi-select result.
     */
    int PICK_IMAGE_MULTIPLE = 1;
    String imageEncoded;
    /**
     * Base64 JPEG strings, one per attached image, in display order. The same list object is
     * handed to each new AdpaterPostImages, so the adapter sees every add and remove.
     */
    ArrayList<String> imgattachments;
    LinearLayoutManager mimgattachementLayoutManager;
    private RecyclerView mimgattachementRecyclerView;
    private RecyclerView.Adapter mimgattachementAdapter;
    Context context;
    EditText edtxt_video;
    TextView iddailypostcount, myTextProgress1;
    public Uri mImageUri;
    ArrayList<Uri> mArrayUri;
    /**
     * Value of the count extra from the launching intent, 0 when absent, shown in
     * iddailypostcount.
     */
    int count = 0;
    Intent intent;
    public String sharetext;
    private HashMap<String, String> hashBitmapBase64;
    private FirebaseFirestore mFireDb;
    private ArrayList<ArrayMyPosts> arrmyposts;
    /**
     * details first holds the HTML page built for shared text, and SaveHTML later overwrites it
     * with the editor's cleaned content.
     */
    String usertype, details;
    /**
     * Captions passed to the adapter beside imgattachments. AddPost and onItemClick both index it
     * with the image positions.
     */
    ArrayList<String> arrCaption;
    RelativeLayout id_rel_progress1;
    ProgressBar progress_bar1;
    /**
     * Rebuilt at the start of every AddPost run from imgattachments and arrCaption, so it only
     * mirrors the lists at submit time.
     */
    ArrayList<ArrayImageData> arrimagedata;
    ImageView feature_imageview;
    Intent in;
    HtmlJSInterface htmlJSInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        context = this;
        mFireDb = FirebaseFirestore.getInstance();

        webView = findViewById(R.id.webviewEditor);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String filename = "editor.html";
        // SaveHTML and the reset after a successful post both look up an element with id editor,
        // so the page loaded here needs one.
        String url = "file:android_asset/" + filename;
        webView.loadUrl(url);

        hashBitmapBase64 = new HashMap<>();
        // Replaces the plain WebViewClient set above. Whichever client is set last is the one the
        // WebView uses.
        webView.setWebViewClient(new MyWebViewClient());
        htmlJSInterface = new HtmlJSInterface();

        webView.setEnabled(true);
        webView.setFocusable(true);

        submitpost=findViewById(R.id.btn_submit);

        fabopen = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_open);
        fabclose = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_close);
        fabclockwise = AnimationUtils.loadAnimation(getApplication(), R.anim.rotate_clockwise);
        fabanticlockwise = AnimationUtils.loadAnimation(getApplication(), R.anim.rotate_aniclock);
        mArrayUri = new ArrayList<Uri>();
        arrimagedata = new ArrayList<ArrayImageData>();

        final FloatingActionButton fab_image = findViewById(R.id.fab_1);
        final FloatingActionButton fab_video = findViewById(R.id.fab_2);

        arrmyposts = new ArrayList<>();
        imgattachments = new ArrayList<String>();
        arrCaption = new ArrayList<>();

        layout_photos = findViewById(R.id.layout_photos);
        layout_videos = findViewById(R.id.layout_videos);

        ll_images = findViewById(R.id.ll_images);
        ll_videos = findViewById(R.id.ll_videos);
        edtxt_video = findViewById(R.id.edtxt_video);

        iddailypostcount = findViewById(R.id.iddailypostcount);
        ll_remaining_post = findViewById(R.id.ll_remaining_post);
        feature_imageview = findViewById(R.id.feature_imageview);

        progress_bar1 = findViewById(R.id.progress_bar1);
        id_rel_progress1 = findViewById(R.id.id_rel_progress1);
        myTextProgress1 = findViewById(R.id.myTextProgress1);

        // Shows the image section, hides the video section and opens the gallery picker straight
        // away.
        fab_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_images.setVisibility(View.VISIBLE);
                ll_videos.setVisibility(View.GONE);
                InsertImage();
            }
        });

        // Shows the video section and hides the image section. The link typed into edtxt_video is
        // only read at submit time.
        fab_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_videos.setVisibility(View.VISIBLE);
                ll_images.setVisibility(View.GONE);
                // Switching to video drops any picked images and their captions, so a post sent
                // from video mode carries no images and no stale row or caption is left behind.
                imgattachments.clear();
                arrCaption.clear();
                if (mimgattachementAdapter != null) {
                    mimgattachementAdapter.notifyDataSetChanged();
                }
            }
        });


        intent = getIntent();
        // The default of 0 is shown when the launcher supplies no count.
        count = intent.getIntExtra("count", 0);
        sharetext = intent.getStringExtra("sharetext");
        String shareimageUri = intent.getStringExtra("shareimageUri");

        if (sharetext != null) {
            String Singleregex = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$";
            Pattern pattern = Pattern.compile(Singleregex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sharetext);
            if (matcher.matches()) {
                ll_videos.setVisibility(View.VISIBLE);
                edtxt_video.setText(sharetext);
            } else {
                // Empty shared text leaves the editor.html page loaded above untouched.
                if (!sharetext.equals("")) {

                    // The shared text is HTML-escaped, so a shared "<b>" appears as literal
                    // characters rather than markup.
                    details = "<html>" +
                            "\t<head>" +
                            "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\" />" +
                            "\t\t<link rel=\"stylesheet\" href=\"./css/styles.css\"  />" +
                            "\t\t<meta charset=\"utf-8\">" +
                            "\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                            "\t\t<style>img {width: 100% !important;height: auto !important;}</style>" +
                            "\t\t<!--<script> $(function() { $(window).ready(function(){ var imgg = $('img'); for(i=0;i<$('img').length;i++) { if($('img')[i].width>$(window).innerWidth()) { imgg[i].width = $(window).innerWidth()-10; } } $('img').css('height' , 'auto'); }); }); </script>-->" +
                            "\t</head>" +
                            "\t<body>" +
                            "\t\t<div id='editor' contenteditable style=\"margin:10px;height: 100%;\">" +
                            StringEscapeUtils.escapeHtml4(sharetext) +
                            "</div>" +
                            "</body>" +
                            "</html>";

                    // escapeHtml4 has already turned double quotes in the shared text into &quot;,
                    // so this removes only the quotes around the page's own attribute values.
                    details = details.replace("\"", "");
                    // escapeHtml4 leaves newlines as they are, so this step turns each line break
                    // in the shared text into a visible break in the editor.
                    details = details.replace("\n", "<br/>");

                    // Replaces the editor.html page loaded earlier, so shared text opens in its
                    // own editable div with id editor, which SaveHTML reads back. Loaded as is:
                    // loadData would read it as URL-encoded, cutting the text at '#'.
                    webView.loadDataWithBaseURL(null, details, "text/html", "UTF-8", null);
                }
            }
        }

        // On API 23 and later, storage read access is requested at runtime with request code 0.
        // The request does not block, and setup carries on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }

        // A shared image goes straight into the attachment list, and the image section is shown in
        // place of the video one.
        if (shareimageUri != null && !shareimageUri.equals("")) {
            mImageUri = Uri.parse(shareimageUri);
            ll_images.setVisibility(View.VISIBLE);
            ll_videos.setVisibility(View.GONE);
            InsertExternalImage(mImageUri);
        }
        iddailypostcount.setText(String.valueOf(count));

        // Submitting always starts by reading the editor content back, since the text lives only
        // inside the WebView page.
        submitpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveHTML();
            }
        });
    }

    public String randomStringPost() {
        /*Random id for the post, followed by the current time in seconds*/
        String saltChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz";
        int saltLength = 14;
        int randomsaltLength = saltChars.length();
        String returnValue = "";
        // Math.random() is below 1, so floor(random * length) always lands in 0..length-1, and
        // substring(index, index + 1) always yields one character.
        for (int j = 0; j < saltLength; j++) {
            double random = Math.random() * randomsaltLength;
            int index = (int) Math.floor(random);
            returnValue = returnValue + saltChars.substring(index, index + 1);
        }
        // Seconds, not milliseconds, are appended. Two ids made in the same second therefore
        // differ only in their 14 random characters, and the id length is 14 plus the digit count
        // of the seconds value.
        Long tsLong = System.currentTimeMillis() / 1000;
        returnValue = returnValue.concat(tsLong.toString());

        return returnValue;
    }

    /**
     * Each toolbar method takes a View, the signature a layout onClick attribute needs, and runs
     * one execCommand on the editor's current selection. A null callback means the command's
     * result is ignored.
     */
    public void Number(View v) {
        String call = "(function () {  document.execCommand(\"insertOrderedList\");  })()";
        webView.evaluateJavascript(call, null);
    }

    /**
     * Undo and Redo rely on the page's own editing history, so they only step through changes made
     * inside the WebView.
     */
    public void Undo(View v) {
        String call = "(function () {  document.execCommand(\"undo\");  })()";
        webView.evaluateJavascript(call, null);
    }

    public void Redo(View v) {
        String call = "(function () {  document.execCommand(\"redo\");  })()";
        webView.evaluateJavascript(call, null);
    }

    public void Bullet(View v) {
        String call = "(function () {  document.execCommand(\"insertUnorderedList\");  })()";
        webView.evaluateJavascript(call, null);
    }

    public void Bold(View v) {

        String call = "(function () {  document.execCommand(\"bold\");  })()";
        webView.evaluateJavascript(call, null);
    }

    public void Italic(View v) {
        String call = "(function () {  document.execCommand(\"italic\");  })()";
        webView.evaluateJavascript(call, null);
    }

    /**
     * Opens the colour dialog for text colour. The colour is applied only when the dialog's
     * positive button is pressed.
     */
    public void Color(View v){
        colorPicker("forecolor");
    }

    /**
     * Same dialog as Color, but the picked colour becomes the background of the selected text.
     */
    public void BackColor(View v) {
        colorPicker("backcolor");

    }

    /**
     * Builds a dialog holding a seekbar and a preview view. Dragging sets a hex colour in
     * strColor, and "Pick it!" runs execCommand with colorType (forecolor or backcolor) and that
     * hex. Because the command runs on the current selection, the selection must still exist in
     * the page when the button is pressed.
     */
    private String colorPicker(String strcolor) {

        final String colorType=strcolor;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.color_picker,null);
        alert.setView(view);

        SeekBar seekBar=view.findViewById(R.id.seekbar_font);
        View myView =view.findViewById(R.id.id_view);
        // A one-element array lets the listener write the chosen hex while the captured local
        // stays final. It holds the hex without its leading '#', black until a drag.
        final String[] strColor = {"000"};
        alert.setPositiveButton("Pick it!", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){

                try {
                    // colorType and the hex are placed into the script string as they are.
                    // strColor holds only hex digits, so the quoting stays intact.
                    webView.evaluateJavascript("(function () {  document.execCommand('"+colorType+"', false, '#" + strColor[0] + "');  })()", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Showing the dialog before the seekbar is set up still works, because seekBar and myView
        // belong to the inflated view, so the gradient and listener set below take effect on the
        // visible dialog.
        alert.show();

        // The gradient only paints the track across 300 px. The colour actually chosen comes from
        // the progress-to-RGB mapping in the listener, not from this shader.
        LinearGradient linearGradient = new LinearGradient(0, 0, 300, 0,
                new int[]{0xff000000, 0xff00ffff, 0xffffffff, 0xffff0000, 0xffff00ff, 0xffffff00},
                null, Shader.TileMode.CLAMP);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setShader(linearGradient);
        seekBar.setProgressDrawable(shapeDrawable);
        // 7*256-1 = 1791 gives seven bands of 256 steps each, and every band maps progress to RGB
        // with its own formula below.
        seekBar.setMax(7*256-1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the colour. Programmatic progress changes leave strColor
                // and the preview as they were.
                if(fromUser){
                    int r=0, g=0, b=0;
                    // Band index is progress / 256. For example, progress 300 falls in the second
                    // band with g = 44 and b = 512 - 300 = 212, giving 002CD4. Progress 900 falls
                    // in the fourth band with r = 132 and g = b = 1023 - 900 = 123, giving 847B7B.
                    if(progress >= 0*256 && progress <= 1*256-1){
                        r=0;
                        g=0;
                        b=progress-0*256;
                    } else if (progress >= 1*256 && progress <= 2*256-1){
                        r=0;
                        g=progress-1*256;
                        b=1*256-progress+1*256;

                    } else if(progress >= 2*256 && progress <= 3*256-1){
                        r=0;
                        g=255;
                        b=progress - 2*256;
                    } else if(progress >= 3*256 && progress <= 4*256-1) {
                        r=progress-3*256;
                        g=4*256-1-progress;
                        b=g;
                    } else if(progress >= 4*256 && progress <= 5*256-1){
                        r=255;
                        g=0;
                        b=progress-4*256;
                    } else if(progress >= 5*256 && progress <= 6*256-1){
                        r=255;
                        g=progress-5*256;
                        b=256-progress+5*256;
                    } else if(progress >= 6*256 && progress <= 7*256-1){
                        r=255;
                        g=255;
                        b=progress-6*256;
                    }
                    // The seekbar background and the preview view both show the current colour, so
                    // the user sees the pick before confirming it.
                    seekBar.setBackgroundColor(Color.argb(255,r,g,b));
                    myView.setBackgroundColor(Color.argb(255,r,g,b));
                    //r,g,b array for hex convertion
                    strColor[0] = Integer.toHexString(Color.argb(255,r,g,b)).toUpperCase().substring(2);
                    //The above line brokedown as follows
                    //Color.argb(255,r,g,b) => Return the color value associated with the specified alpha, red, green, blue components. alpha component should be in this range (0..255)
                    //Integer.toHexString(Color.argb(255,r,g,b)) => four 8-bit values packed into the int, displayed in hexadecimal
                    //BEFORE: FF970000 AFTER: 970000
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        String strSelectedcolor="#000000";
        return strSelectedcolor;
    }
    /**
     * ACTION_PICK with EXTRA_ALLOW_MULTIPLE lets the gallery return several images as ClipData or
     * a single one as the data Uri. onActivityResult handles both, and the chooser's result comes
     * back with request code 1.
     */
    public void InsertImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE_MULTIPLE);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
        try {
            if(requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && intent.getClipData() != null) {

                String columnData[] = { MediaStore.Images.Media.DATA };
                if (intent.getClipData() != null) {
                    ClipData mClipData = intent.getClipData();

                    // The limit of seven is checked against this selection alone. Images added by
                    // earlier picks stay in imgattachments, and a selection over the limit adds
                    // nothing and only shows the warning.
                    if (mClipData.getItemCount() <= 7) {

                        Bitmap bm = null;
                        mArrayUri = new ArrayList<Uri>();
                        // Each image is added in turn, and the RecyclerView gets a new adapter
                        // over the same lists for every one, so after the loop it shows them all.
                        // A stream or decode failure partway leaves the earlier images of this
                        // selection in place, and the catch shows the toast.
                        for (int i = 0; i < mClipData.getItemCount(); i++) {

                            Uri uri = mClipData.getItemAt(i).getUri();
                            // Get the cursor

                            // The image is read from the Uri's stream, so a provider that gives no
                            // cursor or no data column still lets the image through.
                            Cursor imagecursor = context.getContentResolver().query(uri, columnData, null, null, null);
                            if (imagecursor != null) {
                                int fileColumn = imagecursor.getColumnIndex(columnData[0]);
                                String imageFile = imagecursor.moveToFirst() && fileColumn != -1 ? imagecursor.getString(fileColumn) : null;
                                imagecursor.close();
                            }

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            // try-with-resources closes the stream even when decoding fails. A
                            // null bitmap from an undecodable image makes getResizedBitmap throw,
                            // which ends the loop in the outer catch.
                            try (InputStream in = getContentResolver().openInputStream(uri)) {
                                bm = BitmapFactory.decodeStream(in);
                            }
                            String base64Image = getResizedBitmap(bm, 1000);
                            imgattachments.add(base64Image);
                            mimgattachementRecyclerView = findViewById(R.id.recycler_img_attachments);
                            mimgattachementRecyclerView.setHasFixedSize(true);
                            mimgattachementLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            mimgattachementRecyclerView.setLayoutManager(mimgattachementLayoutManager);
                            mimgattachementAdapter = new AdpaterPostImages(context, imgattachments, arrCaption, this);
                            mimgattachementRecyclerView.setAdapter(mimgattachementAdapter);
                            mimgattachementRecyclerView.setNestedScrollingEnabled(false);
                            if (mimgattachementAdapter != null) {
                                mimgattachementAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        new AlertDialog.Builder(context)
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setTitle("Warning")
                                .setMessage("You can select only 7 images")
                                .setPositiveButton("Ok", null)
                                .show();
                    }

                    Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
                }
            } else if (intent != null && intent.getData() != null) {
                /*This one is use when single image is selected*/
                mImageUri = intent.getData();
                String filePath = null;

                String columnData[] = { MediaStore.Images.Media.DATA };
                // Without storage permission this requests it and returns without adding the
                // image, so the user has to pick the image again after granting access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        return;
                    }
                }
                // The file path comes from the DATA column. A null cursor, an empty cursor or a
                // missing column raises an exception here, which the outer catch turns into the
                // toast.
                Cursor cursor = context.getContentResolver().query(mImageUri, columnData, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(columnData[0]);
                filePath = cursor.getString(column_index);
                cursor.close();

                Bitmap bm;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                // decoded bitmap's memory for a large photo.
                bm = BitmapFactory.decodeFile(filePath, options);

                String base64Image = getResizedBitmap(bm, 1000);
                imgattachments.add(base64Image);
                mimgattachementRecyclerView = findViewById(R.id.recycler_img_attachments);
                mimgattachementRecyclerView.setHasFixedSize(true);
                mimgattachementLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                mimgattachementRecyclerView.setLayoutManager(mimgattachementLayoutManager);
                mimgattachementAdapter = new AdpaterPostImages(context, imgattachments, arrCaption, this);
                mimgattachementRecyclerView.setAdapter(mimgattachementAdapter);
                mimgattachementRecyclerView.setNestedScrollingEnabled(false);
                if (mimgattachementAdapter != null) {
                    mimgattachementAdapter.notifyDataSetChanged();
                }
            } else if (intent != null) {
                // A cancelled pick carries no intent and shows nothing.
                Toast.makeText(this, "You can select only 7 images", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        // The early return after the permission request skips this call, but the exception path
        // still reaches it.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Adds one shared image the same way a picked image is added, and rebuilds the adapter so the
     * new row shows.
     */
    public void InsertExternalImage(Uri imageURI){
        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The stream is closed by try-with-resources, and an open failure is turned into a null
        // bitmap, which the check below handles.
        try (InputStream in = getContentResolver().openInputStream(imageURI)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bm=null;
        }
        // A shared image that cannot be opened or decoded is not added.
        if (bm == null) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            return;
        }
        String base64Image = getResizedBitmap(bm,1000);
        imgattachments.add(base64Image);
        mimgattachementRecyclerView = findViewById(R.id.recycler_img_attachments);
        mimgattachementRecyclerView.setHasFixedSize(true);
        mimgattachementLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mimgattachementRecyclerView.setLayoutManager(mimgattachementLayoutManager);
        mimgattachementAdapter = new AdpaterPostImages(context, imgattachments,arrCaption,this);
        mimgattachementRecyclerView.setAdapter(mimgattachementAdapter);
        mimgattachementRecyclerView.setNestedScrollingEnabled(false);
        if (mimgattachementAdapter != null) {
            mimgattachementAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Width is always maxSize and height follows the aspect ratio, truncated by the int cast. A
     * 4000x3000 image becomes 1000x750, and a 500x800 image is scaled up to 1000x1600.
     */
    public String getResizedBitmap(Bitmap image, int maxSize) {
        // Scale to the given width, keeping the aspect ratio
        int width = maxSize;
        float temp = (float)image.getHeight()/image.getWidth();
        int height = (int) (width * temp);

        // The false filter flag selects nearest-neighbour scaling rather than bilinear.
        Bitmap newbitmap = Bitmap.createScaledBitmap(image, width, height, false);

        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail, at the cost of larger Base64 strings in the
        // post body.
        newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        // Base64.DEFAULT wraps its output with line breaks, and the replaceAll below removes them
        // so each image is a single-line string inside the JSON.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        encodedImage = encodedImage.replaceAll("\n","");
        // The input bitmap is recycled here, so callers must not draw or reuse it after this call
        // returns.
        image.recycle();
        return encodedImage;
    }

    public void SaveHTML(){

        // evaluateJavascript hands the result back as a JSON-encoded string literal, wrapped in
        // quotes and with backslash escapes. The callback runs on the UI thread, which lets it
        // show dialogs directly.
        String call = "(function () {  return document.getElementById(\"editor\").innerHTML;})()";
        webView.evaluateJavascript(call, new ValueCallback<String>(){
            @Override
            public void onReceiveValue(String s) {

                // unescapeJava undoes the literal's backslash escapes. The replaceAll below then
                // removes every double quote, both the wrapping pair and any inside attribute
                // values, so "\"<b>hi</b>\"" ends up as <b>hi</b>.
                String post = StringEscapeUtils.unescapeJava(s);
                details = post.replaceAll("\"", "");
                String strnbsp = details.toString().trim();
                // Non-breaking spaces, as characters or as the &nbsp; entity that innerHTML gives,
                // become plain spaces and the ends are trimmed, so an editor holding only &nbsp;
                // padding counts as empty. This stripped text is also what gets posted.
                String strnbsp1 = strnbsp.replaceAll("\u00A0|&nbsp;"," ").trim();

                // Connectivity is checked before the content, so offline users see the connection
                // dialog even with an empty editor.
                if (Utility.isInternetAvailable(context)) {
                    // A post needs at least one of: editor text, a video link, or an attached
                    // image.
                    if (strnbsp1.equals("") && edtxt_video.getText().toString().equals("") && imgattachments.size()==0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setMessage("Please fill atleast 1 field");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alertDialog.show();
                    }else{
                        id_rel_progress1.setVisibility(View.VISIBLE);
                        // The progress overlay stays up until onPostExecute hides it. AddPost
                        // receives the cleaned editor HTML as params[0] and the raw video field as
                        // params[1].
                        new AddPost().execute(strnbsp1,edtxt_video.getText().toString());
                    }
                }
                else {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setMessage("Internet Connection is poor...");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }
            }
        });

    }

    /**
     * The current user and a NetworkConnect are taken when the task is created on the UI thread.
     * doInBackground reads the activity's image and caption lists, and onPostExecute reports the
     * result and resets the screen.
     */
    public class AddPost extends AsyncTask<Object, String, String> {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        String embeddedcodestr = "";

        @Override
        protected String doInBackground(Object... params) {

            String strPost = (String) params[0];
            // find() searches anywhere in the link, and group 2 is the video id up to the first #,
            // & or ?. For example, watch?v=abc123&t=5 gives abc123, and youtu.be/xyz gives xyz.
            String regExpn = "^.*(youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=|\\&v=|\\?v=)([^#\\&\\?]*).*";
            String videoLink=(String) params[1];
            // An empty link, or one the pattern does not find, leaves embeddedcodestr empty, and
            // the post is then sent with an empty videoLink.
            if(!videoLink.equals(""))
            {
                CharSequence input = videoLink;
                Pattern pattern = Pattern.compile(regExpn);
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()){
                    if(matcher.groupCount()>1){
                        String videoId=  matcher.group(2);
                        // Only the extracted id is kept. The post carries a ready-made embed
                        // iframe rather than the link the user typed.
                        embeddedcodestr= "<iframe height=\"315\" width=\"100%\" src=\"https://www.youtube.com/embed/"+videoId+"\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>";
                    }
                }
            }
            // Rebuilding from scratch on every run avoids duplicating entries if the task runs
            // again. arrCaption must hold an entry for every image index, since a shorter list
            // throws here.
            arrimagedata.clear();
            for(int i=0;i<imgattachments.size();i++){
                ArrayImageData imgdata = new ArrayImageData();
                imgdata.setImage(imgattachments.get(i).toString());
                imgdata.setImageCaption(arrCaption.get(i));
                arrimagedata.add(imgdata);
            }
            // A fresh id is made on every submission, so resubmitting the same content creates a
            // separate post.
            String strPostId = randomStringPost();

            // A JSONException is only printed, so a partly filled object would still be posted.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", user.getUid());
                jsonObject.put("postId", strPostId);
                jsonObject.put("text", strPost);
                // The user name from MainActivity's loaded details wins. The auth profile's
                // display name is used only when those details are null.
                jsonObject.put("displayName", MainActivity.arrayUserDetails==null?user.getDisplayName():MainActivity.arrayUserDetails.getUserName());
                jsonObject.put("photoUrl", user.getPhotoUrl());
                jsonObject.put("videoLink", embeddedcodestr);
                JSONArray arr = new JSONArray();
                for (int i = 0; i < arrimagedata.size(); i++) {
                    JSONObject imgdata = new JSONObject();
                    imgdata.put("caption", arrimagedata.get(i).caption);
                    imgdata.put("image", arrimagedata.get(i).image);
                    arr.put(imgdata);
                }
                jsonObject.put("images", arr);
                // Posts from this screen are never event posts, so the event and template fields
                // are always sent as false or empty.
                jsonObject.put("eventFlag", false);
                jsonObject.put("template", "");
                jsonObject.put("eventId", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String uri = String.format("https://cloudfunctions.example/submitPost");
            // The response body is returned as a string and compared with an exact text in
            // onPostExecute.
            strResp = nt.postResp(uri, jsonObject);

            return strResp;
        }

        @Override
        protected void onPostExecute(String strResponse) {
            // Only this exact response text counts as success. Any other text is shown as a
            // failure.
            if (strResponse.equals("post successfully !")) {
                // The dialog cannot be cancelled, so the reset and the move to MainActivity only
                // happen through its Ok button.
                new AlertDialog.Builder(context)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage("Your post is submitted successfully for approval. " +
                                "Images submitted (if any) are under processing...")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clears the image data rebuilt for this post and tells the
                                // adapter that many rows were removed from position 0.
                                int size = arrimagedata.size();
                                if(size>0){
                                    arrimagedata.clear();
                                    mimgattachementAdapter.notifyItemRangeRemoved(0,size);
                                }

                                edtxt_video.getText().clear();
                                // Empties the editor div in the page. The callback ignores the
                                // script's return value.
                                webView.evaluateJavascript("(function () {  return document.getElementById(\"editor\").innerHTML = '';  })()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                    }
                                });
                                // Opens MainActivity and finishes this activity, so back
                                // navigation does not return to the submitted form.
                                Intent in = new Intent(context, MainActivity.class);
                                startActivity(in);
                                finish();
                            }
                        })
                        .show();

            } else {
                new AlertDialog.Builder(context)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage("Post submission failed, Please try after sometime.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
            // Runs for both outcomes, right after the result dialog is shown.
            id_rel_progress1.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter with the tapped row's position. Removing from both lists at the same
     * index keeps image and caption aligned, so position must be valid for both.
     */
    @Override
    public void onItemClick(int position, String Call, Object object) {
        imgattachments.remove(position);
        arrCaption.remove(position);
        mimgattachementAdapter.notifyDataSetChanged();
    }

    /**
     * Implements the callback interface's other method with an empty body.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }
}
