package com.caldalio;

import com.google.firebase.firestore.DocumentStore;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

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

    /** Runs the main looper until the condition holds (background tasks go on meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the app");
    }
}
