/*
 * Shows images that arrive as Base64 strings, one string per row, and decodes the string to a
 * bitmap each time its row is bound. No decoded bitmap is kept, so a row that scrolls back into
 * view is decoded again. The row count is the size of the list given to the constructor.
 */
package com.caldalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class AdapterSpecialEvent extends RecyclerView.Adapter<AdapterSpecialEvent.MasonryView> {

    private Context mContext;
    private List<String> arrattachments;
    private OnItemClickListenerCallback mCallback;


    public AdapterSpecialEvent(Context context, List<String> attachments, OnItemClickListenerCallback xCallback) {
        this.mContext = context;
        this.arrattachments = attachments;
        this.mCallback = xCallback;

    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recycler_special_event, parent, false);

        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        String image = arrattachments.get(position);
        // Base64.DEFAULT accepts line breaks in the text; text that is not valid Base64 makes
        // decode() throw IllegalArgumentException, which is not caught here.
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        // decodeByteArray signals bytes it cannot read as an image by returning null rather than
        // throwing.
        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        // On a null bitmap the ImageView is cleared, so a recycled row does not keep the image it
        // showed before.
        if (decodedImage != null) {
            holder.img_special_event.setImageBitmap(decodedImage);
        } else {
            holder.img_special_event.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return arrattachments.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {
        ImageView img_special_event;

        public MasonryView(View itemView) {
            super(itemView);
            img_special_event = itemView.findViewById(R.id.img_special_event);
        }


    }


}
