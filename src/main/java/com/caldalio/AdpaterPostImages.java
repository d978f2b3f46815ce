/*
 * Shows images given as Base64 strings, each row with the decoded image, an editable caption and a
 * cancel button. Captions live in arrCaption, indexed like the image list: each row's EditText
 * carries its position as its view id, and a TextWatcher added once per holder writes every edit
 * into arrCaption at that id. Binding grows arrCaption to cover the row before it sets the text,
 * and cancel taps go to the callback with the row's current position.
 */
package com.caldalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AdpaterPostImages extends RecyclerView.Adapter<AdpaterPostImages.MasonryView> {
    String photopath;
    private Context mContext;
    private List<String> arrattachments;
    private OnItemClickListenerCallback mCallback;
    private ArrayList<String> arrCaption;

    public AdpaterPostImages(Context context, List<String> postimages, ArrayList<String> arrCaption, OnItemClickListenerCallback mCallback) {
        this.mContext = context;
        this.arrattachments = postimages;
        this.mCallback = mCallback;
        this.arrCaption = arrCaption;
    }

    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View photoview = layoutInflater.inflate(R.layout.recycler_post_images, parent, false);


        MasonryView viewHolder = new MasonryView(photoview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        String image = arrattachments.get(position);
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        // Each bind decodes the string again; only a bitmap that decodes is set, and when decoding
        // gives null the ImageView is left as it was.
        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (decodedImage != null) {
            holder.img_attachments.setImageBitmap(decodedImage);
        }

        holder.id_cancel_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getAdapterPosition() is read at tap time, so the callback gets the row's current
                // position even after rows above it moved; it is RecyclerView.NO_POSITION (-1)
                // while the row is being removed. The empty string and the whole image list go
                // along with it, and what happens next is up to the callback.
                mCallback.onItemClick(holder.getAdapterPosition(), "", arrattachments);
            }
        });
        // The id must change before setText below: setText fires afterTextChanged, which writes at
        // the id, so with the old id this row's text would be copied into the caption of the
        // position the holder showed before. With the new id, the watcher writes back the same
        // caption it just read.
        holder.edtxt_caption.setId(position);
        // The watcher's set() needs arrCaption to already hold an entry at this position, or it
        // throws IndexOutOfBoundsException. A new row gets an empty entry; a rebound row shows
        // the caption kept for its position.
        if (arrCaption.size() <= position) {
            arrCaption.add("");
        }
        holder.edtxt_caption.setText(arrCaption.get(position));


    }


    @Override
    public int getItemCount() {
        return arrattachments.size();
    }


    class MasonryView extends RecyclerView.ViewHolder {
        ImageView img_attachments;
        EditText edtxt_caption;
        ImageView id_cancel_image;

        public MasonryView(View itemView) {
            super(itemView);
            img_attachments = itemView.findViewById(R.id.id_img_attachments);
            edtxt_caption = itemView.findViewById(R.id.edtxt_caption);
            id_cancel_image = itemView.findViewById(R.id.id_cancel_image);
            // One watcher per holder, added here rather than on each bind, so binds never stack
            // watchers; it finds its slot through the EditText's id, which every bind updates.
            edtxt_caption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // the caption's view id holds the position of its item
                    arrCaption.set(edtxt_caption.getId(), edtxt_caption.getText().toString());
                }
            });
        }


    }


}
