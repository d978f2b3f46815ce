/*
 * Binds a post's comments into rows and drives delete, like and unlike through Firestore reads and
 * remote function calls. Each row shows the author's photo, name, text and like count, and only
 * the author gets a delete icon. A delete posts the comment to a remote function. commentLikedlt
 * then reloads every comment with its like count, refills the shared list in place and rebinds all
 * rows. Tapping the like row opens a dialog that queries the comment's likers into
 * arrayUserLikeComments. The thumb toggle edits that list locally while likeComment or
 * unlikeComment posts the change and rebinds the dialog's list. The likers list and dialog fields
 * belong to the whole adapter, so they follow whichever dialog was opened last.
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
import android.view.WindowManager;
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

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.MasonryView> {
    /**
     * Used to inflate the likes dialog and build its list; AlertDialog.Builder needs a context
     * that can show a window, such as an activity.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy; a reload after a delete clears and refills it in
     * place, so the caller sees the new comments too.
     */
    private List<ArrayComments> arrcomments;
    /**
     * Post whose comments subcollection every query and remote call here addresses.
     */
    private String strpostId;
    private OnItemClickListenerCallback mCallback;
    /**
     * Signed-in user when the adapter is built; a user must be signed in, as binds, likes and
     * deletes all read its uid.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Firestore handle for the likers query and the reload task's reads.
     */
    private FirebaseFirestore mFireDb;
    /**
     * Optional view with the post's comment count; it may be null, and each write to it checks
     * first.
     */
    private TextView id_feature_post_comments;
    /**
     * This adapter's list of who liked the comment whose dialog is open. Each successful dialog
     * load clears and refills it.
     */
    private ArrayList<ArrayUserLikeComments> arrayUserLikeComments;
    /**
     * Recycler of the likes dialog opened last; reassigned on each open, it also lets a query
     * result tell whether its own dialog is still the current one.
     */
    RecyclerView mmylikespostRecyclerView;
    /**
     * Adapter and layout manager last built for a likes dialog; each successful load replaces
     * them.
     */
    RecyclerView.Adapter mmylikespostAdapter;
    GridLayoutManager mmylikespostLayoutManager;

    /**
     * Progress overlay from the caller, shown when a delete starts and hidden when the reload that
     * follows ends.
     */
    RelativeLayout id_rel_progress;
    String id_commentcounts;


    public AdapterComments(Context context, List<ArrayComments> arrcomments,
                           String strpostId, TextView id_feature_post_comments, RelativeLayout id_rel_progress) {
        mContext = context;
        this.arrcomments = arrcomments;
        this.strpostId = strpostId;
        this.id_feature_post_comments = id_feature_post_comments;
        this.id_rel_progress = id_rel_progress;
        FirebaseAuth.getInstance().getCurrentUser();
        // Initialize Firestore
        mFireDb = FirebaseFirestore.getInstance();
        arrayUserLikeComments = new ArrayList<ArrayUserLikeComments>();


    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, while false leaves attaching the row to RecyclerView.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_comments,
                parent, false);
        MasonryView mv = new MasonryView(mView);
        return mv;
    }

    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, final int position) {
        // Each bind sets every view the row shows, because RecyclerView hands back rows that still
        // show an earlier comment.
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
                // The id comes from the list at the current position, so the request names the
                // comment this row shows now.
                String myPostCommentid = arrcomments.get(holder.getAdapterPosition()).getMyPostCommentid();
                id_rel_progress.setVisibility(View.VISIBLE);
                // The argument order postId, commentId, progress view, row must match the casts in
                // deleteFeatureComment.doInBackground.
                new deleteFeatureComment().execute(strpostId, myPostCommentid, id_rel_progress, holder);
                // The counter, when one was handed, is lowered locally before the server answers,
                // e.g. 5 comments shows 4. The reload that follows sets it to the comments read.
                int size = arrcomments.size() - 1;
                if (id_feature_post_comments != null) {
                    id_feature_post_comments.setText(String.valueOf(size));
                }

            }
        });

        // Only the author's rows show the delete icon; the like row is visible on every row, so
        // anyone can open the likers dialog.
        if (arrcomments.get(position).getMyPostCommentuserId().equals(user.getUid())) {
            holder.id_dlt_comment.setVisibility(View.VISIBLE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        } else {
            holder.id_dlt_comment.setVisibility(View.GONE);
            holder.ll_like_count.setVisibility(View.VISIBLE);
        }
        // The stored count is a string: null shows 0 like, 1 shows 1 like, and any other value,
        // such as 7 or 0, uses likes, e.g. 7 likes.
        if (arrcomments.get(position).getMyPostCommentCount() == null) {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText("0");
        } else if (arrcomments.get(position).getMyPostCommentCount().equals("1")) {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
        } else {
            holder.id_like_text.setText("likes");
            holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
        }
        holder.ll_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and points the shared recycler field at its list.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent, so the view gets no layout params from one; the next
                // lines set wrap content for both sides.
                View dialogView = layoutInflaterAndroid.inflate(R.layout.messagebox_comments_like, null);

                mmylikespostRecyclerView = dialogView.findViewById(R.id.recycler_id_users_like_comments);
                dialogView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

                builder.setView(dialogView);

                final ImageView id_like_comment = dialogView.findViewById(R.id.id_like_comment);
                // The thumb waits for this comment's likers, which decide between like and unlike.
                id_like_comment.setEnabled(false);

                // Loads everyone who liked this comment. The dialog is shown at once, and the
                // list, icon and adapter fill in when the query returns. If the query fails, or
                // another dialog was opened meanwhile, none of them are filled.
                mFireDb.collection("posts").document(strpostId)
                        .collection("comments").document(arrcomments.get(position).getMyPostCommentid())
                        .collection("commentLikedBy").get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful() && mmylikespostRecyclerView == dialogView.findViewById(R.id.recycler_id_users_like_comments)) {
                                    // Cleared on each successful load so the list holds only this
                                    // comment's likers.
                                    arrayUserLikeComments.clear();
                                    // Each liker document must hold displayName, photoUrl and
                                    // userId, since toString is called on all three.
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        ArrayUserLikeComments arrayUserLikeComment = new ArrayUserLikeComments();
                                        HashMap<String, Object> likePost = (HashMap<String, Object>) document.getData();

                                        arrayUserLikeComment.setCommentsLikesDisplayName(likePost.get("displayName").toString());
                                        arrayUserLikeComment.setCommentsLikesPhotourl(likePost.get("photoUrl").toString());
                                        arrayUserLikeComment.setCommentsLikesuserId(likePost.get("userId").toString());

                                        arrayUserLikeComments.add(arrayUserLikeComment);


                                    }
                                    // The thumb starts filled when the signed-in uid is among this
                                    // comment's likers and outlined otherwise.
                                    boolean simpleLikeUser = false;
                                    for (int j = 0; j < arrayUserLikeComments.size(); j++) {
                                        if (arrayUserLikeComments.get(j).getCommentsLikesuserId().equals(user.getUid())) {
                                            simpleLikeUser = true;
                                            break;
                                        }
                                    }
                                    if (simpleLikeUser) {
                                        id_like_comment.setImageResource(R.drawable.ic_like_button);
                                    } else {
                                        id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);
                                    }
                                    // A new AdapterUserLikeComments over the shared likers list is
                                    // set each time, in one vertical column.
                                    mmylikespostRecyclerView.setHasFixedSize(true);
                                    mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                                    mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
                                    mmylikespostAdapter = new AdapterUserLikeComments(mContext,
                                            arrayUserLikeComments);
                                    mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
                                    mmylikespostAdapter.notifyDataSetChanged();
                                    // Enabled last, once the likers list, icon and dialog adapter
                                    // are all set, so a tap decides like or unlike from this
                                    // comment's likers.
                                    id_like_comment.setEnabled(true);
                                }

                            }
                        });

                // The dialog shows before the query finishes, so its list starts empty and the
                // disabled thumb ignores taps until the list fills.
                builder.show();

                id_like_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decision comes from the local list, which the query above filled
                        // with this comment's likers before the thumb was enabled.
                        boolean isUserLiked = false;
                        // likedIndex is only read when a match sets isUserLiked, so its start
                        // value 0 never decides a removal.
                        int likedIndex = 0;
                        for (int i = 0; i < arrayUserLikeComments.size(); i++) {
                            if (arrayUserLikeComments.get(i).getCommentsLikesuserId().equals(user.getUid())) {
                                isUserLiked = true;
                                likedIndex = i;
                                break;
                            }
                        }
                        if (isUserLiked) {
                            // This handler uses the position captured at bind time, while the
                            // delete handler reads the row's current adapter position.
                            new unlikeComment().execute(strpostId, arrcomments.get(position)
                                    .getMyPostCommentid(), id_like_comment);
                            id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);

                            arrayUserLikeComments.remove(likedIndex);
                            // The row's count becomes the local likers size before the server
                            // answers, e.g. 3 likers including the user drop to 2.
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                        } else {
                            id_like_comment.setImageResource(R.drawable.ic_like_button);
                            new likeComment().execute(strpostId, arrcomments.get(position)
                                    .getMyPostCommentid(), id_like_comment);
                            // This local entry mirrors the commentLikedBy fields, so the dialog
                            // list shows the user before any reload; a user without a photo has none.
                            ArrayUserLikeComments arrayUserLikeComment = new ArrayUserLikeComments(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(), user.getDisplayName(), user.getUid());
                            // The same shared list the dialog's adapter shows, so the rebind after
                            // the request includes this entry.
                            arrayUserLikeComments.add(arrayUserLikeComment);

                            // Counted the same way: 2 likers without the user become 3.
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));

                        }
                    }
                });
            }
        });


    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list, which the reload refills.
        return arrcomments.size();
    }

    /**
     * Caches one comment row's views so binds and the reload task can set them without looking
     * them up again.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        ImageView id_user_photo_comment, id_dlt_comment;
        TextView id_user_name_comment, id_user_comment_txt, id_main_comment_likes_count, no_comment_like, id_like_text;

        LinearLayout ll_like_count;

        public MasonryView(View itemView) {
            super(itemView);
            this.id_user_photo_comment = itemView.findViewById(R.id.id_user_photo_comment);
            this.id_user_name_comment = itemView.findViewById(R.id.id_user_name_comment);
            this.id_user_comment_txt = itemView.findViewById(R.id.id_user_comment_txt);
            this.id_dlt_comment = itemView.findViewById(R.id.id_dlt_comment);
            this.ll_like_count = itemView.findViewById(R.id.ll_like_count);
            this.id_main_comment_likes_count = itemView.findViewById(R.id.id_main_comment_likes_count);
            this.no_comment_like = itemView.findViewById(R.id.no_comment_like);
            this.id_like_text = itemView.findViewById(R.id.id_like_text);
        }

    }

    /**
     * Sends one delete request off the main thread, then, on the main thread, starts the reload
     * that refreshes the list and hides the progress.
     */
    public class deleteFeatureComment extends AsyncTask<Object, String, String> {
        String postid;
        RelativeLayout id_rel_progress;
        MasonryView holder;
        /**
         * Each task gets its own NetworkConnect for its one request.
         */
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";

        /**
         * Arguments arrive as Objects in the order postId, commentId, progress view, row; the last
         * two are kept for onPostExecute.
         */
        protected String doInBackground(Object... dataObjects) {
            postid = (String) dataObjects[0];
            String commentid = (String) dataObjects[1];
            id_rel_progress = (RelativeLayout) dataObjects[2];
            holder = (MasonryView) dataObjects[3];
            // The body names the post, the comment and the requesting uid.
            JSONObject postData = new JSONObject();
            try {
                postData.put("postId", postid);
                postData.put("commentId", commentid);
                postData.put("userId", user.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sUrl = String.format("https://functions.example/deletePostComment");
            strResp = nt.postResp(sUrl, postData);

            return strResp;
        }

        @Override
        protected void onPostExecute(String strResp) {
            // The reload starts whatever the response held, and it receives the row and the
            // progress view in that order.
            new commentLikedlt().execute(holder, id_rel_progress);


        }
    }

    // Reloads the post's comments with their like counts and refreshes the given row.
    public class commentLikedlt extends AsyncTask<Object, String, String> {
        MasonryView holder;
        RelativeLayout id_rel_progress;
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";
        /**
         * The comments read, kept apart from the adapter's list, which only the main thread
         * changes; null when the query failed.
         */
        List<ArrayComments> reloaded = new ArrayList<>();

        /**
         * Arguments are the row, then the progress view, matching the call in
         * deleteFeatureComment.
         */
        protected String doInBackground(Object... dataObjects) {

            holder = (MasonryView) dataObjects[0];
            id_rel_progress = (RelativeLayout) dataObjects[1];

            // Comments come back newest first by commentEpoc.
            Task<QuerySnapshot> querySnapshot =
                    mFireDb.collection("posts").document(strpostId)
                            .collection("comments")
                            .orderBy("commentEpoc", Query.Direction.DESCENDING)
                            .get();
            try {
                // Tasks.await blocks until the read ends and may not run on the main thread, so
                // these reads must stay in doInBackground.
                QuerySnapshot qs = Tasks.await(querySnapshot);
                List<DocumentSnapshot> PostsDocumentSnapshot = qs.getDocuments();
                if (PostsDocumentSnapshot.size() != 0) {
                    for (int i = 0; i < PostsDocumentSnapshot.size(); i++) {
                        DocumentSnapshot documentPostsSnapshot = PostsDocumentSnapshot.get(i);
                        ArrayComments postsComments = new ArrayComments();
                        HashMap<String, Object> data = (HashMap<String, Object>) documentPostsSnapshot.getData();

                        // Each comment document must carry commentText, displayName, photoUrl, id,
                        // userId and postUserid, as toString is called on each.
                        postsComments.setMyPostCommentText(data.get("commentText").toString());

                        postsComments.setMyPostCommentDisplayName(data.get("displayName").toString());
                        postsComments.setMyPostCommentPhotourl(data.get("photoUrl").toString());
                        postsComments.setMyPostCommentid(data.get("id").toString());
                        postsComments.setMyPostCommentuserId(data.get("userId").toString());
                        postsComments.setMyPostCommentpostUserid(data.get("postUserid").toString());

                        reloaded.add(postsComments);

                        // Each comment then waits for its own counts read, so n comments cost n
                        // plus 1 reads in sequence, e.g. 4 comments take 5 reads.
                        Query mQueryCountLike = mFireDb.collection("posts").document(strpostId)
                                .collection("comments")
                                .document(reloaded.get(i).getMyPostCommentid())
                                .collection("counts");
                        Task<QuerySnapshot> querySnapshotCountLike = mQueryCountLike.get();
                        QuerySnapshot snapReferce = Tasks.await(querySnapshotCountLike);
                        List<DocumentSnapshot> documentsRequest = snapReferce.getDocuments();
                        if (documentsRequest.size() != 0) {
                            for (int j = 0; j < documentsRequest.size(); j++) {
                                DocumentSnapshot documentPostsRequest = documentsRequest.get(j);
                                HashMap<String, Object> countLikes = (HashMap<String, Object>) documentPostsRequest.getData();
                                // Only a count document holding simpleLike sets the count; when
                                // several do, the last one read wins, and with none the count
                                // stays null and the row shows 0 like.
                                if (countLikes.containsKey("simpleLike")) {
                                    postsComments.setMyPostCommentCount(String.valueOf(countLikes.get("simpleLike")));
                                }
                                reloaded.get(i).setMyPostCommentCount(postsComments.getMyPostCommentCount());

                            }

                        }


                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                reloaded = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                reloaded = null;
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String strResp) {
            // A failed reload keeps the comments shown before it.
            if (reloaded != null) {
                // Example: 5 comments shown, one deleted and 4 read back; the shared list now
                // holds those 4 and the counter shows 4.
                arrcomments.clear();
                arrcomments.addAll(reloaded);
            }
            if (id_feature_post_comments != null) {
                id_feature_post_comments.setText(String.valueOf(arrcomments.size()));
            }
            for (int i = 0; i < arrcomments.size(); i++) {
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
            // Hidden whether the reload succeeded or failed.
            id_rel_progress.setVisibility(View.GONE);
            // The rows follow the reloaded list, so no row is left past its end.
            notifyDataSetChanged();

        }
    }

    /**
     * Posts a like of the comment for the signed-in user, then rebinds the last opened dialog's
     * list on the main thread.
     */
    public class likeComment extends AsyncTask<Object, String, String> {
        ImageView id_like_comment;

        String commentId;
        /**
         * Shadows the adapter's field of the same name, so the adapter built in onPostExecute is
         * kept on this task, while the layout manager goes to the outer field.
         */
        RecyclerView.Adapter mmylikespostAdapter;
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";

        /**
         * Arguments are postId, commentId and the thumb view, in the order the like click passes
         * them.
         */
        protected String doInBackground(Object... dataObjects) {
            String postId = (String) dataObjects[0];
            commentId = (String) dataObjects[1];
            id_like_comment = (ImageView) dataObjects[2];

            JSONObject postData = new JSONObject();

            try {
                postData.put("postId", postId);
                postData.put("commentId", commentId);
                postData.put("likeUserId", user.getUid());
                postData.put("likeType", "simpleLike");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sUrl = String.format("https://functions.example/likeThisComment");

            strResp = nt.postResp(sUrl, postData);
            return strResp;
        }

        @Override
        protected void onPostExecute(String strResp) {


            // Rebinds the likes list in the most recently opened dialog from the adapter's
            // likers list.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext,
                    arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Posts the removal of the signed-in user's like, then rebinds the dialog list as likeComment
     * does.
     */
    public class unlikeComment extends AsyncTask<Object, String, String> {
        ImageView id_like_comment;

        String commentId;
        RecyclerView.Adapter mmylikespostAdapter;
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";

        /**
         * The body matches likeComment's; only the endpoint differs.
         */
        protected String doInBackground(Object... dataObjects) {
            String postId = (String) dataObjects[0];
            commentId = (String) dataObjects[1];
            id_like_comment = (ImageView) dataObjects[2];

            JSONObject postData = new JSONObject();

            try {
                postData.put("postId", postId);
                postData.put("commentId", commentId);
                postData.put("likeUserId", user.getUid());
                postData.put("likeType", "simpleLike");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sUrl = String.format("https://functions.example/removeCommentLike");

            strResp = nt.postResp(sUrl, postData);
            return strResp;
        }

        @Override
        protected void onPostExecute(String strResp) {

            // The rebind shows the local likers list, from which the click has already removed the
            // user.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext,
                    arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();

        }
    }


}
