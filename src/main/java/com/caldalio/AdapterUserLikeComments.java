/*
 * Lists the entries of the list given to the constructor, each row showing a photo that Picasso
 * loads from the entry's URL and the entry's display name. Rows take no clicks. The current
 * Firebase user is read once, when the adapter is created, and held in a field.
 */
package com.caldalio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterUserLikeComments extends RecyclerView.Adapter<AdapterUserLikeComments.MasonryView> {

    private Context mContext;
    private List<ArrayUserLikeComments> arruserlikecomments;
    /**
     * getCurrentUser() returns null when no one is signed in, so this field can be null.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    public AdapterUserLikeComments(Context context, List<ArrayUserLikeComments> userlikecomments) {
        this.mContext = context;
        this.arruserlikecomments = userlikecomments;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recycler_comments_like, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        // Every bind starts a fresh Picasso load for the row's ImageView, so a recycled row
        // switches to the image of the entry it now shows.
        Picasso.get().load(arruserlikecomments.get(position).getCommentsLikesPhotourl()).into(holder.id_comments_profile_image);
        holder.id_comments_user_name.setText(arruserlikecomments.get(position).getCommentsLikesDisplayName());

    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor; changes to that list show only
        // after a notify call.
        return arruserlikecomments.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {
        ImageView id_comments_profile_image;
        TextView id_comments_user_name;
        Button friendlist_add_btn;

        public MasonryView(View itemView) {
            super(itemView);
            id_comments_profile_image = itemView.findViewById(R.id.id_comments_profile_image);
            id_comments_user_name = itemView.findViewById(R.id.id_comments_user_name);

        }
    }
}
