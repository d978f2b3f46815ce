/*
 * Binds a live stream's comments into the same row layout the post comments use, showing each
 * commenter's photo, name and text. The delete icon appears only on rows whose author uid matches
 * the signed-in user. Each row has its own progress view, which a tap on that icon shows.
 */
package com.caldalio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterCommentsLiveStreaming extends RecyclerView.Adapter<AdapterCommentsLiveStreaming.MasonryView> {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; any change to it must be followed by a notify call so
     * the rows match.
     */
    private List<ArrayComments> arrcomments;
    private String liveStreamId;
    private OnItemClickListenerCallback mCallback;
    /**
     * Signed-in user read when the adapter is built; a user must be signed in, as every bind
     * compares its uid.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();


    public AdapterCommentsLiveStreaming(Context context, List<ArrayComments> arrcomments,
                                        String liveStreamId) {
        mContext = context;
        this.arrcomments = arrcomments;
        this.liveStreamId = liveStreamId;
        FirebaseAuth.getInstance().getCurrentUser();

    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, which RecyclerView does
        // itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_comments,
                parent, false);
        MasonryView mv = new MasonryView(mView);
        return mv;
    }

    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, final int position) {
        Picasso.get().load(arrcomments.get(position).getMyPostCommentPhotourl()).into(holder.id_user_photo_comment);
        holder.id_user_name_comment.setText(arrcomments.get(position).getMyPostCommentDisplayName());
        holder.id_user_comment_txt.setText(arrcomments.get(position).getMyPostCommentText());

        holder.id_dlt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.id_rel_progress_live_comments.setVisibility(View.VISIBLE);
                arrcomments.get(position).getMyPostCommentid();
            }
        });

        // Only the comment's author sees the delete icon, also in a recycled row.
        if (arrcomments.get(position).getMyPostCommentuserId().equals(user.getUid())) {
            holder.id_dlt_comment.setVisibility(View.VISIBLE);
        } else {
            holder.id_dlt_comment.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size at each call.
        return arrcomments.size();
    }

    /**
     * Caches the row's views; the progress view is looked up inside the row, so showing it affects
     * only that row.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        ImageView id_user_photo_comment, id_dlt_comment;
        TextView id_user_name_comment, id_user_comment_txt;
        RelativeLayout id_rel_progress_live_comments;

        public MasonryView(View itemView) {
            super(itemView);
            this.id_user_photo_comment = itemView.findViewById(R.id.id_user_photo_comment);
            this.id_user_name_comment = itemView.findViewById(R.id.id_user_name_comment);
            this.id_user_comment_txt = itemView.findViewById(R.id.id_user_comment_txt);
            this.id_dlt_comment = itemView.findViewById(R.id.id_dlt_comment);
            this.id_rel_progress_live_comments = itemView.findViewById(R.id.id_rel_progress_live_comments);
        }

    }


}
