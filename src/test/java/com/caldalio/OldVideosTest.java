/*
 * Exercises the old-videos screen over a seeded store of five streams, where only ls5 is active
 * and ls4 carries two comments plus one like on the second. open() seeds the store, starts the
 * screen and waits for the first load to drop the overlay, so each test begins with the first page
 * shown. Paging is driven by scrolling the ScrollView and then sending a touch down and up,
 * because the screen checks for the list's end on release. Likes and deletes are checked both on
 * screen and in DocumentStore, which the test also switches offline to make a query fail.
 */
package com.caldalio;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldVideosTest {

    /**
     * Builds one "livestreaming/<id>" JSON fragment. The asserts show that startEpoc orders the
     * list newest first and that activeInd "Y" keeps a video off it: ls5 (500, "Y") never appears,
     * and ls4 (400) comes first.
     */
    private static String video(String id, String active, long epoc) {
        return "\"livestreaming/" + id + "\": {\"id\": \"" + id + "\", \"activeInd\": \"" + active + "\", \"heading\": \"Satsang\","
                + " \"subHeading\": \"Satsang " + id + "\", \"desc\": \"Weekly\", \"startDate\": \"2024-01-07\","
                + " \"startDateForDisplay\": \"Day " + id + "\", \"startEpoc\": " + epoc + ", \"url\": \"http://127.0.0.1/embed/" + id + "\"}";
    }

    /**
     * Builds a comment entry under ls4. commentEpoc sets the order, so lc2 (20) is listed before
     * lc1 (10).
     */
    private static String comment(String id, String uid, String name, long epoc) throws Exception {
        return "\"livestreaming/ls4/comments/" + id + "\": {\"id\": \"" + id + "\", \"userId\": \"" + uid + "\", \"displayName\": \"" + name
                + "\", \"photoUrl\": \"" + AppHarness.pngUrl(1, 1) + "\", \"commentText\": \"Text " + id + "\", \"commentEpoc\": " + epoc + "}";
    }

    /**
     * The single existing like on lc2 is seeded under posts/ls4, the same path the likes dialog
     * later writes to, while the comments themselves sit under livestreaming/ls4.
     */
    private static OldVideosAniruddhaTv open() throws Exception {
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\", \"photoUrl\": \"" + AppHarness.pngUrl(1, 1) + "\"}, "
                + video("ls1", "N", 100) + ", " + video("ls2", "N", 200) + ", " + video("ls3", "N", 300) + ", "
                + video("ls4", "N", 400) + ", " + video("ls5", "Y", 500) + ", "
                + comment("lc1", "u1", "Asha Rao", 10) + ", " + comment("lc2", "u2", "Bhavesh Kulkarni", 20) + ", "
                + "\"posts/ls4/comments/lc2/commentLikedBy/u3\": {\"userId\": \"u3\", \"displayName\": \"Bharati Shah\", \"photoUrl\": \""
                + AppHarness.pngUrl(1, 1) + "\"}}");
        // The overlay going away marks the end of the first page load.
        OldVideosAniruddhaTv screen = Robolectric.buildActivity(OldVideosAniruddhaTv.class).setup().get();
        View progress = screen.findViewById(R.id.id_oldvideos_rel_progress);
        AppHarness.waitFor(() -> progress.getVisibility() == View.GONE);
        return screen;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger put down and lifted on the list, as the screen watches for the end of the scroll. */
    private static void release(ScrollView scroller) {
        // Down is sent before up so the ScrollView receives a complete gesture.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void listsInactiveVideosNewestFirstAPageAtATime() throws Exception {
        OldVideosAniruddhaTv screen = open();
        TableLayout table = screen.findViewById(R.id.id_TableLayout_oldvideos);
        // Pages hold three rows: of the four inactive videos, ls4, ls3 and ls2 fill the first
        // page, and ls1 waits for the next one.
        assertEquals(3, table.getChildCount());
        assertEquals("Satsang ls4", text(table.getChildAt(0), R.id.id_old_videos_heading));
        assertEquals("Day ls4", text(table.getChildAt(0), R.id.id_old_videos_date));
        assertEquals("Satsang ls2", text(table.getChildAt(2), R.id.id_old_videos_heading));
        WebView player = table.getChildAt(0).findViewById(R.id.id_aniruddha_tv_old_videos);
        // The row's player is given an embed page whose src is the video's url, written with a
        // space after "src=".
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("src= 'http://127.0.0.1/embed/ls4'"));

        // Lifting the finger while the last row is off screen loads nothing more.
        ScrollView scroller = screen.findViewById(R.id.scrolleroldvideos);
        // Idling the main looper lets the layout settle before the release is judged.
        shadowOf(getMainLooper()).idle();
        release(scroller);
        // The bottom spinner stays hidden, so no page was requested.
        assertEquals(View.GONE, screen.findViewById(R.id.oldvideos_progress_bar1).getVisibility());
        // Scrolled to the end, it loads the next page; a failed query adds no row.
        scroller.fullScroll(View.FOCUS_DOWN);
        shadowOf(getMainLooper()).idle();
        // Offline makes the next page query fail.
        DocumentStore.setOffline(true);
        release(scroller);
        AppHarness.waitFor(() -> screen.findViewById(R.id.oldvideos_progress_bar1).getVisibility() == View.GONE);
        // After the failure the spinner still goes away and the row count stays at three.
        assertEquals(3, table.getChildCount());
        DocumentStore.setOffline(false);
        // Back online, the same release loads the next page, adding ls1 as the fourth row.
        release(scroller);
        AppHarness.waitFor(() -> table.getChildCount() == 4
                && screen.findViewById(R.id.oldvideos_progress_bar1).getVisibility() == View.GONE);
        assertEquals("Satsang ls1", text(table.getChildAt(3), R.id.id_old_videos_heading));
        // Past the last video an empty page adds nothing.
        scroller.fullScroll(View.FOCUS_DOWN);
        shadowOf(getMainLooper()).idle();
        release(scroller);
        // The spinner shows as soon as the release asks for a page, even though the query comes
        // back empty. It hides again once that empty result arrives.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.oldvideos_progress_bar1).getVisibility());
        AppHarness.waitFor(() -> screen.findViewById(R.id.oldvideos_progress_bar1).getVisibility() == View.GONE);
        assertEquals(4, table.getChildCount());

        // Full screen plays the row's video.
        table.getChildAt(3).findViewById(R.id.id_old_videos_fullscreen).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AniruddhaTvFullScreen.class.getName(), started.getComponent().getClassName());
        // The intent carries the row's url as "video_url", and the full-screen activity builds the
        // same embed page from it.
        assertEquals("http://127.0.0.1/embed/ls1", started.getStringExtra("video_url"));
        AniruddhaTvFullScreen full = Robolectric.buildActivity(AniruddhaTvFullScreen.class, started).setup().get();
        WebView fullPlayer = full.findViewById(R.id.id_aniruddha_tv_full_screen);
        assertTrue(shadowOf(fullPlayer).getLastLoadDataWithBaseURL().data.contains("src= 'http://127.0.0.1/embed/ls1'"));
    }

    @Test
    public void commentsDialogLikesUnlikesAndDeletesOwnComment() throws Exception {
        OldVideosAniruddhaTv screen = open();
        TableLayout table = screen.findViewById(R.id.id_TableLayout_oldvideos);
        table.getChildAt(0).findViewById(R.id.id_old_videos_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.id_comment_recycler);
        // Both comments of ls4 have loaded once there are two rows.
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        // Newest first; only one's own comment has the delete icon.
        View other = list.getChildAt(0);
        View own = list.getChildAt(1);
        assertEquals("Bhavesh Kulkarni", text(other, R.id.id_user_name_comment));
        assertEquals("Text lc2", text(other, R.id.id_user_comment_txt));
        assertEquals(View.GONE, other.findViewById(R.id.id_dlt_comment).getVisibility());
        assertEquals("Asha Rao", text(own, R.id.id_user_name_comment));
        assertEquals(View.VISIBLE, own.findViewById(R.id.id_dlt_comment).getVisibility());

        // The likes dialog lists who liked it; the thumb likes, then unlikes.
        other.findViewById(R.id.ll_like_count).performClick();
        // The likes popup is an AlertDialog, so ShadowAlertDialog rather than ShadowDialog finds
        // it.
        android.app.Dialog likes = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView likers = likes.findViewById(R.id.recycler_id_users_like_comments);
        AppHarness.waitFor(() -> likers.getChildCount() == 1);
        assertEquals("Bharati Shah", text(likers.getChildAt(0), R.id.id_comments_user_name));
        // A new like is stored under the liker's uid; u1 is the signed-in member.
        String liker = "posts/ls4/comments/lc2/commentLikedBy/u1";
        likes.findViewById(R.id.id_like_comment).performClick();
        // The wait covers both the store write and the list refresh. The row's count and the
        // stored simpleLike counter both reach 2, one more than the single seeded liker.
        AppHarness.waitFor(() -> DocumentStore.get(liker) != null && likers.getChildCount() == 2);
        assertEquals("2", text(other, R.id.id_main_comment_likes_count));
        assertEquals(2L, DocumentStore.get("posts/ls4/comments/lc2/counts/likes").get("simpleLike"));
        // A second press on the same icon unlikes: the document is removed and the count drops
        // back to 1.
        likes.findViewById(R.id.id_like_comment).performClick();
        AppHarness.waitFor(() -> DocumentStore.get(liker) == null && likers.getChildCount() == 1);
        assertEquals("1", text(other, R.id.id_main_comment_likes_count));

        // Deleting one's own comment removes it from the store and drops the overlay again.
        own.findViewById(R.id.id_dlt_comment).performClick();
        View progress = screen.findViewById(R.id.id_oldvideos_rel_progress);
        AppHarness.waitFor(() -> DocumentStore.get("livestreaming/ls4/comments/lc1") == null
                && progress.getVisibility() == View.GONE);
        // Only the signed-in member's own comment was deleted.
        assertNotNull(DocumentStore.get("livestreaming/ls4/comments/lc2"));
        // The reload reads posts/ls4/comments, which holds no comments (they live under
        // livestreaming/), so the list empties; opened again, the dialog shows the comment left.
        AppHarness.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        comments.dismiss();
        // Reopening builds a new dialog that reads livestreaming/ls4 again.
        table.getChildAt(0).findViewById(R.id.id_old_videos_comment).performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.id_comment_recycler);
        AppHarness.waitFor(() -> again.getChildCount() == 1);
        assertEquals("Bhavesh Kulkarni", text(again.getChildAt(0), R.id.id_user_name_comment));

        // A video without comments says so.
        table.getChildAt(1).findViewById(R.id.id_old_videos_comment).performClick();
        View none = ShadowDialog.getLatestDialog().findViewById(R.id.txt_nocomments);
        AppHarness.waitFor(() -> none.getVisibility() == View.VISIBLE);
    }
}
