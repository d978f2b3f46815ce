/*
 * Shows a list of users, each row with a profile photo that Picasso loads from a URL and a user
 * name, and opens UserProfile for the tapped row. Rows read straight from the list given to the
 * constructor, so its size is the row count, and a change to it shows only after a notify call.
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

public class AdapterMyFriendList extends RecyclerView.Adapter<AdapterMyFriendList.MasonryView> {


    private Context mContext;
    private List<UserFriendData> userdata;


    public AdapterMyFriendList(Context context, List<UserFriendData> user) {
        this.mContext = context;
        this.userdata = user;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recyler_my_friends, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {

        // Picasso fetches the photo off the main thread and sets it into the ImageView when it
        // arrives; a new load into the same ImageView replaces any earlier request for it.
        Picasso.get().load(userdata.get(position).getPhotourl()).into(holder.friend_list_profile);


        holder.friend_list_username.setText(userdata.get(position).getUserName());

        // The listener is set again on every bind and replaces the one from the row's earlier use,
        // so a recycled row opens the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Intent profile = new Intent(mContext, UserProfile.class);
                // The user id goes out under the friendUserId key and is taken from the entry at
                // the position this row was bound with.
                profile.putExtra("friendUserId", userdata.get(position).getuserId());
                mContext.startActivity(profile);


            }
        });


    }

    @Override
    public int getItemCount() {
        return userdata.size();
    }

    /**
     * The views are looked up once per inflated row here, so binds reuse them without searching
     * the layout again.
     */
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
