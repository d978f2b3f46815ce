/*
 * Lists past streamed videos from the Firestore livestreaming collection, newest start first,
 * three per page. Each video becomes a table row with an embedded player, a comments dialog and a
 * full-screen button. onCreate shows a progress overlay and runs getOldVideos. Each later page is
 * fetched by getNextOldVideos when a touch ends with the last row on screen. Both tasks wait on
 * their query on a background thread, append the page to arrayoldvideos, put only that page in
 * arrayoldvideos_temp and keep its last document in lastVisible as the cursor. Their onPostExecute
 * then calls setupOldVideos on the main thread to add rows for the temp list.
 */
package com.caldalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class OldVideosAniruddhaTv extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; used to inflate rows and dialogs and to start the
     * full-screen activity.
     */
    Context context;
    private TableLayout id_TableLayout_oldvideos;
    private FirebaseFirestore mFireDb;
    /**
     * The comments list is static, so every instance of this activity shares it; onCreate
     * replaces the list. The adapter is not, so it holds no finished activity.
     */
    private RecyclerView.Adapter moldvideoscommentsAdapter;
    private RecyclerView moldvideoscommentsRecyclerView;
    GridLayoutManager moldvideoscommentsLayoutManager;
    private static ArrayList<ArrayComments> arrpostcomments;
    /**
     * Every video loaded so far, across all pages, in the order their rows were added.
     */
    private ArrayList<ArrayLiveStreaming> arrayoldvideos;
    /**
     * Holds only the latest page; setupOldVideos turns each entry into a row, so an entry left
     * here from an earlier page would be drawn again.
     */
    private ArrayList<ArrayLiveStreaming> arrayoldvideos_temp;
    RelativeLayout id_oldvideos_rel_progress;
    ProgressBar oldvideos_progress_bar1;
    ScrollView scrolleroldvideos;
    /**
     * Last document of the most recent non-empty page, used as the paging cursor: a page at
     * startEpoc 900, 800, 700 leaves the 700 document here, so the next query begins below 700.
     */
    DocumentSnapshot lastVisible;
    LinearLayout llvideos;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_videos_aniruddha_tv);
        context = this;

        id_TableLayout_oldvideos = findViewById(R.id.id_TableLayout_oldvideos);
        mFireDb = FirebaseFirestore.getInstance();
        arrayoldvideos = new ArrayList<>();
        arrayoldvideos_temp = new ArrayList<>();
        arrpostcomments = new ArrayList<>();
        id_oldvideos_rel_progress = findViewById(R.id.id_oldvideos_rel_progress);
        llvideos = findViewById(R.id.llvideos);
        oldvideos_progress_bar1 = findViewById(R.id.oldvideos_progress_bar1);
        scrolleroldvideos = findViewById(R.id.scrolleroldvideos);
        // Covers the screen until the first page's onPostExecute hides it.
        id_oldvideos_rel_progress.setVisibility(View.VISIBLE);
        new getOldVideos().execute();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the up navigation icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = toolbar.getNavigationIcon();
        // Tints the up arrow with the primary colour.
        drawable.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        scrolleroldvideos.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The check runs only when the finger lifts, so a fling that brings the last row
                // into view after the lift loads nothing until the next touch ends.
                if(event.getAction() == (MotionEvent.ACTION_UP)) {
                    int c  = id_TableLayout_oldvideos.getChildCount();
                    Rect scrollBounds = new Rect();
                    scrolleroldvideos.getHitRect(scrollBounds);
                    // Rows carry ids 0 to c-1, so id c-1 is the last row: after a first page of
                    // three, c is 3 and this finds id 2. It is null while the table is empty.
                    TableRow childLayout = v.findViewById(c-1);
                    // Load the next page once the last row is visible, unless one is still
                    // loading: the spinner shows from here until its onPostExecute.
                    if(childLayout != null && oldvideos_progress_bar1.getVisibility() != View.VISIBLE
                            && childLayout.getLocalVisibleRect(scrollBounds)){
                        oldvideos_progress_bar1.setVisibility(View.VISIBLE);
                        new getNextOldVideos().execute();
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling works as usual.
                return false;
            }


        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void setupOldVideos() {
        // Rows are appended in list order, after any already in the table.
        for (int i = 0; i < arrayoldvideos_temp.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final TableRow row = (TableRow) inflater.inflate(R.layout.tablelayout_old_videos_aniruddha_tv, id_TableLayout_oldvideos, false);

            TextView txt_video_heading = row.findViewById(R.id.id_old_videos_heading);
            WebView idaniruddhatvoldvideos = row.findViewById(R.id.id_aniruddha_tv_old_videos);
            ImageView id_old_videos_comment = row.findViewById(R.id.id_old_videos_comment);
            ImageView id_old_videos_fullscreen = row.findViewById(R.id.id_old_videos_fullscreen);
            TextView idoldvideosDate = row.findViewById(R.id.id_old_videos_date);
            LinearLayout idoldvideosLL = row.findViewById(R.id.ll_oldvideos);

            txt_video_heading.setText(arrayoldvideos_temp.get(i).getSubHeading());
            idoldvideosDate.setText(arrayoldvideos_temp.get(i).getstartDateForDisplay());
            // The player is an iframe 260 pixels high that fills the row's width and points at the
            // stored url.
            String vidAddress = "<html><body><div><iframe height=\"260\" style=\"width: 100%\" src= '"+ arrayoldvideos_temp.get(i).getVideoUrl() + "'></iframe></div></body></html>";
            idaniruddhatvoldvideos.getSettings().setJavaScriptEnabled(true);
            // Consumes only move events, so a drag over the player never reaches the WebView; taps
            // and other events still do.
            idaniruddhatvoldvideos.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });
            // Loaded as is: loadData would read markup that is not base64 as URL-encoded, cutting
            // the URL at '#' and decoding its '%' escapes.
            idaniruddhatvoldvideos.loadDataWithBaseURL(null, vidAddress, "text/html", "utf-8", null);

            idaniruddhatvoldvideos.setScrollContainer(false);
            // The dialog opens before the comments arrive. The query fills it when it completes,
            // with the newest comment first by commentEpoc.
            id_old_videos_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialogView = layoutInflater.inflate(R.layout.aniruddha_tv_comments, null);
                    dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    alertDialogBuilder.setView(dialogView);
                    final LinearLayout txt_nocomments = dialogView.findViewById(R.id.txt_nocomments);
                    // Hidden until the query finishes, so it does not show while loading.
                    txt_nocomments.setVisibility(View.GONE);

                    // row.getId() is read when the icon is tapped, after setId below has run, so
                    // it picks this row's video.
                    mFireDb.collection("livestreaming")
                            .document(arrayoldvideos.get(row.getId()).getVideoId())
                            .collection("comments")
                            .orderBy("commentEpoc", Query.Direction.DESCENDING)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    // Cleared on failure too, so no other video's comments
                                    // are shown as this one's.
                                    arrpostcomments.clear();
                                    // A failed read adds nothing, so the no-comments view shows.
                                    if (task.isSuccessful()) {
                                        // Each field is read with toString, so every comment
                                        // document must hold all five of these keys.
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            ArrayComments arr = new ArrayComments();
                                            HashMap<String, Object> myPostArrComments = (HashMap<String, Object>) document.getData();
                                            arr.setMyPostCommentText(myPostArrComments.get("commentText").toString());
                                            arr.setMyPostCommentDisplayName(myPostArrComments.get("displayName").toString());
                                            arr.setMyPostCommentPhotourl(myPostArrComments.get("photoUrl").toString());
                                            arr.setMyPostCommentid(myPostArrComments.get("id").toString());
                                            arr.setMyPostCommentuserId(myPostArrComments.get("userId").toString());
                                            arrpostcomments.add(arr);
                                        }
                                    }
                                    // Both branches set up the same single-column list over the
                                    // shared comments list; the empty branch also shows the
                                    // no-comments view.
                                    if (arrpostcomments.size() == 0) {
                                        txt_nocomments.setVisibility(View.VISIBLE);
                                        moldvideoscommentsRecyclerView = dialogView.findViewById(R.id.id_comment_recycler);
                                        moldvideoscommentsRecyclerView.setHasFixedSize(true);
                                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                                        moldvideoscommentsLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                                        moldvideoscommentsRecyclerView.setLayoutManager(moldvideoscommentsLayoutManager);
                                        // The adapter gets the shared comments list, this video's
                                        // id and the page's progress overlay.
                                        moldvideoscommentsAdapter = new AdapterComments(context, arrpostcomments, arrayoldvideos.get(row.getId()).getVideoId(), null, id_oldvideos_rel_progress);
                                        moldvideoscommentsRecyclerView.setAdapter(moldvideoscommentsAdapter);
                                        if (moldvideoscommentsAdapter != null)
                                            moldvideoscommentsAdapter.notifyDataSetChanged();
                                    } else {
                                        moldvideoscommentsRecyclerView = dialogView.findViewById(R.id.id_comment_recycler);
                                        moldvideoscommentsRecyclerView.setHasFixedSize(true);
                                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                                        moldvideoscommentsLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                                        moldvideoscommentsRecyclerView.setLayoutManager(moldvideoscommentsLayoutManager);
                                        moldvideoscommentsAdapter = new AdapterComments(context, arrpostcomments, arrayoldvideos.get(row.getId()).getVideoId(), null, id_oldvideos_rel_progress);
                                        moldvideoscommentsRecyclerView.setAdapter(moldvideoscommentsAdapter);
                                        moldvideoscommentsAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    // Builds and shows the dialog at once; the listener above fills it later on
                    // the main thread.
                    alertDialogBuilder.show();

                }
            });
            // Passes this row's video url to AniruddhaTvFullScreen under the key video_url.
            id_old_videos_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AniruddhaTvFullScreen.class);
                    intent.putExtra("video_url", arrayoldvideos.get(row.getId()).getVideoUrl());
                    context.startActivity(intent);
                }
            });
            // Row id doubles as the index into arrayoldvideos
            row.setId(id_TableLayout_oldvideos.getChildCount());
            // The id is read before this add: with 3 rows already shown, the new row gets id 3 and
            // lands at index 3, next after ids 0 to 2.
            id_TableLayout_oldvideos.addView(row, id_TableLayout_oldvideos.getChildCount());
        }
    }

    /**
     * Loads the first page. The query is awaited inside doInBackground because Tasks.await blocks
     * and may not run on the main thread. The results go into the shared lists before
     * onPostExecute renders them.
     */
    public class getOldVideos extends AsyncTask<Object, String, String> {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        protected String doInBackground(Object... objects) {

            // Selects only videos with activeInd N, sorted by newest startEpoc, at most three.
            Task<QuerySnapshot> queryTask =  mFireDb.collection("livestreaming")
                    .whereEqualTo("activeInd", "N")
                    .orderBy("startEpoc", Query.Direction.DESCENDING)
                    .limit(3)
                    .get();
            try {

                QuerySnapshot querySnapshot = Tasks.await(queryTask);
                List<DocumentSnapshot> myListOfDocuments = querySnapshot.getDocuments();
                if(myListOfDocuments.size() != 0) {
                    // Saved as the cursor for getNextOldVideos; an empty first page leaves it
                    // null.
                    lastVisible = myListOfDocuments.get(myListOfDocuments.size() - 1);
                    for (int i = 0; i < myListOfDocuments.size(); i++) {

                        DocumentSnapshot ds = myListOfDocuments.get(i);

                        ArrayLiveStreaming arLS = new ArrayLiveStreaming();
                        // Every field is read with toString, so each document must hold all nine
                        // keys.
                        arLS.setActiveInd(ds.get("activeInd").toString());
                        arLS.setDesc(ds.get("desc").toString());
                        arLS.setHeading(ds.get("heading").toString());
                        arLS.setVideoId(ds.get("id").toString());
                        arLS.setstartDate(ds.get("startDate").toString());
                        arLS.setstartDateForDisplay(ds.get("startDateForDisplay").toString());
                        arLS.setStartEpoc(ds.get("startEpoc").toString());
                        arLS.setSubHeading(ds.get("subHeading").toString());
                        arLS.setVideoUrl(ds.get("url").toString());
                        // The same object goes into both lists: the full list for later lookups by
                        // row id, the temp list for drawing this page.
                        arrayoldvideos.add(arLS);
                        arrayoldvideos_temp.add(arLS);
                    }
                }

            } catch (ExecutionException e) {
                e.printStackTrace();
                strResp = "Something went wrong";
            } catch (InterruptedException e) {
                e.printStackTrace();
                strResp = "Something went wrong";
            }
            // Empty unless the query failed; onPostExecute then says so.
            return strResp;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Runs on the main thread. It draws only what reached the temp list, so a failed query
            // draws nothing and just hides the overlay.
            setupOldVideos();
            id_oldvideos_rel_progress.setVisibility(View.GONE);
            if (!strResult.isEmpty())
                Toast.makeText(context, strResult, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the page after lastVisible. It is started from the scroll listener, which has already
     * shown the small spinner.
     */
    public class getNextOldVideos extends AsyncTask<Object, String, String> {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String strResp = "";
        protected String doInBackground(Object... objects) {
            // Uses the same filter and order as the first page, continuing after the cursor: after
            // the 700 document it returns up to three with lower startEpoc.
            Task<QuerySnapshot> queryTask =  mFireDb.collection("livestreaming")
                    .whereEqualTo("activeInd", "N")
                    .orderBy("startEpoc", Query.Direction.DESCENDING)
                    .limit(3)
                    .startAfter(lastVisible)
                    .get();
            // Cleared first, so a failed query renders no page; the earlier one is never added again.
            arrayoldvideos_temp.clear();
            try {

                QuerySnapshot querySnapshot = Tasks.await(queryTask);
                List<DocumentSnapshot> myListOfDocuments = querySnapshot.getDocuments();
                // An empty page leaves lastVisible as it was, so the next trigger asks for the
                // same page again.
                if(myListOfDocuments.size() == 0)
                    arrayoldvideos_temp.clear();
                else {
                    arrayoldvideos_temp.clear();
                    for (int i = 0; i < myListOfDocuments.size(); i++) {
                        // Set on every pass, but always to the page's last document.
                        lastVisible = myListOfDocuments.get(myListOfDocuments.size() - 1);
                        DocumentSnapshot ds = myListOfDocuments.get(i);
                        ArrayLiveStreaming arLS = new ArrayLiveStreaming();
                        arLS.setActiveInd(ds.get("activeInd").toString());
                        arLS.setDesc(ds.get("desc").toString());
                        arLS.setHeading(ds.get("heading").toString());
                        arLS.setVideoId(ds.get("id").toString());
                        arLS.setstartDate(ds.get("startDate").toString());
                        arLS.setstartDateForDisplay(ds.get("startDateForDisplay").toString());
                        arLS.setStartEpoc(ds.get("startEpoc").toString());
                        arLS.setSubHeading(ds.get("subHeading").toString());
                        arLS.setVideoUrl(ds.get("url").toString());
                        arrayoldvideos.add(arLS);
                        arrayoldvideos_temp.add(arLS);
                    }
                }
            } catch (ExecutionException e) {
                // A failed query is only logged. strResp stays empty, so no message is shown, and
                // the page draws no rows.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Runs on the main thread; hiding the spinner afterwards lets the scroll listener
            // start another load.
            setupOldVideos();
            oldvideos_progress_bar1.setVisibility(View.GONE);
        }
    }
}
