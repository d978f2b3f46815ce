/*
 * Shows the comments of one post as list rows, each with the author's photo, name, text and like
 * count, and lets the signed-in user delete their own comments and open a dialog listing who liked
 * a comment. Binding a row wires two handlers. Delete hands the post and comment ids to a
 * background task and lowers the comment count on screen. Tapping the like count opens a dialog
 * that loads the comment's likers from Firestore. Inside that dialog the thumb switches between
 * the likeComment and unlikeComment tasks, which post to HTTP endpoints and then rebuild the
 * dialog's list. The dialog's recycler, layout manager and adapter are held in adapter fields, so
 * each newly opened dialog takes them over.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data is read by position from the caller's own list at each bind, so changes the caller
 * makes to that list show after a notify.
 */
public class AdapterCommentsMyProfile extends RecyclerView.Adapter<AdapterCommentsMyProfile.MasonryView> {
    /**
     * Read once when the adapter is built. Every ownership check and liker check compares against
     * this user's id, so binding needs a signed-in user.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    private Context mContext;
    private List<ArrayComments> arrcomments;
    private OnItemClickListenerCallback mCallback;
    /**
     * These three are reassigned every time a likes dialog opens, so the query callback and both
     * like tasks work on the most recently opened dialog.
     */
    RecyclerView mmylikespostRecyclerView;
    RecyclerView.Adapter mmylikespostAdapter;
    GridLayoutManager mmylikespostLayoutManager;
    /**
     * Static, so all instances share one Firestore handle, and each constructor sets it again.
     */
    private static FirebaseFirestore mFireDb;
    /**
     * One list shared by every likes dialog of this adapter. Each fetch clears and refills it,
     * and the like toggle, both tasks and the dialog adapter all read and change this same list.
     */
    private ArrayList<ArrayUserLikeComments> arrayUserLikeComments;
    private String strpostId;
    /**
     * Progress overlay shown when a delete starts and handed to the delete task.
     */
    RelativeLayout id_rel_progress;
    /**
     * Comment-count label outside this list, rewritten when a comment is deleted.
     */
    private TextView id_my_post_comments_count;


    /**
     * The post id builds the Firestore path and the request bodies for every row. The two views
     * belong to the enclosing screen.
     */
    public AdapterCommentsMyProfile(Context context, List<ArrayComments> arrayComments, String strpostId, TextView id_my_post_comments_count, RelativeLayout id_rel_progress) {
        mContext = context;
        arrcomments = arrayComments;
        this.strpostId = strpostId;
        this.id_my_post_comments_count = id_my_post_comments_count;
        FirebaseAuth.getInstance().getCurrentUser();
        mFireDb = FirebaseFirestore.getInstance();
        arrayUserLikeComments = new ArrayList<>();
        this.id_rel_progress = id_rel_progress;
    }


    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_comments, parent, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, int position) {
        // Picasso loads the photo asynchronously into the recycled image view.
        Picasso.get().load(arrcomments.get(position).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
        holder.id_user_name_comment.setText(arrcomments.get(position).getMyPostCommentDisplayName());
        holder.id_user_comment_txt.setText(arrcomments.get(position).getMyPostCommentText());
        holder.id_dlt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time, using the position the row was bound at.
                String mycommentId = arrcomments.get(position).getMyPostCommentid();
                id_rel_progress.setVisibility(View.VISIBLE);
                UserProfile.DeleteComment deleteComment = new UserProfile.DeleteComment();
                // The task receives the post id, the comment id and the progress view, in that
                // order.
                deleteComment.execute(strpostId, mycommentId, id_rel_progress);
                // The label drops by one at once, before the task finishes and without removing
                // anything from the list. With four comments it reads 3.
                id_my_post_comments_count.setText(String.valueOf(arrcomments.size() - 1));
            }
        });

        // The delete button is shown only on rows whose author is the signed-in user, also in a
        // recycled row. The like-count row is made visible in both branches.
        if (arrcomments.get(position).getMyPostCommentuserId().equals(user.getUid())) {
            holder.id_dlt_comment.setVisibility(View.VISIBLE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        } else {
            holder.id_dlt_comment.setVisibility(View.GONE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        }
        // Label examples: a null count shows "0 like", "1" shows "1 like", and "7" or "0" shows
        // the number with "likes".
        if (arrcomments.get(position).getMyPostCommentCount() == null) {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText("0");
        } else {
            if ((arrcomments.get(position).getMyPostCommentCount()).equals("1")) {
                holder.id_like_text.setText("like");
                holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
            } else {
                holder.id_like_text.setText("likes");
                holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
            }
        }

        holder.ll_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, which is why layout params are set explicitly on the
                // next lines.
                View dialogView = inflater.inflate(R.layout.messagebox_comments_like, null);
                mmylikespostRecyclerView = dialogView.findViewById(R.id.recycler_id_users_like_comments);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogView.setLayoutParams(layoutParams);
                alert.setView(dialogView);
                final ImageView id_like_comment = dialogView.findViewById(R.id.id_like_comment);
                // The thumb waits for this comment's likers, which decide between like and unlike.
                id_like_comment.setEnabled(false);
                // Likers sit under posts/{postId}/comments/{commentId}/commentLikedBy.
                DocumentReference docRef = mFireDb.collection("posts").document(strpostId)
                        .collection("comments").document(arrcomments.get(position).getMyPostCommentid());
                CollectionReference myLikedUsers = docRef.collection("commentLikedBy");
                // The query is asynchronous and alert.show() runs before it completes, so the
                // dialog opens empty. The list and icon fill in when the result arrives, and on
                // failure, or when another dialog was opened meanwhile, they stay unset.
                myLikedUsers.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The identity check passes only if no other dialog has opened since,
                        // because each open points the field at its own recycler.
                        if (task.isSuccessful() && mmylikespostRecyclerView == dialogView.findViewById(R.id.recycler_id_users_like_comments)) {
                            arrayUserLikeComments.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ArrayUserLikeComments arrayUserLikeComments1 = new ArrayUserLikeComments();
                                HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                // Each liker document must hold non-null displayName, photoUrl and
                                // userId fields for these toString calls.
                                arrayUserLikeComments1.setCommentsLikesDisplayName(data.get("displayName").toString());
                                arrayUserLikeComments1.setCommentsLikesPhotourl(data.get("photoUrl").toString());
                                arrayUserLikeComments1.setCommentsLikesuserId(data.get("userId").toString());
                                arrayUserLikeComments.add(arrayUserLikeComments1);
                            }
                            // Stops at the first match and stays false when the list is empty, so
                            // a comment with no likers shows the outlined thumb.
                            boolean isFound = false;
                            int index = 0;
                            for (index = 0; index < arrayUserLikeComments.size(); index++) {
                                String likerId = arrayUserLikeComments.get(index).getCommentsLikesuserId();
                                if (likerId.equals(user.getUid())) {
                                    isFound = true;  // to check if value exists
                                    break;
                                } else {
                                    isFound = false;  // to check if value does not exists
                                }
                            }
                            if (isFound == true) {
                                id_like_comment.setImageResource(R.drawable.ic_like_button);

                            } else {
                                id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);

                            }
                            mmylikespostRecyclerView.setHasFixedSize(true);
                            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
                            // A fresh dialog adapter wraps the shared list. The thumb is enabled
                            // only after this, so its first tap sees the loaded likers.
                            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
                            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
                            mmylikespostAdapter.notifyDataSetChanged();
                            id_like_comment.setEnabled(true);
                        }
                    }
                });
                // Shown at once. The query callback fills the view later on the main thread.
                alert.show();

                id_like_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Decides from the shared list as it is now, which earlier taps have
                        // already changed. Repeated taps therefore switch between unlike and like
                        // without a new query.
                        boolean isFound = false;
                        int index = -1;
                        for (index = 0; index < arrayUserLikeComments.size(); index++) {
                            String likerId = arrayUserLikeComments.get(index).getCommentsLikesuserId();
                            if (likerId.equals(user.getUid())) {
                                isFound = true;  // to check if value exists
                                break;
                            } else {
                                isFound = false;  // to check if value does not exists
                            }
                        }
                        if (isFound == true) {
                            unlikeComment unlikeComment = new unlikeComment();
                            // Arguments go in the order the task reads them: post id, comment id,
                            // thumb view.
                            unlikeComment.execute(strpostId, arrcomments.get(position).getMyPostCommentid(), id_like_comment);
                            id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);
                            // break left index at the match. With likers [a, me, b], index 1 is
                            // removed and the row's count reads 2.
                            arrayUserLikeComments.remove(index);
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                        } else {
                            id_like_comment.setImageResource(R.drawable.ic_like_button);
                            likeComment likeComment = new likeComment();
                            likeComment.execute(strpostId, arrcomments.get(position).getMyPostCommentid(), id_like_comment);
                            // This adds an entry built from the local profile, not from the
                            // server; a user without a photo URL has none.
                            ArrayUserLikeComments arrayUserLikeComments1 = new ArrayUserLikeComments(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(), user.getDisplayName(), user.getUid());
                            arrayUserLikeComments.add(arrayUserLikeComments1);
                            // The row's count is the list size after the local add. For example, 2
                            // likers become 3.
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                        }

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrcomments.size();
    }

    /**
     * Finds each child view once per holder, so binds reuse the references.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        ImageView id_user_photo_comment;
        TextView id_user_name_comment;
        TextView id_user_comment_txt;
        ImageView id_dlt_comment;
        LinearLayout ll_like_count;
        TextView id_main_comment_likes_count;
        TextView no_comment_like, id_like_text;

        public MasonryView(View itemView) {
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
     * Sends one like for the current user off the main thread, then rebuilds the open dialog's
     * list from the shared list.
     */
    public class likeComment extends AsyncTask<Object, String, String> {

        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        String commentId;
        ImageView id_like_comment;
        /**
         * Shadows the outer field of the same name, so onPostExecute assigns this task's copy, not
         * the adapter's.
         */
        RecyclerView.Adapter mmylikespostAdapter;

        @Override
        protected String doInBackground(Object... objects) {
            String postId = (String) objects[0];
            commentId = (String) objects[1];
            id_like_comment = (ImageView) objects[2];

            // The body carries postId, commentId, likeUserId and likeType. A JSONException is only
            // printed, and the request is still sent with whatever fields were added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("postId", postId);
                jsonObject.put("commentId", commentId);
                jsonObject.put("likeUserId", user.getUid());
                jsonObject.put("likeType", "simpleLike");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = String.format("https://cloud-functions.example/likeThisComment");
            // The response is returned to onPostExecute, which does not read it.
            strResp = nt.postResp(url, jsonObject);

            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread. It uses the outer recycler field, so it targets whichever
            // likes dialog was opened most recently.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same request body as likeComment, sent to the removal endpoint. It also rebuilds the open
     * dialog's list afterwards from the shared list, which the click handler has already
     * shortened.
     */
    public class unlikeComment extends AsyncTask<Object, String, String> {

        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        String commentId;
        RecyclerView.Adapter mmylikespostAdapter;
        ImageView id_like_comment;

        @Override
        protected String doInBackground(Object... objects) {
            String postId = (String) objects[0];
            commentId = (String) objects[1];
            id_like_comment = (ImageView) objects[2];
            JSONObject jsonObjectUnlike = new JSONObject();
            try {
                jsonObjectUnlike.put("postId", postId);
                jsonObjectUnlike.put("commentId", commentId);
                jsonObjectUnlike.put("likeUserId", user.getUid());
                jsonObjectUnlike.put("likeType", "simpleLike");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = String.format("https://cloud-functions.example/removeCommentLike");
            // Sent off the main thread. The reply string is returned but ignored afterwards.
            strResp = nt.postResp(url, jsonObjectUnlike);
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            // Replaces the layout manager and adapter of the latest dialog's recycler so it shows
            // the shared list without the removed liker.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }
}
