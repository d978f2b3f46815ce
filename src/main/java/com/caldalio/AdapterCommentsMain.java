/*
 * Shows a post's comments as RecyclerView rows, each with the commenter's photo, name, text and
 * like count, and handles deleting a comment and liking or unliking one. A delete click starts
 * DeleteComment, which posts the ids to a remote function. Unless the reply reports a block, it
 * chains commentLikedlt to re-read every comment and its like count from Firestore and then rebind
 * the list. Tapping a row's like area opens a dialog that loads that comment's likers into
 * arrayUserLikeComments, a list shared by all rows, and its thumb toggles the user's like through
 * likeComment or unlikeComment. The caller hands in the progress overlay and the comment-count
 * label, and both the click handlers and the tasks update them.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the caller's comment list, which a reload clears and refills in place, so any
 * holder of the same list object sees the reloaded comments.
 */
public class AdapterCommentsMain extends RecyclerView.Adapter<AdapterCommentsMain.MasonryView> implements
        OnItemClickListenerCallback {

    private Context mContext;
    /**
     * Row source indexed by adapter position; in the shown code only commentLikedlt.onPostExecute
     * changes it, and that runs on the main thread.
     */
    private List<ArrayComments> arrcomments;
    /**
     * Shared by all instances. Each constructor call replaces it.
     */
    private static FirebaseFirestore mFireDb;
    private OnItemClickListenerCallback mCallback;
    private String strpostId;
    /**
     * Count label owned by the caller; a delete click lowers it at once, and a refused delete puts
     * it back.
     */
    private TextView id_all_post_comments_count;
    /**
     * Read once when the adapter is built; its uid decides which rows show the delete icon and
     * whether the user is among a comment's likers.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Overlay shown while a delete runs; it is hidden at the end of every bind, on a refused
     * delete and after the reload.
     */
    RelativeLayout id_rel_progress;

    // creating variable for array list.
    private ArrayList<ArrayUserLikeComments> arrayUserLikeComments;

    // creating variables for recycler view, layout manager and adapter.
    RecyclerView mmylikespostRecyclerView;
    /**
     * Rebuilt every time the likers list is set up, whether by the dialog query or by a like or
     * unlike task finishing.
     */
    GridLayoutManager mmylikespostLayoutManager;
    RecyclerView.Adapter mmylikespostAdapter;

    /**
     * Stores the list, post id, count label and overlay for later clicks and tasks, and refreshes
     * the shared static Firestore handle.
     */
    public AdapterCommentsMain(Context _mContext, List<ArrayComments> _arrcomments,
                               String _strpostId, TextView tvcommentscount, RelativeLayout rl){
        this.mContext = _mContext;
        this.arrcomments = _arrcomments;
        this.strpostId = _strpostId;
        this.id_all_post_comments_count = tvcommentscount;
        FirebaseAuth.getInstance().getCurrentUser();
        mFireDb = FirebaseFirestore.getInstance();
        // Starts empty, so a thumb click before any query has filled it finds no likers.
        arrayUserLikeComments = new ArrayList<>();
        this.id_rel_progress = rl;
    }

    @Override
    public void onItemClick(int position, String action, Object data) {
    }

    /**
     * Inflates recycler_comments without attaching it, because the RecyclerView attaches the row
     * itself, and wraps it so its views are looked up only once.
     */
    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_comments,parent,false);
        MasonryView masonryView = new MasonryView(view);
        return masonryView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Caches the row's photo, name, text, delete icon, like area, count and like or likes label.
     */
    class MasonryView extends RecyclerView.ViewHolder{

        ImageView id_user_photo_comment, id_dlt_comment;
        TextView id_user_name_comment, id_user_comment_txt, no_comment_like,id_like_text,
                id_main_comment_likes_count;

        LinearLayout ll_like_count;

        public MasonryView(@NonNull View itemView) {
            super(itemView);
            id_user_photo_comment = itemView.findViewById(R.id.id_user_photo_comment);
            id_user_name_comment = itemView.findViewById(R.id.id_user_name_comment);
            id_user_comment_txt = itemView.findViewById(R.id.id_user_comment_txt);
            id_dlt_comment = itemView.findViewById(R.id.id_dlt_comment);
            ll_like_count = itemView.findViewById(R.id.ll_like_count);
            id_main_comment_likes_count = itemView.findViewById(R.id.id_main_comment_likes_count);
            no_comment_like = itemView.findViewById(R.id.no_comment_like);
            id_like_text = itemView.findViewById(R.id.id_like_text);
        }
    }

    /**
     * Fills the row from the comment at position, then wires the delete icon and the like area;
     * the like area's listener captures position as bound, while the delete listener looks the row
     * up again at click time.
     */
    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {

        // Picasso fetches the photo URL in the background and sets it on the row's image when it
        // arrives.
        Picasso.get().load(arrcomments.get(position).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
        holder.id_user_name_comment.setText(arrcomments.get(position).getMyPostCommentDisplayName());
        holder.id_user_comment_txt.setText(arrcomments.get(position).getMyPostCommentText());

        holder.id_dlt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's position now, as an earlier delete's reload may have moved it; none
                // while the rows are being laid out again.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String commentId = arrcomments.get(holder.getAdapterPosition()).getMyPostCommentid();
                // The overlay is shown before the task starts so the user sees the delete in
                // progress until the reply or reload hides it.
                id_rel_progress.setVisibility(View.VISIBLE);
                // Arguments are cast by DeleteComment in this order: post id, comment id, overlay,
                // holder.
                new DeleteComment().execute(strpostId, commentId, id_rel_progress, holder);
                // Optimistic count: with 5 comments listed the label reads 4 at once, and
                // DeleteComment sets it back to 5 if the server refuses.
                id_all_post_comments_count.setText(String.valueOf(arrcomments.size()-1));
            }
        });

        // Only rows written by the signed-in user show the delete icon; the like area is visible
        // on every row in both branches.
        if(arrcomments.get(position).getMyPostCommentuserId().equals(user.getUid()))
        {
            holder.id_dlt_comment.setVisibility(View.VISIBLE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.id_dlt_comment.setVisibility(View.GONE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        }

        // The count is kept as a string, where null means no counts value was read; null shows "0"
        // with "like", "1" shows "like", and anything else, such as "3" or even "0", shows
        // "likes".
        if(arrcomments.get(position).getMyPostCommentCount() == null )
        {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText("0");
        }
        else if(arrcomments.get(position).getMyPostCommentCount().equals("1")) {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
        }else{
            holder.id_like_text.setText("likes");
            holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));

        }

        // Each tap builds a new dialog rather than reusing one.
        holder.ll_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                final LayoutInflater callLayoutInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the next lines set its layout params by hand before
                // giving it to the builder.
                View callView = callLayoutInflater.inflate(R.layout.messagebox_comments_like, null);

                // Assigning the field here makes this dialog the newest; the check in onComplete
                // compares against this value.
                mmylikespostRecyclerView = callView.findViewById(R.id.recycler_id_users_like_comments);

                callView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                alert.setView(callView);

                final ImageView id_like_comment = callView.findViewById(R.id.id_like_comment);
                // The thumb waits for this comment's likers, which decide between like and unlike.
                id_like_comment.setEnabled(false);

                // Reads posts/{postId}/comments/{commentId}/commentLikedBy, where each document is
                // one liker; the comment id comes from the position captured when the row was
                // bound.
                mFireDb.collection("posts")
                        .document(strpostId)
                        .collection("comments")
                        .document(arrcomments.get(position).getMyPostCommentid())
                        .collection("commentLikedBy")
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                // A result for a dialog that another one has replaced is dropped.
                                if (task.isSuccessful() && mmylikespostRecyclerView == callView.findViewById(R.id.recycler_id_users_like_comments)) {

                                    // arrayUserLikeComments is shared by every row of this
                                    // adapter. It is cleared before each fill so the dialog lists
                                    // only this comment's likers.
                                    arrayUserLikeComments.clear();

                                    // Each liker document must carry displayName, photoUrl and
                                    // userId, as each is read with toString.
                                    for (QueryDocumentSnapshot document : task.getResult()) {

                                        ArrayUserLikeComments arrayUserLikeComment = new ArrayUserLikeComments();

                                        HashMap<String, Object> map = (HashMap<String, Object>) document.getData();
                                        arrayUserLikeComment.setCommentsLikesDisplayName(map.get("displayName").toString());
                                        arrayUserLikeComment.setCommentsLikesPhotourl(map.get("photoUrl").toString());
                                        arrayUserLikeComment.setCommentsLikesuserId(map.get("userId").toString());
                                        arrayUserLikeComments.add(arrayUserLikeComment);

                                    }

                                    // isUserLiked is true when the signed-in user is among the likers. It
                                    // chooses the filled icon over the outline icon.
                                    boolean isUserLiked = false;

                                    // Linear scan over the likers; for example, with likers [a, b,
                                    // me] it stops at index 2 and sets isUserLiked.
                                    for (int i = 0; i < arrayUserLikeComments.size(); i++) {
                                        if (arrayUserLikeComments.get(i).getCommentsLikesuserId().equals(user.getUid())) {
                                            isUserLiked = true;
                                            break;
                                        }
                                    }

                                    if(isUserLiked)
                                    {
                                        id_like_comment.setImageResource(R.drawable.ic_like_button);
                                    }else{

                                        id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);

                                    }

                                    // A fresh single-column grid and a fresh
                                    // AdapterUserLikeComments are set over the shared list, then
                                    // notified so the dialog draws the likers just read.
                                    mmylikespostRecyclerView.setHasFixedSize(true);
                                    mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                                    mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
                                    mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);

                                    mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
                                    mmylikespostAdapter.notifyDataSetChanged();
                                    // The thumb only becomes usable once the likers are known, so
                                    // the toggle below never acts on a half-filled list.
                                    id_like_comment.setEnabled(true);

                                }
                            }
                        });

                    // The dialog is shown before the query returns. The icon and likers list fill
                    // in, and the thumb is enabled, when the query completes, and only if it
                    // succeeds.
                    alert.show();

                    // The thumb toggles the user's like, deciding from the shared likers list as
                    // it stands at tap time rather than from the icon.
                    id_like_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int posid = -1;
                            boolean isUserLiked = false;

                            // posid is the current user's index in the likers list. It is used
                            // only when isUserLiked is true, so -1 is never passed to remove.
                            for (int i = 0; i < arrayUserLikeComments.size(); i++) {
                                if (arrayUserLikeComments.get(i).getCommentsLikesuserId().equals(user.getUid())) {
                                    posid = i;
                                    isUserLiked = true;
                                    break;
                                }
                            }

                            // The server call is started, then the icon, the likers list and the
                            // row's count change at once without waiting for the reply; with 3
                            // likers the row then reads 2.
                            if (isUserLiked) {
                                // Arguments are cast by unlikeComment in this order: post id,
                                // comment id, thumb image.
                                new unlikeComment().execute(strpostId,arrcomments.get(position).getMyPostCommentid(),id_like_comment);
                                id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);
                                arrayUserLikeComments.remove(posid);
                                holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                            } else {
                                // The user is appended to the local likers, so the count is the
                                // list size; with no likers before, the row reads 1.
                                id_like_comment.setImageResource(R.drawable.ic_like_button);

                                new likeComment().execute(strpostId,arrcomments.get(position).getMyPostCommentid(),id_like_comment);

                                // A user without a photo is listed without one.
                                ArrayUserLikeComments arrayUserLikeComment = new ArrayUserLikeComments(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(),
                                        user.getDisplayName(),user.getUid());
                                arrayUserLikeComments.add(arrayUserLikeComment);
                                holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                            }

                        }
                    });
            }
        });
        // Runs at every bind, so the rebind that notifyDataSetChanged brings after a reload also
        // hides the overlay.
        id_rel_progress.setVisibility(View.GONE);

    }

    /**
     * Size of the shared list, which the reload refills before notifying, so the count and the
     * rows agree.
     */
    @Override
    public int getItemCount() {
        return arrcomments.size();
    }

    /**
     * Runs the delete request off the main thread: params are post id, comment id, overlay and
     * holder; doInBackground returns the reply text, and onPostExecute, on the main thread, either
     * reports a refusal or starts the reload.
     */
    public class DeleteComment extends AsyncTask<Object,String,String> {

        RelativeLayout id_rel_progress;
        String postid;
        NetworkConnect nt = new NetworkConnect();

        String strResp = "";
        MasonryView holder;

        @Override
        protected String doInBackground(Object... params) {
            //post id
            postid = (String) params[0];
            //comment id
            String commentid = (String) params[1];
            id_rel_progress = (RelativeLayout) params[2];
            holder = (MasonryView) params[3];

            // Create JSON Object
            JSONObject json = new JSONObject();
            // A failed put is only printed, and the request is still sent with whatever fields
            // were set.
            try
            {
                json.put("postId", postid);
                json.put("commentId", commentid);
                json.put("userId",user.getUid());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // String.format with no arguments returns the text unchanged.
            String url = String.format("https://functions.example/deletePostComment");

            // The reply body is compared word for word in onPostExecute, so its exact text decides
            // the outcome.
            strResp = nt.postResp(url,json);

            return strResp;
        }

        @Override
        protected void onPostExecute(String Result) {
            // Only this exact message counts as a refusal; any other reply goes on to reload the
            // comments.
            if(Result.equals("You can not delete comment as you have blocked this user."))
            {
                Utility.displayAlert(mContext, "Status", Result, "Ok", null);
                // Nothing was deleted: the count goes back to the comments listed, and the
                // overlay goes.
                id_all_post_comments_count.setText(String.valueOf(arrcomments.size()));
                id_rel_progress.setVisibility(View.GONE);
            }else {
                // The holder and overlay travel on to the reload, which writes into the holder and
                // hides the overlay.
                new commentLikedlt().execute(holder, id_rel_progress);
            }
        }
    }

    /**
     * Reloads the comments after a delete: params are the holder and the overlay, and
     * doInBackground blocks on Firestore with Tasks.await, which the library forbids on the main
     * thread, so it runs only here on the worker thread.
     */
    public class commentLikedlt extends AsyncTask<Object,String,String> {

        RelativeLayout id_rel_progress;
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        MasonryView holder;
        /**
         * The comments read, kept apart from the adapter's list, which only the main thread
         * changes; null when the queries failed.
         */
        List<ArrayComments> reloaded = new ArrayList<>();

        @Override
        protected String doInBackground(Object... params) {
            holder = (MasonryView) params[0];
            id_rel_progress = (RelativeLayout) params[1];
            // reload the post's comments, newest first
            Task<QuerySnapshot> documentSnapshotTask = mFireDb.collection("posts")
                    .document(strpostId)
                    .collection("comments")
                    .orderBy("commentEpoc", Query.Direction.DESCENDING)
                    .get();
            try {
                QuerySnapshot commentsSnapshot = Tasks.await(documentSnapshotTask);

                List<DocumentSnapshot> commentDocuments = commentsSnapshot.getDocuments();

                // An empty result leaves reloaded empty but not null, so onPostExecute clears
                // every row.
                if (commentDocuments.size() != 0) {
                    for (int i = 0; i < commentDocuments.size(); i++) {

                        DocumentSnapshot commentDocument = commentDocuments.get(i);
                        ArrayComments arrcomment = new ArrayComments();

                        // Each comment document must carry commentText, displayName, photoUrl, id,
                        // userId and postUserid, as each is read with toString.
                        HashMap<String, Object> map = (HashMap<String, Object>) commentDocument.getData();
                        arrcomment.setMyPostCommentText(map.get("commentText").toString());
                        arrcomment.setMyPostCommentDisplayName(map.get("displayName").toString());
                        arrcomment.setMyPostCommentPhotourl(map.get("photoUrl").toString());
                        arrcomment.setMyPostCommentid(map.get("id").toString());
                        arrcomment.setMyPostCommentuserId(map.get("userId").toString());
                        arrcomment.setMyPostCommentpostUserid(map.get("postUserid").toString());
                        reloaded.add(arrcomment);

                        // One further awaited query per comment, run one after another, so N
                        // comments cost N+1 round trips before the list shows.
                        Task<QuerySnapshot> qry = mFireDb.collection("posts")
                                .document(strpostId)
                                .collection("comments")
                                .document(reloaded.get(i).getMyPostCommentid())
                                .collection("counts")
                                .get();

                        QuerySnapshot countsSnapshot = Tasks.await(qry);

                        List<DocumentSnapshot> countDocuments = countsSnapshot.getDocuments();

                        // Only count documents holding simpleLike set the count, and with several
                        // the last one read wins; a stored number 3 becomes "3", and none leaves
                        // the count null, shown as 0.
                        if (countDocuments.size() != 0) {

                            for (int j = 0; j < countDocuments.size(); j++) {

                                DocumentSnapshot countDocument = countDocuments.get(j);
                                HashMap<String, Object> data = (HashMap<String, Object>) countDocument.getData();

                                if(data.containsKey("simpleLike")){
                                    arrcomment.setMyPostCommentCount(String.valueOf(data.get("simpleLike")));
                                }
                                reloaded.get(i).setMyPostCommentCount(arrcomment.getMyPostCommentCount());
                            }
                        }

                    }
                }

            } catch (ExecutionException e) {
                // Either failure sets reloaded to null, dropping any comments already read, so the
                // rows keep what they showed.
                e.printStackTrace();
                reloaded = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                reloaded = null;
            }

            return strResp;
        }

        @Override
        protected void onPostExecute(String Result) {

            // A failed reload keeps the comments shown before it.
            if (reloaded != null) {
                // The caller's list object is refilled in place, not replaced, so every reference
                // to it sees the new comments.
                arrcomments.clear();
                arrcomments.addAll(reloaded);
            }
            // Every pass writes into the one holder passed in, so its views end up with the last
            // comment's values until notifyDataSetChanged below rebinds every row from the list.
            for(int i=0;i<arrcomments.size();i++) {

                Picasso.get().load(arrcomments.get(i).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
                holder.id_user_name_comment.setText(arrcomments.get(i).getMyPostCommentDisplayName());
                holder.id_user_comment_txt.setText(arrcomments.get(i).getMyPostCommentText());

                if (arrcomments.get(i).getMyPostCommentuserId().equals(user.getUid())) {
                    holder.id_dlt_comment.setVisibility(View.VISIBLE);
                    holder.ll_like_count.setVisibility(View.VISIBLE);
                } else {
                    holder.id_dlt_comment.setVisibility(View.GONE);
                    holder.ll_like_count.setVisibility(View.VISIBLE);
                }

                if (arrcomments.get(i).getMyPostCommentCount() == null) {

                    holder.id_like_text.setText("like");
                    holder.id_main_comment_likes_count.setText("0");

                } else if (arrcomments.get(i).getMyPostCommentCount().equals("1")) {
                    holder.id_like_text.setText("like");
                    holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(i).getMyPostCommentCount()));
                } else {
                    holder.id_like_text.setText("likes");
                    holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(i).getMyPostCommentCount()));
                }

            }
            // Hidden here whether the reload succeeded or not, ending the delete started by the
            // click.
            id_rel_progress.setVisibility(View.GONE);
            // The rows follow the reloaded list, so no row is left past its end.
            notifyDataSetChanged();

        }
    }

    /**
     * Sends the removal of the user's simpleLike to a remote function with params post id, comment
     * id and thumb image; onPostExecute sets the dialog's list again from the shared likers, which
     * the click already edited, whatever the reply says.
     */
    public class unlikeComment extends AsyncTask<Object,String,String> {
        NetworkConnect nt = new NetworkConnect();
        String commentId;
        String strResp = "";
        ImageView id_like_comment;

        // adapter for the list of users who liked the comment.
        RecyclerView.Adapter mmylikespostAdapter;

        @Override
        protected String doInBackground(Object... params) {
            String postId = (String) params[0];
            commentId = (String) params[1];
            id_like_comment = (ImageView) params[2];

            // Create JSON Object
            JSONObject json = new JSONObject();
            try
            {
                json.put("postId", postId);
                json.put("commentId", commentId);
                json.put("likeUserId",user.getUid());
                json.put("likeType","simpleLike");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            String url = String.format("https://functions.example/removeCommentLike");
            // The reply is stored and returned, but onPostExecute does not read it.
            strResp = nt.postResp(url,json);

            return strResp;
        }

        @Override
        protected void onPostExecute(String Result) {

            // Works on the outer mmylikespostRecyclerView, which belongs to the most recently
            // opened dialog.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);

            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the user's simpleLike to a remote function with params post id, comment id and thumb
     * image; onPostExecute sets the dialog's list again from the shared likers, which the click
     * already grew, whatever the reply says.
     */
    public class likeComment extends AsyncTask<Object,String,String> {
        NetworkConnect nt = new NetworkConnect();
        String commentId;
        String strResp = "";
        ImageView id_like_comment;

        // adapter for the list of users who liked the comment.
        RecyclerView.Adapter mmylikespostAdapter;

        @Override
        protected String doInBackground(Object... params) {
            String postId = (String) params[0];
            commentId = (String) params[1];
            id_like_comment = (ImageView) params[2];

            // Create JSON Object
            JSONObject json = new JSONObject();
            try
            {
                json.put("postId", postId);
                json.put("commentId", commentId);
                json.put("likeUserId",user.getUid());
                json.put("likeType","simpleLike");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            String url = String.format("https://functions.example/likeThisComment");
            // As with the unlike, the reply is returned but not looked at after the request.
            strResp = nt.postResp(url,json);

            return strResp;
        }

        @Override
        protected void onPostExecute(String Result) {

            // Targets the likers list of the newest dialog, with a fresh single-column grid and
            // adapter.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);

            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }
}
