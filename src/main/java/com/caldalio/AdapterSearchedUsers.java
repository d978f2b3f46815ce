/*
 * Lists users found by a search, with the friend list's row layout and the same photo-and-name
 * binding, and opens UserProfile when a row is tapped. Besides the user id it sends the user's
 * type. AdvanceSearch hands over its own result list and clears and refills that same list, so
 * rows reflect it after a notify call.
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

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterSearchedUsers extends RecyclerView.Adapter<AdapterSearchedUsers.MasonryView> {


    private Context mContext;
    private List<UserFriendData> userdata;


    public AdapterSearchedUsers(Context context, List<UserFriendData> user) {
        this.mContext = context;
        this.userdata = user;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The layout is shared with the friend list, so the view ids looked up in MasonryView are
        // the same ones.
        View photoview = layoutInflater.inflate(R.layout.recyler_my_friends, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {

        Picasso.get().load(userdata.get(position).getPhotourl()).into(holder.friend_list_profile);


        holder.friend_list_username.setText(userdata.get(position).getUserName());

        // Set on every bind, so a recycled row's listener always reads the entry at the position
        // it was last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Intent profile = new Intent(mContext, UserProfile.class);
                profile.putExtra("friendUserId", userdata.get(position).getuserId());
                // Both extras come from the same entry, so the profile screen gets the id and the
                // type of one user.
                profile.putExtra("userType", userdata.get(position).getuserType());
                mContext.startActivity(profile);


            }
        });


    }

    @Override
    public int getItemCount() {
        return userdata.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {
        ImageView friend_list_profile;
        TextView friend_list_username;
        Button friendlist_add_btn;

        public MasonryView(View itemView) {
            super(itemView);
            friend_list_profile = itemView.findViewById(R.id.friend_list_profile);
            friend_list_username = itemView.findViewById(R.id.friend_list_username);

        }
    }
}
