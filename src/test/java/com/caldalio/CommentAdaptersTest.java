/*
 * Drives the comment adapters against stored documents and the local functions server. Each test
 * calls start(), binds an adapter through AppHarness.show, and taps row or dialog views. It then
 * waits with AppHarness.waitFor until the stored documents and the views reflect the backend's
 * work. start() must run first in every test or loop round, because it reloads the documents and
 * rebuilds the host activity, counter and progress view the adapters write to. The comment list
 * handed in matches the stored comments, newest commentEpoc first.
 */
package com.caldalio;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment adapters as a host screen holds them: in a RecyclerView, over the comments of post
 * p1 (owner u2), signed in as u1, who wrote pc1 and likes pc2.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAdaptersTest {

    /**
     * Keys are document paths, plus $signedIn for the current uid. pc1 is u1's own comment with
     * two likers and a count of 2. pc2 has u1 as its only liker. pc3 has neither likers nor a
     * counts document. Every PHOTO token becomes a readable PNG file URL in start().
     */
    private static final String DATA = """
            {"$signedIn": "u1",
             "users/u1": {"name": "Asha Rao", "photoUrl": "PHOTO"},
             "posts/p1": {"postId": "p1", "userId": "u2"},
             "posts/p1/comments/pc1": {"id": "pc1", "userId": "u1", "postUserid": "u2", "displayName": "Asha Rao",
                 "photoUrl": "PHOTO", "commentText": "I will join", "commentEpoc": 30},
             "posts/p1/comments/pc2": {"id": "pc2", "userId": "u3", "postUserid": "u2", "displayName": "Bharati Shah",
                 "photoUrl": "PHOTO", "commentText": "Count me in", "commentEpoc": 20},
             "posts/p1/comments/pc3": {"id": "pc3", "userId": "u4", "postUserid": "u2", "displayName": "Chitra Desai",
                 "photoUrl": "PHOTO", "commentText": "Which hall?", "commentEpoc": 10},
             "posts/p1/comments/pc1/commentLikedBy/u2": {"userId": "u2", "displayName": "Bhavesh Kulkarni", "photoUrl": "PHOTO"},
             "posts/p1/comments/pc1/commentLikedBy/u3": {"userId": "u3", "displayName": "Bharati Shah", "photoUrl": "PHOTO"},
             "posts/p1/comments/pc1/counts/likes": {"simpleLike": 2},
             "posts/p1/comments/pc2/commentLikedBy/u1": {"userId": "u1", "displayName": "Asha Rao", "photoUrl": "PHOTO"},
             "posts/p1/comments/pc2/counts/likes": {"simpleLike": 1}}
            """;

    private Activity host;
    /**
     * Plays the host screen's comment count; start() sets it to 3, one per comment, and deletes
     * lower it.
     */
    private TextView counter;
    /**
     * The overlay the adapters show during a delete and hide once the reply arrives.
     */
    private RelativeLayout progress;

    /** Loads the documents and gives the host screen's views; returns the comments as it reads them. */
    private ArrayList<ArrayComments> start() throws Exception {
        // A 1×1 PNG, so every photo load in the rows and dialogs succeeds.
        String photo = AppHarness.pngUrl(1, 1);
        AppHarness.start(DATA.replace("PHOTO", photo));
        // setup() runs the activity through create, start and resume, so it can host a visible
        // list.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        counter = new TextView(host);
        counter.setText("3");
        progress = new RelativeLayout(host);
        ArrayList<ArrayComments> comments = new ArrayList<>();
        // Arguments follow the stored comment's fields: text, name, photo, comment id, author uid,
        // post owner uid, like count as text, epoch.
        comments.add(new ArrayComments("I will join", "Asha Rao", photo, "pc1", "u1", "u2", "2", 30));
        comments.add(new ArrayComments("Count me in", "Bharati Shah", photo, "pc2", "u3", "u2", "1", 20));
        // A null like count binds as 0, as the third row's assertions show.
        comments.add(new ArrayComments("Which hall?", "Chitra Desai", photo, "pc3", "u4", "u2", null, 10));
        return comments;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** name | text | like count and word | whether the delete icon shows. */
    private static String row(RecyclerView list, int position) {
        // Child index equals adapter position here because show() waits until every row is laid
        // out and the list is never scrolled.
        View row = list.getChildAt(position);
        // The assertions expect "2 likes" but "1 like" and "0 like", so the word depends on the
        // count.
        return text(row, R.id.id_user_name_comment) + "|" + text(row, R.id.id_user_comment_txt) + "|"
                + text(row, R.id.id_main_comment_likes_count) + " " + text(row, R.id.id_like_text)
                + (row.findViewById(R.id.id_dlt_comment).getVisibility() == View.VISIBLE ? "|delete" : "");
    }

    /** Taps the row's like count and waits for the dialog's likers list to load. */
    private static Dialog likesDialog(RecyclerView list, int position, int likers) throws Exception {
        list.getChildAt(position).findViewById(R.id.ll_like_count).performClick();
        // The tap shows the likers dialog synchronously, so the latest alert dialog is the one
        // just opened.
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView names = dialog.findViewById(R.id.recycler_id_users_like_comments);
        // The adapter is set and filled asynchronously, so the wait is for both the adapter and
        // the expected number of liker rows.
        AppHarness.waitFor(() -> names.getAdapter() != null && names.getChildCount() == likers);
        return dialog;
    }

    @Test
    public void mainAdapterBindsLikesAndDeletesOwnComment() throws Exception {
        ArrayList<ArrayComments> comments = start();
        RecyclerView list = AppHarness.show(host, new AdapterCommentsMain(host, comments, "p1", counter, progress));
        assertEquals("Asha Rao|I will join|2 likes|delete", row(list, 0));
        assertEquals("Bharati Shah|Count me in|1 like", row(list, 1));
        assertEquals("Chitra Desai|Which hall?|0 like", row(list, 2));

        Dialog likes = likesDialog(list, 0, 2);
        RecyclerView names = likes.findViewById(R.id.recycler_id_users_like_comments);
        assertEquals("Bhavesh Kulkarni", text(names.getChildAt(0), R.id.id_comments_user_name));
        // u1 has not liked pc1 yet, so this button adds a like: a liker document for u1 and a
        // third row in the dialog.
        likes.findViewById(R.id.id_like_comment).performClick();
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1/commentLikedBy/u1") != null
                && names.getChildCount() == 3);
        // The count goes from 2 to 3 and is stored as a Long, hence 3L.
        assertEquals(3L, DocumentStore.get("posts/p1/comments/pc1/counts/likes").get("simpleLike"));
        // The row behind the dialog updates its count too.
        assertEquals("3", text(list.getChildAt(0), R.id.id_main_comment_likes_count));

        // Delete: the count drops at once; the reloaded list shows the two comments left.
        list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
        // Checked right after the click with no wait: the counter drops before the backend
        // answers.
        assertEquals("2", counter.getText().toString());
        // The list reloads from the store after the delete, so two rows remain and the former
        // second row is now first.
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1") == null
                && progress.getVisibility() == View.GONE && list.getChildCount() == 2);
        assertEquals("Bharati Shah|Count me in|1 like", row(list, 0));
        assertEquals("Chitra Desai|Which hall?|0 like", row(list, 1));
    }

    @Test
    public void mainAdapterShowsTheRefusalOfABlockedMembersDelete() throws Exception {
        ArrayList<ArrayComments> comments = start();
        // A backend that refuses the delete as the real one does for a blocked member.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] reply = "You can not delete comment as you have blocked this user.".getBytes(StandardCharsets.UTF_8);
            // Status 400 makes NetworkConnect read the error stream, which still returns this body
            // as the reply text.
            exchange.sendResponseHeaders(400, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        refusing.start();
        // Saved so the finally block can point later tests back at the shared functions server.
        String functions = System.getProperty("caldalio.functions.url");
        System.setProperty("caldalio.functions.url", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            RecyclerView list = AppHarness.show(host, new AdapterCommentsMain(host, comments, "p1", counter, progress));
            list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
            AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("You can not delete comment as you have blocked this user.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The refusing server touches no documents, so pc1 stays.
            assertNotNull(DocumentStore.get("posts/p1/comments/pc1"));
            // Nothing was deleted: the count is back and the overlay gone.
            assertEquals("3", counter.getText().toString());
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            System.setProperty("caldalio.functions.url", functions);
            refusing.stop(0);
        }
    }

    @Test
    public void memberWithoutAPhotoLikesInEveryLikesDialog() throws Exception {
        // Each round reloads the documents via start(), so pc1 begins with its two likers every
        // time. The four adapters must all pass the same likes-dialog check.
        for (int i = 0; i < 4; i++) {
            ArrayList<ArrayComments> comments = start();
            HashMap<String, Object> member = new HashMap<>();
            member.put("name", "Asha Rao");
            // Overwrites u1's profile with a name only, so the like is made by a member document
            // without photoUrl and must still be written.
            DocumentStore.set("users/u1", member);
            RecyclerView list = AppHarness.show(host, i == 0 ? new AdapterComments(host, comments, "p1", counter, progress)
                    : i == 1 ? new AdapterCommentsMain(host, comments, "p1", counter, progress)
                    : i == 2 ? new AdapterCommentsMyProfile(host, comments, "p1", counter, progress)
                    : new AdapterCommentsNotificationPost(host, comments, "p1", counter));
            Dialog likes = likesDialog(list, 0, 2);
            RecyclerView names = likes.findViewById(R.id.recycler_id_users_like_comments);
            likes.findViewById(R.id.id_like_comment).performClick();
            AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1/commentLikedBy/u1") != null
                    && names.getChildCount() == 3);
        }
    }

    @Test
    public void recycledRowsHideTheDeleteIconOnOthersComments() throws Exception {
        for (int i = 0; i < 3; i++) {
            ArrayList<ArrayComments> comments = start();
            // Each of these three adapters is bound, then has its list reversed in place so its
            // row holders get rebound to different comments.
            RecyclerView.Adapter<?> adapter = i == 0 ? new AdapterCommentsLiveStreaming(host, comments, "ls1")
                    : i == 1 ? new AdapterCommentsMyProfile(host, comments, "p1", counter, progress)
                    : new AdapterCommentsUserProfile(host, comments, "p1", counter);
            RecyclerView list = AppHarness.show(host, adapter);
            // The own comment moves from the first row to the last.
            Collections.reverse(comments);
            // Rebinds the existing row views: the row that showed pc1's delete icon now shows pc3
            // and must hide it, while the last row gains it.
            adapter.notifyDataSetChanged();
            // Waits until the rebind has reached the first row.
            AppHarness.waitFor(() -> text(list.getChildAt(0), R.id.id_user_name_comment).equals("Chitra Desai"));
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.id_dlt_comment).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.id_dlt_comment).getVisibility());
        }
    }

    @Test
    public void userProfileAdapterLikeEndsWithoutALikesDialog() throws Exception {
        ArrayList<ArrayComments> comments = start();
        AdapterCommentsUserProfile adapter = new AdapterCommentsUserProfile(host, comments, "p1", counter);
        // Run directly, with null for the optional view argument, on pc3, which has no likers and
        // no counts document. adapter.new is needed because likeComment is an inner class.
        AsyncTask<Object, String, String> like = adapter.new likeComment().execute("p1", "pc3", null);
        // Only the task's end can be waited for, as no dialog or row is bound.
        AppHarness.waitFor(() -> like.getStatus() == AsyncTask.Status.FINISHED);
        assertNotNull(DocumentStore.get("posts/p1/comments/pc3/commentLikedBy/u1"));
    }

    @Test
    public void myProfileAdapterUnlikesAndDeletesBehindItsOverlay() throws Exception {
        ArrayList<ArrayComments> comments = start();
        RecyclerView list = AppHarness.show(host, new AdapterCommentsMyProfile(host, comments, "p1", counter, progress));
        assertEquals("Asha Rao|I will join|2 likes|delete", row(list, 0));
        assertEquals("Bharati Shah|Count me in|1 like", row(list, 1));

        // pc2 is already liked by u1, so the dialog's button removes the like instead.
        Dialog likes = likesDialog(list, 1, 1);
        likes.findViewById(R.id.id_like_comment).performClick();
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc2/commentLikedBy/u1") == null);
        // The count falls from 1 to 0 and the row shows it.
        assertEquals(0L, DocumentStore.get("posts/p1/comments/pc2/counts/likes").get("simpleLike"));
        assertEquals("0", text(list.getChildAt(1), R.id.id_main_comment_likes_count));

        list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
        // The overlay appears at the click itself, with no wait.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("2", counter.getText().toString());
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1") == null && progress.getVisibility() == View.GONE);
    }

    @Test
    public void notificationPostAndUserProfileAdaptersDeleteOwnComment() throws Exception {
        ArrayList<ArrayComments> comments = start();
        // This adapter takes no progress view, so only the stored document's removal is awaited.
        RecyclerView list = AppHarness.show(host, new AdapterCommentsNotificationPost(host, comments, "p1", counter));
        assertEquals("Asha Rao|I will join|2 likes|delete", row(list, 0));
        assertEquals("Chitra Desai|Which hall?|0 like", row(list, 2));
        list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1") == null);

        // The profile list shows no likes; its delete also lowers the count.
        comments = start();
        list = AppHarness.show(host, new AdapterCommentsUserProfile(host, comments, "p1", counter));
        // The profile adapter hides the like count but keeps the delete icon on the own comment
        // only.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_like_count).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.id_dlt_comment).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.id_dlt_comment).getVisibility());
        list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
        assertEquals("2", counter.getText().toString());
        AppHarness.waitFor(() -> DocumentStore.get("posts/p1/comments/pc1") == null);
    }

    @Test
    public void liveStreamingAdapterBindsRowsAndMarksTheDeletedRow() throws Exception {
        ArrayList<ArrayComments> comments = start();
        // ls1 is a live stream id with no stored documents; only the row binding and the delete
        // click are checked.
        RecyclerView list = AppHarness.show(host, new AdapterCommentsLiveStreaming(host, comments, "ls1"));
        assertEquals("Asha Rao", text(list.getChildAt(0), R.id.id_user_name_comment));
        assertEquals("Count me in", text(list.getChildAt(1), R.id.id_user_comment_txt));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.id_dlt_comment).getVisibility());
        list.getChildAt(0).findViewById(R.id.id_dlt_comment).performClick();
        // The delete marks its row with the row's own progress view, checked right after the click
        // without waiting for the backend.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.id_rel_progress_live_comments).getVisibility());
    }
}
