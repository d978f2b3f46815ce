package com.caldalio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.firestore.DocumentStore;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.FunctionsServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the Firestore stand-in loaded with a test's documents, the functions
 * stand-in on 127.0.0.1 (one per test JVM), Picasso's provider, and a wait for background work.
 */
final class AppHarness {
    private static FunctionsServer server;

    private AppHarness() {
    }

    /** Loads the documents (JSON in DocumentStore's format) and points the app at the functions. */
    static void start(String documentsJson) throws Exception {
        DocumentStore.loadJson(documentsJson);
        if (server == null) {
            server = FunctionsServer.start(0);
        }
        System.setProperty("caldalio.functions.url", "http://127.0.0.1:" + server.port());
        MainActivity.arrayUserDetails = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper, its clock 10 ms on each round (Picasso delivers images late), until
     * the condition holds; background tasks go on meanwhile.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the app");
    }

    /** Hosts the adapter in a RecyclerView on the activity, as a screen would, and binds its rows. */
    static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) throws Exception {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        waitFor(() -> list.getChildCount() == adapter.getItemCount());
        return list;
    }

    /**
     * Puts a real PNG of that size in the device's media store and gives its content Uri. The
     * file is written at the row's DATA path and served as the Uri's stream (Robolectric's media
     * store would hand out file descriptors, which this JVM does not open to it).
     */
    static Uri galleryImage(String name, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 160));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** A real PNG of that size in a temporary file, as a URL the app's image downloads open. */
    static String pngUrl(int width, int height) throws Exception {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }
}
