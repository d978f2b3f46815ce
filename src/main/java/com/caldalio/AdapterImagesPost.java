package com.caldalio;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for one post's images. Each row loads its image through DynamicList, and the row that
 * comes into view writes an "n/" counter into a TextView passed in from outside the rows.
 */
public class AdapterImagesPost extends RecyclerView.Adapter<AdapterImagesPost.MasonryView> {

    private Context mContext;
    private List<ArrayUserImages> arrmypostsimages;
    TextView image_count1;


    public AdapterImagesPost(Context context, List<ArrayUserImages> images, TextView image_count) {
        this.mContext = context;
        this.arrmypostsimages = images;
        this.image_count1 = image_count;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recycler_images_post, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        // With an empty list the row's image is hidden rather than loaded.
        if (arrmypostsimages.size() == 0) {
            holder.img_my_posts.setVisibility(View.INVISIBLE);
        } else {
            // Runs on the thread-pool executor so several rows load in parallel instead of
            // queueing on AsyncTask's serial default executor.
            new DynamicList(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.img_my_posts, arrmypostsimages.get(position).getMyPostImagesurl());

        }


    }

    /**
     * The counter follows the row that comes into view, not the row bound last: a prefetched row
     * is bound before it shows, and a row scrolled back into view shows again without a bind.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MasonryView holder) {
        // The counter is 1-based: the row at adapter position 2 shows "3/".
        image_count1.setText(String.valueOf(holder.getAdapterPosition() + 1) + "/");
    }

    @Override
    public int getItemCount() {
        return arrmypostsimages.size();
    }

    /**
     * Holds the views of one recycler_images_post row.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        ImageView img_my_posts;
        TextView image_count1, image_count2;


        public MasonryView(View itemView) {
            super(itemView);
            img_my_posts = itemView.findViewById(R.id.imageview);
            image_count1 = itemView.findViewById(R.id.image_count1);
            image_count2 = itemView.findViewById(R.id.image_count2);
        }

    }


}
