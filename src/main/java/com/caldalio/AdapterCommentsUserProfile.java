/*
 * Shows a post's comments as rows with the author's photo, name and text, with the like area
 * hidden and a delete button shown only to the comment's author. A delete tap starts
 * UserProfile.DeleteComment and writes the list size minus one into a comment-count view supplied
 * by the screen. The class also carries like and unlike tasks with the same request bodies as the
 * notification adapter's. This class never starts them, and their onPostExecute returns early
 * while no likes dialog view is set.
 */
package com.caldalio;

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

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCommentsUserProfile extends RecyclerView.Adapter<AdapterCommentsUserProfile.MasonryView>
{
    private Context mContext;
    private List<ArrayComments> arrcomments;
    private OnItemClickListenerCallback mCallback;
    /**
     * Must be non-null when rows bind and when tasks run, since getUid is called on it without a
     * check.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Static and shared by all instances; every constructor reassigns it.
     */
    private static FirebaseFirestore mFireDb;
    /**
     * This adapter's likers list; the screen shows no like dialog, so it stays empty.
     */
    private ArrayList<ArrayUserLikeComments> arrayUserLikeComments;
    /**
     * Dialog view, layout manager and adapter for a likes list. No code in this class assigns the
     * recycler view.
     */
    RecyclerView mmylikespostRecyclerView;
    GridLayoutManager mmylikespostLayoutManager;
    RecyclerView.Adapter mmylikespostAdapter;

    /**
     * Post id passed to DeleteComment and to the tasks' request body.
     */
    private String strpostId;
    /**
     * Count view owned by the screen; each delete tap overwrites its text.
     */
    private TextView id_my_post_comments_count;


    public AdapterCommentsUserProfile(Context mContext, List<ArrayComments> arrcomments, String strpostId,TextView id_my_post_comments_count)
    {
        this.mContext = mContext;
        this.arrcomments= arrcomments;
        this.strpostId= strpostId;
        user = FirebaseAuth.getInstance().getCurrentUser();
        this.id_my_post_comments_count= id_my_post_comments_count;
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
        // Set on every bind, and nothing here makes it visible, so recycled rows never show the
        // like area.
        holder.ll_like_count.setVisibility(View.GONE);

        Picasso.get().load(arrcomments.get(position).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
        holder.id_user_name_comment.setText(arrcomments.get(position).getMyPostCommentDisplayName());
        holder.id_user_comment_txt.setText(arrcomments.get(position).getMyPostCommentText());

        // Reads the comment id at the bind-time position when tapped; the list itself is not
        // changed here.
        holder.id_dlt_comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String strcmntId = arrcomments.get(position).getMyPostCommentid();
                new UserProfile.DeleteComment().execute(strpostId, strcmntId);
                // The count comes from the list size at tap time. With 5 comments it shows 4, and
                // a second tap before the list shrinks shows 4 again.
                id_my_post_comments_count.setText(String.valueOf(arrcomments.size() - 1));
            }
        });

        // Only the author sees the delete button, also in a recycled row.
        // The comment's user id must be non-null and a user must be signed in.
        if(arrcomments.get(position).getMyPostCommentuserId().equals(user.getUid()))
        {
            holder.id_dlt_comment.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.id_dlt_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return arrcomments.size();
    }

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
     * The call to execute passes the post id, the comment id, then an ImageView; doInBackground
     * casts them by position.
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
            JSONObject args = new JSONObject();

            try
            {
                // Same body as the notification adapter's tasks: ids, the signed-in uid as
                // likeUserId, and likeType simpleLike.
                args.put("postId", postId);
                args.put("commentId", commentId);
                args.put("likeUserId", user.getUid());
                args.put("likeType", "simpleLike");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            String final_url = String.format("https://cloudfunctions.example/removeCommentLike");//removeCommentLike for unlike comment
            // Runs on the background thread; onPostExecute does the same work whatever the
            // response.
            strResp = nt.postResp(final_url,args);
            return strResp;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Runs on the UI thread and rebuilds the dialog list from the shared list, regardless
            // of the response; this screen opens no likes dialog, so there may be none.
            if (mmylikespostRecyclerView == null)
            {
                return;
            }
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same arguments and body as unlikeComment in this class, posted to the like endpoint.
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
            // The same early return as in unlikeComment keeps a missing dialog view from being
            // touched.
            if (mmylikespostRecyclerView == null)
            {
                return;
            }
            mmylikespostRecyclerView.setHasFixedSize(true);
            mmylikespostLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
            mmylikespostRecyclerView.setLayoutManager(mmylikespostLayoutManager);
            // Assigns the task's own adapter field, which shadows the outer one of the same name.
            mmylikespostAdapter = new AdapterUserLikeComments(mContext, arrayUserLikeComments);
            mmylikespostRecyclerView.setAdapter(mmylikespostAdapter);
            mmylikespostAdapter.notifyDataSetChanged();
        }
    }
}
