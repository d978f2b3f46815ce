/*
 * Shows one featured post, picked by the "postId" intent extra, by loading it from the Firestore
 * "featuredPosts" collection and drawing it as a table row. onCreate stores the id, shows the
 * progress overlay and starts getNotifiedPost. That task's doInBackground fills arraynotifiedpost
 * off the main thread, and its onPostExecute then calls setsharedposts on the UI thread, hides the
 * overlay and shows a toast only if the query failed. Each row shows the author's avatar, name, a
 * reformatted date and expandable HTML text. It also shows either an image carousel, whose
 * position lives on the post object, or a YouTube thumbnail whose play button opens the video in a
 * dialog WebView.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity behind the shared-post screen; getNotifiedPost is an inner class, so it reads and
 * writes these fields directly.
 */
public class SharedPosts extends AppCompatActivity {

    /**
     * Value matched against each document's "id" field; getStringExtra gives null when the extra
     * is absent.
     */
    String postId;
    Intent in;
    /**
     * Filled by getNotifiedPost on a background thread and read by setsharedposts and the click
     * handlers only after onPostExecute, so no locking is used; a row's id equals its index here.
     */
    ArrayList<ArrayFeaturePost> arraynotifiedpost;
    TableLayout id_TableLayout_shared_posts;
    static TextView id_my_post_comments_count;
    RelativeLayout id_rel_progress;
    /**
     * Static so the task can reach it; it is assigned in onCreate before the task starts.
     */
    static FirebaseFirestore mFireDb;
    private FirebaseUser user;
    static private ArrayList<ArrayComments> arrpostcomments;
    public FirebaseAuth mAuth;
    private RecyclerView mpostcommentsRecyclerView;
    private static RecyclerView.Adapter mpostcommentsAdapter;
    GridLayoutManager mpostcommentsLayoutManager;
    ImageView id_comments_imageview,btn_comment;
    EditText edtxt_comment;
    /**
     * The activity itself, used for inflating rows, building dialogs, starting DynamicList and
     * showing toasts.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_posts);
        context = this;
        in = getIntent();
        postId = in.getStringExtra("postId");
        // Must be set before the execute call below, since doInBackground queries through this
        // instance.
        mFireDb = FirebaseFirestore.getInstance();
        arraynotifiedpost = new ArrayList<>();
        id_TableLayout_shared_posts = findViewById(R.id.id_TableLayout_shared_posts);
        //=========================================Comments===============================================================================================
        arrpostcomments = new ArrayList<>();
        user = FirebaseAuth.getInstance().getCurrentUser();
        arrpostcomments = new ArrayList<>();
        mAuth = FirebaseAuth.getInstance();

        // Stays visible until onPostExecute hides it, whether the query succeeded or failed.
        id_rel_progress = findViewById(R.id.id_rel_progress);
        id_rel_progress.setVisibility(View.VISIBLE);
        // execute() runs the task on AsyncTask's default serial executor; its result arrives in
        // onPostExecute on the main thread.
        new getNotifiedPost().execute();
    }

    /**
     * Builds one TableRow per loaded post and wires its buttons; runs on the UI thread. The
     * child-count guard means rows are built only while the table is empty, so a second call adds
     * nothing.
     */
    private void setsharedposts(){
        if (id_TableLayout_shared_posts.getChildCount() == 0) {
            id_TableLayout_shared_posts.removeAllViews();
            id_TableLayout_shared_posts.removeAllViewsInLayout();
            // The counter is a one-element array; the listeners copy the current index into finalI
            // and finalI1 because they run after the loop has moved on.
            for (final int[] i = {0}; i[0] < arraynotifiedpost.size(); i[0]++) {
                // Passing the table as parent with attachToRoot false gives the row the table's
                // layout params without adding it; it is added explicitly at the end of the loop.
                final TableRow table_row = (TableRow) LayoutInflater.from(context).inflate(R.layout.table_layout_login_featured, id_TableLayout_shared_posts, false);
                final ImageView id_login_feature_post_profile_image = table_row.findViewById(R.id.id_login_feature_post_profile_image);
                TextView display_text_id_login_feature_user_name = table_row.findViewById(R.id.id_login_feature_user_name);
                TextView txtview_id_login_feature_post_date = table_row.findViewById(R.id.id_login_feature_post_date);
                TextView id_login_feature_post_content = table_row.findViewById(R.id.id_login_feature_post_content);
                final Button login_feature_plus = table_row.findViewById(R.id.login_feature_plus);
                final Button login_feature_minus = table_row.findViewById(R.id.login_feature_minus);
                //Image View
                LinearLayout login_feature_activity_main = table_row.findViewById(R.id.login_feature_activity_main);
                final ImageView login_feature_imageview = table_row.findViewById(R.id.login_feature_imageview);
                final TextView login_feature_image_count1 = table_row.findViewById(R.id.login_feature_image_count1);
                TextView login_feature_image_count2 = table_row.findViewById(R.id.login_feature_image_count2);
                ImageButton right_button = table_row.findViewById(R.id.login_feature_id_btn_right);
                ImageButton left_button = table_row.findViewById(R.id.login_feature_id_btn_left);
                YouTubeThumbnailView youTubeThumbnailView = table_row.findViewById(R.id.login_feature_youtube_view);
                ImageButton youTubePlayButton = table_row.findViewById(R.id.id_login_feature_youtube_play);
                // Picasso loads the avatar asynchronously, so the row is added before the image
                // arrives.
                Picasso.get().load(arraynotifiedpost.get(i[0]).getFeaturePostPhotourl()).into(id_login_feature_post_profile_image);
                display_text_id_login_feature_user_name.setText(arraynotifiedpost.get(i[0]).getFeaturePostDisplayName());
                String MyPostdate = arraynotifiedpost.get(i[0]).getFeaturePostDate();
                // The stored date is parsed as the 24-hour "yyyy-MM-dd HH:mm:ss" and shown as
                // "MMM dd, yyyy hh:mm a"; a date in another form is shown as stored.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(MyPostdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
                String dateStr = date == null ? MyPostdate : formatter.format(date);
                txtview_id_login_feature_post_date.setText(dateStr);
                // The expand button appears only for non-empty text; the text is rendered from
                // HTML.
                if (!arraynotifiedpost.get(i[0]).getFeaturePostText().equals("")) {
                    login_feature_plus.setVisibility(View.VISIBLE);
                    id_login_feature_post_content.setText(Html.fromHtml(arraynotifiedpost.get(i[0]).getFeaturePostText()));
                }
                // Expanding lifts the line limit and swaps the plus button for the minus button;
                // collapsing sets the limit back to two lines.
                login_feature_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_feature_plus.setVisibility(View.GONE);
                        login_feature_minus.setVisibility(View.VISIBLE);
                        id_login_feature_post_content.setMaxLines(Integer.MAX_VALUE);
                        login_feature_plus.setPaintFlags(login_feature_plus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                });
                login_feature_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_feature_minus.setVisibility(View.GONE);
                        login_feature_plus.setVisibility(View.VISIBLE);
                        id_login_feature_post_content.setMaxLines(2);
                        login_feature_minus.setPaintFlags(login_feature_minus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                });
                // With no images the carousel block is hidden. Otherwise the image at the post's
                // current position is loaded. The thread-pool executor lets loads for several rows
                // run in parallel rather than queue behind one another.
                if (arraynotifiedpost.get(i[0]).featureimagesdetails.size() == 0) {
                    login_feature_activity_main.setVisibility(View.GONE);
                } else {
                    login_feature_activity_main.setVisibility(View.VISIBLE);
                    login_feature_image_count1.setVisibility(View.VISIBLE);
                    login_feature_image_count2.setVisibility(View.VISIBLE);
                    left_button.setVisibility(View.VISIBLE);
                    right_button.setVisibility(View.VISIBLE);
                    new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_feature_imageview, arraynotifiedpost.get(i[0]).featureimagesdetails.get(arraynotifiedpost.get(i[0]).getCurrentImgPos()).getFeatureUserImagesurl());
                }
                // Index of this row's post, captured for the carousel handlers.
                final int finalI = i[0];
                right_button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Forward step: at the last image the position is kept and that image
                        // reloaded; otherwise it advances and the label shows the 1-based
                        // position. With 3 images, position 1 moves to 2 and shows "3/", while at
                        // position 2 the check 2+1 >= 3 keeps it there.
                        if ((arraynotifiedpost.get(finalI).getCurrentImgPos() + 1) >= arraynotifiedpost.get(finalI).featureimagesdetails.size()) {
                            arraynotifiedpost.get(finalI).setCurrentImgPos(arraynotifiedpost.get(finalI).getCurrentImgPos());
                            new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_feature_imageview, arraynotifiedpost.get(finalI).featureimagesdetails.get(arraynotifiedpost.get(finalI).getCurrentImgPos()).getFeatureUserImagesurl());
                        } else {
                            arraynotifiedpost.get(finalI).setCurrentImgPos(arraynotifiedpost.get(finalI).getCurrentImgPos() + 1);
                            new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_feature_imageview, arraynotifiedpost.get(finalI).featureimagesdetails.get(arraynotifiedpost.get(finalI).getCurrentImgPos()).getFeatureUserImagesurl());
                            login_feature_image_count1.setText(String.valueOf((arraynotifiedpost.get(finalI).getCurrentImgPos() + 1) + "/"));
                        }
                    }
                });
                left_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Backward step: at position 0 the image is reloaded in place; otherwise
                        // the position drops by one, e.g. 2 becomes 1 and the label reads "2/".
                        if ((arraynotifiedpost.get(finalI).getCurrentImgPos() - 1) < 0) {
                            arraynotifiedpost.get(finalI).setCurrentImgPos(arraynotifiedpost.get(finalI).getCurrentImgPos());
                            new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_feature_imageview, arraynotifiedpost.get(finalI).featureimagesdetails.get(arraynotifiedpost.get(finalI).getCurrentImgPos()).getFeatureUserImagesurl());
                        } else {
                            arraynotifiedpost.get(finalI).setCurrentImgPos(arraynotifiedpost.get(finalI).getCurrentImgPos() - 1);
                            new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_feature_imageview, arraynotifiedpost.get(finalI).featureimagesdetails.get(arraynotifiedpost.get(finalI).getCurrentImgPos()).getFeatureUserImagesurl());
                            login_feature_image_count1.setText(String.valueOf((arraynotifiedpost.get(finalI).getCurrentImgPos() + 1) + "/"));
                        }
                    }
                });
                login_feature_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_feature_plus.setVisibility(View.GONE);
                        login_feature_minus.setVisibility(View.VISIBLE);
                        id_login_feature_post_content.setMaxLines(Integer.MAX_VALUE);
                        login_feature_plus.setPaintFlags(login_feature_plus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                });
                login_feature_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_feature_minus.setVisibility(View.GONE);
                        login_feature_plus.setVisibility(View.VISIBLE);
                        id_login_feature_post_content.setMaxLines(2);
                        login_feature_minus.setPaintFlags(login_feature_minus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                });
                // Total image count, which follows the "n/" label, so 3 images at position 1 read
                // "2/3".
                login_feature_image_count2.setText(String.valueOf(arraynotifiedpost.get(i[0]).featureimagesdetails.size()));
                // A non-empty video link takes over the row: the carousel is hidden even when
                // images exist, and the thumbnail and play button are shown. The link is stored as
                // iframe markup, not a bare URL.
                if (!arraynotifiedpost.get(i[0]).getFeaturePostVideoLink().equals("")) {
                    login_feature_activity_main.setVisibility(View.GONE);
                    youTubeThumbnailView.setVisibility(View.VISIBLE);
                    youTubePlayButton.setVisibility(View.VISIBLE);
                    String myVideoIframe = arraynotifiedpost.get(i[0]).getFeaturePostVideoLink();
                    // First pattern takes the value of the src attribute; the markup is expected
                    // to contain src="..." for group(1) to read a match.
                    String regEx = "src=\"([^\"]+)\"";
                    Pattern pattern = Pattern.compile(regEx);
                    Matcher matcher = pattern.matcher(myVideoIframe);
                    matcher.find();
                    String myVideoLink = matcher.group(1);
                    // Second pattern takes the text after "watch?v=", "/videos/" or "embed/" up to
                    // any '#', '&' or '?', so a src ending in "/embed/abc123?rel=0" yields
                    // "abc123".
                    regEx = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
                    pattern = Pattern.compile(regEx);
                    matcher = pattern.matcher(myVideoLink);
                    matcher.find();
                    final String videoId = matcher.group();
                    // The loader delivered on success fetches the thumbnail for the extracted id
                    // into this view.
                    youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                            youTubeThumbnailLoader.setVideo(videoId);
                        }

                        @Override
                        public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

                        }
                    });
                }
                // Same index, captured for the play handler.
                final int finalI1 = i[0];
                // Set on every row but reachable only where the play button was made visible. It
                // re-extracts the src URL rather than the id and embeds that URL in an iframe
                // sized MainActivity.wt wide by 260 high, shown in a dialog WebView.
                youTubePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String myVideoIframe = arraynotifiedpost.get(finalI1).getFeaturePostVideoLink();
                        String regEx = "src=\"([^\"]+)\"";
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(myVideoIframe);
                        matcher.find();
                        String myVideoLink = matcher.group(1);
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View alerView = inflater.inflate(R.layout.webview_youtube, null);

                        // WRAP_CONTENT lets the dialog size itself around the WebView's content.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        alerView.setLayoutParams(layoutParams);
                        alert.setView(alerView);
                        WebView webviewYoutube = alerView.findViewById(R.id.idwebviewyoutube);
                        // The link comes from post content, so it is escaped before going into the attribute
                        String videoiframe = "<html><body><div><iframe width='" + MainActivity.wt + "' height=\"" + 260 + "\" style=\"border: 1px solid #cccccc;text-align:center\"  src= '" + TextUtils.htmlEncode(myVideoLink) + "'></iframe></div></body></html>";
                        // JavaScript is enabled so the embedded player can run inside the iframe.
                        webviewYoutube.getSettings().setJavaScriptEnabled(true);
                        // Loaded as is: loadData would read markup that is not base64 as
                        // URL-encoded, cutting the link at '#' and decoding its '%' escapes.
                        webviewYoutube.loadDataWithBaseURL(null, videoiframe, "text/html", "utf-8", null);
                        alert.show();
                    }

                });


                // The row id and its table position both equal the post's list index, so rows
                // appear in query order.
                table_row.setId(i[0]);
                id_TableLayout_shared_posts.addView(table_row, i[0]);
            }
        }
    }

    /**
     * Loads the matching featured posts into arraynotifiedpost in the background; the String
     * result carries an error message or the empty string.
     */
    public class getNotifiedPost extends AsyncTask<Object, String, String> {
        /**
         * Stays empty unless one of the catch blocks records a failure.
         */
        String strResp = "";

        @Override
        protected String doInBackground(Object... params) {
            // get() only starts the query; Tasks.await below blocks this background thread until
            // it finishes, which is why it runs in doInBackground and not on the main thread.
            Task<QuerySnapshot> querySnapshotTask = mFireDb.collection("featuredPosts").whereEqualTo("id",postId).get();
            try {
                // Query failures come back as ExecutionException. The list then stays empty,
                // onPostExecute builds no rows and tells the user the load failed.
                QuerySnapshot dq = Tasks.await(querySnapshotTask);
                // With zero matches nothing is added and strResp stays empty, so the screen ends
                // up with no rows and no toast.
                int documentCount = dq.getDocuments().size();
                if (documentCount != 0) {
                    for(int i=0;i<documentCount;i++)
                    {
                        DocumentSnapshot ds = dq.getDocuments().get(i);
                        ArrayFeaturePost arrayFeaturePost = new ArrayFeaturePost();
                        HashMap<String, Object> data = (HashMap<String, Object>) ds.getData();
                        // Each document is expected to carry id, photoUrl, displayName, postDate,
                        // text, userId, images and videoLink; every value is turned into a string
                        // with toString.
                        arrayFeaturePost.setFeaturePostid(data.get("id").toString());
                        arrayFeaturePost.setFeaturePostPhotourl(data.get("photoUrl").toString());
                        arrayFeaturePost.setFeaturePostDisplayName(data.get("displayName").toString());
                        arrayFeaturePost.setFeaturePostDate(data.get("postDate").toString());
                        arrayFeaturePost.setFeaturePostText(data.get("text").toString());
                        arrayFeaturePost.setfeatureduserid(data.get("userId").toString());
                        // The images field is a list of maps with caption, name and url keys; list
                        // order becomes carousel order, so index 0 is the first image shown.
                        ArrayList<HashMap<String,String>> feature = (ArrayList<HashMap<String, String>>) data.get("images");
                        ArrayList<ArrayFeatureUserImages> arrayFeatureUserImages = new ArrayList<>();
                        for(int j = 0;j< feature.size();j++)
                        {
                            ArrayFeatureUserImages arrayFeatureUserImages1 = new ArrayFeatureUserImages();
                            arrayFeatureUserImages1.setFeatureUserImagesCaption(feature.get(j).get("caption").toString());
                            arrayFeatureUserImages1.setFeatureUserImagesName(feature.get(j).get("name").toString());
                            arrayFeatureUserImages1.setFeatureUserImagesurl(feature.get(j).get("url").toString());
                            arrayFeatureUserImages.add(arrayFeatureUserImages1);
                        }
                        arrayFeaturePost.setFeaturePostImageSrc(arrayFeatureUserImages);
                        //==============================================video==============================================
                        arrayFeaturePost.setFeaturePostMyPostVideoLink(data.get("videoLink").toString());
                        //=================================================likes=============================================
                        ArrayList<ArrayUsersLikeMyPost> likes = new ArrayList<>();
                        arrayFeaturePost.setFeaturePostMyPostlikes(likes);
                        // Written from the background thread; setsharedposts reads the list only
                        // after onPostExecute, which AsyncTask runs after doInBackground returns.
                        arraynotifiedpost.add(arrayFeaturePost);
                    }
                }

            } catch (ExecutionException e) {
                e.printStackTrace();
                strResp = "Something went wrong";
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that Tasks.await cleared when it threw.
                Thread.currentThread().interrupt();
                strResp = "Something went wrong";
            }
            // The empty string when the query ran, else the message onPostExecute shows.
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground; rows are built even after a failure,
            // from whatever posts were added before it.
            setsharedposts();
            id_rel_progress.setVisibility(View.GONE);
            if (!s.equals("")) {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
    }

}
