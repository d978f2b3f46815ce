/*
 * Lists the users of an ArrayUsersLikeMyPost list with photo and display name, and opens
 * UserProfile for a user when the name is tapped. Only the name TextView takes clicks, not the
 * whole row as in the friend and search adapters. The current Firebase user is read once into a
 * field when the adapter is built.
 */
package com.caldalio;

import android.content.Context;
import android.content.Intent;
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

public class AdapterUsersLikeMyPosts extends RecyclerView.Adapter<AdapterUsersLikeMyPosts.MasonryView> {


    private Context mContext;
    private List<ArrayUsersLikeMyPost> arruserlikes;
    /**
     * getCurrentUser() returns null when no one is signed in, so this field can be null.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    public AdapterUsersLikeMyPosts(Context context, List<ArrayUsersLikeMyPost> userlikes) {
        this.mContext = context;
        this.arruserlikes = userlikes;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recycler_users_like_my_post, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        // Photo and name both come from the entry at position, so the row shows one user's data;
        // Picasso sets the photo once it has loaded.
        Picasso.get().load(arruserlikes.get(position).getMyPostLikesPhotourl()).into(holder.user_photo_like_my_post);
        holder.user_name_like_my_post.setText(arruserlikes.get(position).getMyPostLikesDisplayName());

        // The listener is set again on every bind and replaces the one from the row's earlier use,
        // so a recycled row opens the user it now shows.
        holder.user_name_like_my_post.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                Intent profile = new Intent(mContext, UserProfile.class);
                // The id goes under friendUserId, the same key the friend and search adapters use
                // when they open UserProfile.
                profile.putExtra("friendUserId", arruserlikes.get(position).getMyPostLikesuserId());
                mContext.startActivity(profile);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arruserlikes.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {
        ImageView user_photo_like_my_post;
        TextView user_name_like_my_post;
        Button friendlist_add_btn;

        public MasonryView(View itemView) {
            super(itemView);
            user_photo_like_my_post = itemView.findViewById(R.id.id_user_photo_like_my_post);
            user_name_like_my_post = itemView.findViewById(R.id.id_user_name_like_my_post);

        }
    }
}
