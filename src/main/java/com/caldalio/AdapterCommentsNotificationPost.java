/*
 * Shows the comments of one post as rows with the author's photo, name and text, a delete button
 * visible only to the comment's author, and a like count. Tapping a row's like area opens a dialog
 * that loads that comment's likers from Firestore into the adapter-wide list, marks the thumb icon
 * by whether the signed-in user is among them, and lists them in a one-column grid. Tapping the
 * thumb updates the icon, the list and the row count at once. It then starts likeComment or
 * unlikeComment, which posts the change to a remote endpoint off the UI thread and afterwards
 * rebuilds the dialog's list. The dialog's recycler view and layout manager are adapter fields, so
 * the tasks refresh the most recently opened dialog.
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
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCommentsNotificationPost extends RecyclerView.Adapter<AdapterCommentsNotificationPost.MasonryView>
{
    private Context mContext;
    private List<ArrayComments> arrcomments;
    private OnItemClickListenerCallback mCallback;
    /**
     * Read again in the constructor. It must be non-null, because binding and both tasks call
     * getUid on it without a check.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Static, so all instances share it; each constructor assigns it from
     * FirebaseFirestore.getInstance().
     */
    private static FirebaseFirestore mFireDb;
    /**
     * This adapter's likers list, shared by its dialogs and both task classes.
     */
    private ArrayList<ArrayUserLikeComments> arrayUserLikeComments;
    /**
     * The recycler view of the likes dialog opened last, with its layout manager and adapter
     * below. Each dialog opening overwrites them, and both the fetch callback and the tasks read
     * them.
     */
    RecyclerView mmylikespostRecyclerView;
    GridLayoutManager mmylikespostLayoutManager;
    RecyclerView.Adapter mmylikespostAdapter;

    /**
     * Id of the post whose comments are listed. It is used in the Firestore path and sent as
     * postId by both tasks.
     */
    private String strpostId;
    private TextView id_notificationpost_comments_count;


    /**
     * Keeps the caller's comments list by reference, so the adapter reads that list directly
     * rather than a copy.
     */
    public AdapterCommentsNotificationPost(Context mContext, List<ArrayComments> arrcomments,String strpostId,TextView id_notificationpost_comments_count)
    {
        this.mContext = mContext;
        this.arrcomments= arrcomments;
        this.strpostId= strpostId;
        this.id_notificationpost_comments_count= id_notificationpost_comments_count;
        user = FirebaseAuth.getInstance().getCurrentUser();
        mFireDb = FirebaseFirestore.getInstance();
        arrayUserLikeComments = new ArrayList<ArrayUserLikeComments>();
    }

    @Override
    @NonNull
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_comments, parent, false);
        return new MasonryView(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, final int position)
    {
        Picasso.get().load(arrcomments.get(position).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
        holder.id_user_name_comment.setText(arrcomments.get(position).getMyPostCommentDisplayName());
        holder.id_user_comment_txt.setText(arrcomments.get(position).getMyPostCommentText());

        // The listener captures the bind-time position and reads the comment id only on click.
        // Deletion goes through UserProfile.DeleteComment with the post and comment ids; this
        // adapter does not remove the item from its own list.
        holder.id_dlt_comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String strcmntId = arrcomments.get(position).getMyPostCommentid();
                new UserProfile.DeleteComment().execute(strpostId, strcmntId);
            }
        });

        // Both visibilities are set in each branch because rows are recycled and may still carry
        // another comment's state. The like area is visible either way. The comment's user id must
        // be non-null for equals to be called.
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

        // The count is a String. Null gives count 0 with the label like, and "1" gives the label
        // like. Any other value, including "0" or "7", takes the label likes, so "0" shows 0
        // likes.
        if(arrcomments.get(position).getMyPostCommentCount()==null)
        {
            holder.id_like_text.setText("like");
            holder.id_main_comment_likes_count.setText("0");
        }
        else
        {
            if (arrcomments.get(position).getMyPostCommentCount().equals("1"))
            {
                holder.id_like_text.setText("like");
                holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
            }
            else
            {
                holder.id_like_text.setText("likes");
                holder.id_main_comment_likes_count.setText(String.valueOf(arrcomments.get(position).getMyPostCommentCount()));
            }
        }

        // Each tap builds a fresh dialog for this comment and fetches its likers again.
        holder.ll_like_count.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
                // Inflated without a parent, so the wrap-content layout params are set by hand two
                // lines below.
                View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.messagebox_comments_like, null);
                // Stored in the shared field; the fetch callback compares against it to tell
                // whether a newer dialog has replaced this one.
                mmylikespostRecyclerView = mView.findViewById(R.id.recycler_id_users_like_comments);
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                mBuilder.setView(mView);

                final ImageView id_like_comment = mView.findViewById(R.id.id_like_comment);
                // The thumb waits for this comment's likers, which decide between like and unlike.
                id_like_comment.setEnabled(false);

                // Each document under posts/{postId}/comments/{commentId}/commentLikedBy stands
                // for one liker and must hold displayName, photoUrl and userId.
                CollectionReference postsRef = mFireDb.collection("posts").document(strpostId).collection("comments").document(arrcomments.get(position).getMyPostCommentid()).collection("commentLikedBy");
                Query query = postsRef;
                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
                {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task)
                    {
                        // The identity check passes only while the shared field still points at
                        // this dialog's recycler view.
                        if (task.isSuccessful() && mmylikespostRecyclerView == mView.findViewById(R.id.recycler_id_users_like_comments))
                        {
                            // Cleared before refilling so that reopening the dialog does not
                            // duplicate likers. If the query fails, or another dialog was opened
                            // meanwhile, the list keeps its previous contents and the icon keeps
                            // its layout default and stays disabled.
                            arrayUserLikeComments.clear();
                            for (QueryDocumentSnapshot document : task.getResult())
                            {
                                ArrayUserLikeComments arrUser = new ArrayUserLikeComments();
                                // A document lacking any of the three fields makes toString throw
                                // a NullPointerException inside this callback.
                                HashMap<String, Object> myMap = (HashMap<String, Object>) document.getData();

                                arrUser.setCommentsLikesDisplayName(myMap.get("displayName").toString());
                                arrUser.setCommentsLikesPhotourl(myMap.get("photoUrl").toString());
                                arrUser.setCommentsLikesuserId(myMap.get("userId").toString());

                                arrayUserLikeComments.add(arrUser);
                            }

                            // A linear scan for the signed-in user's uid; the result picks the
                            // filled or the outline thumb.
                            boolean isLiked = false;
                            for(int j =0;j<arrayUserLikeComments.size();j++)
                            {
                                if (arrayUserLikeComments.get(j).getCommentsLikesuserId().equals(user.getUid()))
                                {
                                    isLiked = true;
                                    break;
                                }
                            }
                            if(isLiked)
                            {
                                id_like_comment.setImageResource(R.drawable.ic_like_button);
                            }
                            else {
                                id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);
                            }

                            // A new one-column grid and a new AdapterUserLikeComments over the
                            // shared list are attached on every successful fetch.
                            mmylikespostRecyclerView.setHasFixedSize(true);
                            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
                            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
                            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
                            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
                            mmylikespostAdapter.notifyDataSetChanged();
                            // Enabled only here, so the thumb's click handler can run only after
                            // this comment's likers have loaded.
                            id_like_comment.setEnabled(true);
                        }
                    }
                });
                // Shown before the fetch completes. The click handler set next is in place before
                // the icon can be tapped, since the icon stays disabled until the callback enables
                // it.
                mBuilder.show();

                id_like_comment.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Like state is read from the local list, not the server. It reflects this
                        // comment's fetch plus any local toggles since then.
                        boolean isLiked = false;
                        // Declared outside the loop so that, after break, i is the index of the
                        // user's entry for the removal below; with likers [A, B, me] it ends at 2.
                        int i = 0;
                        for(i =0;i<arrayUserLikeComments.size();i++)
                        {
                            if (arrayUserLikeComments.get(i).getCommentsLikesuserId().equals(user.getUid()))
                            {
                                isLiked = true;
                                break;
                            }
                        }
                        if(isLiked)//unlike
                        {
                            // The task starts before the local removal, but its onPostExecute is
                            // posted to the UI thread and runs after this handler returns. It
                            // therefore rebuilds the dialog from the list without the user.
                            new unlikeComment().execute(strpostId, arrcomments.get(position).getMyPostCommentid(),id_like_comment);
                            id_like_comment.setImageResource(R.drawable.ic_outline_thumb_up_alt_24px);
                            arrayUserLikeComments.remove(i);
                            // The row shows the local list size, for example 3 likers minus the
                            // user gives 2. The like/likes label is not changed here.
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));

                        }
                        else
                        {
                            id_like_comment.setImageResource(R.drawable.ic_like_button);
                            // As with unlike, onPostExecute runs later on the UI thread, so its
                            // rebuild sees the list with the user added on the next lines.
                            new likeComment().execute(strpostId, arrcomments.get(position).getMyPostCommentid(),id_like_comment);
                            // A signed-in user without a photo URL is listed without one.
                            ArrayUserLikeComments arrUser = new ArrayUserLikeComments(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(),user.getDisplayName(),user.getUid());
                            arrayUserLikeComments.add(arrUser);
                            holder.id_main_comment_likes_count.setText(String.valueOf(arrayUserLikeComments.size()));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrcomments.size();
    }

    /**
     * Caches the row's views once per holder so binding does not look them up again.
     */
    class MasonryView extends RecyclerView.ViewHolder
    {
        ImageView id_user_photo_comment;
        TextView id_user_name_comment,id_user_comment_txt,id_main_comment_likes_count,no_comment_like,id_like_text;
        ImageView id_dlt_comment;
        LinearLayout ll_like_count;

        public MasonryView(View itemView)
        {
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
     * The call to execute must pass the post id, the comment id and the thumb ImageView in that
     * order, because doInBackground casts them by position.
     */
    public class unlikeComment extends AsyncTask<Object, String, String>
    {
        NetworkConnect nt = new NetworkConnect();
        String strResp = "",postId,commentId;
        ImageView id_like_comment;
        RecyclerView.Adapter mmylikespostAdapter;

        @Override
        protected String doInBackground(Object... objects)
        {
            postId = (String) objects[0];
            commentId = (String) objects[1];
            id_like_comment = (ImageView) objects[2];
            // Request body: the post and comment ids, the signed-in user's uid as likeUserId, and
            // a fixed likeType of simpleLike.
            JSONObject args = new JSONObject();

            try
            {
                args.put("postId", postId);
                args.put("commentId", commentId);
                args.put("likeUserId", user.getUid());
                args.put("likeType", "simpleLike");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // String.format with no arguments returns the address unchanged.
            String final_url = String.format("https://cloudfunctions.example/removeCommentLike");//removeCommentLike for unlike comment
            // Runs on the background thread. The response string reaches onPostExecute, whose
            // rebuild does not depend on it.
            strResp = nt.postResp(final_url,args);
            return strResp;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Runs on the UI thread. The adapter assigned below is the task's own field, which
            // shadows the outer one, while the layout manager written here is the outer field.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the same arguments and sends the same body as unlikeComment, but posts to the like
     * endpoint instead.
     */
    public class likeComment extends AsyncTask<Object, String, String>
    {
        NetworkConnect nt = new NetworkConnect();
        String strResp = "",postId,commentId;
        ImageView id_like_comment;
        RecyclerView.Adapter mmylikespostAdapter;
        @Override
        protected String doInBackground(Object... objects)
        {
            postId = (String) objects[0];
            commentId = (String) objects[1];
            id_like_comment = (ImageView) objects[2];
            JSONObject args = new JSONObject();

            try
            {
                args.put("postId", postId);
                args.put("commentId", commentId);
                args.put("likeUserId", user.getUid());
                args.put("likeType", "simpleLike");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            String final_url = String.format("https://cloudfunctions.example/likeThisComment");
            strResp = nt.postResp(final_url,args);
            return strResp;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Rebuilds the latest dialog's list from the shared list, which already holds the
            // user's local addition.
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }
}
