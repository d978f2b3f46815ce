package com.caldalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image off the main thread and sets it on the view. Params are the ImageView and
 * the image URL; a failed download leaves the view as it was.
 */
public class DynamicList extends AsyncTask<Object, String, Bitmap> {
    Context context;
    ImageView imageView;

    public DynamicList(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        imageView = (ImageView) params[0];
        String url = (String) params[1];
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
