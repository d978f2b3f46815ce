/*
 * Opens the SharedPosts screen with a post id and checks the single featured post it renders:
 * author, formatted date, text without markup, an image pager with left and right buttons,
 * expandable text, and a video thumbnail that plays in a dialog. post() builds one featuredPosts
 * entry, and the screen looks posts up by its "id" field, not by the document key. open() waits
 * for the progress overlay to go before returning the table of rows. Images come from the harness
 * PNG server and are told apart by bitmap width.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPostsTest {

    /**
     * images is spliced in as the raw body of a JSON list and video as a raw string, so callers
     * pass JSON-ready text.
     */
    private static String post(String doc, String id, String date, String text, String images, String video) throws Exception {
        return "\"featuredPosts/" + doc + "\": {\"id\": \"" + id + "\", \"userId\": \"u4\", \"displayName\": \"Chitra Desai\","
                + " \"photoUrl\": \"" + AppHarness.pngUrl(1, 1) + "\", \"postDate\": \"" + date + "\", \"text\": \"" + text + "\","
                + " \"images\": [" + images + "], \"videoLink\": \"" + video + "\"}";
    }

    private static String image(String url) {
        return "{\"caption\": \"c\", \"name\": \"n\", \"url\": \"" + url + "\"}";
    }

    /**
     * The overlay drops whether or not the post was found, so the returned table may be empty.
     */
    private static TableLayout open(String postId) throws Exception {
        SharedPosts screen = Robolectric.buildActivity(SharedPosts.class,
                new Intent().putExtra("postId", postId)).setup().get();
        View progress = screen.findViewById(R.id.id_rel_progress);
        AppHarness.waitFor(() -> progress.getVisibility() == View.GONE);
        return screen.findViewById(R.id.id_TableLayout_shared_posts);
    }

    private static int imageWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void showsTheSharedPostWithItsImagePager() throws Exception {
        // Stored dates are 24-hour (the functions write HH): 12:30 is half past noon.
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"}, "
                + post("a", "fp1", "2024-03-10 12:30:00", "<b>Annual</b> day",
                image(AppHarness.pngUrl(3, 2)) + ", " + image(AppHarness.pngUrl(5, 4)), "") + ", "
                + post("b", "fp2", "2024-03-11 09:00:00", "Other post", "", "") + "}");
        TableLayout table = open("fp1");

        // Two posts are stored, but only the one whose id matches, fp1, makes a row.
        assertEquals(1, table.getChildCount());
        View row = table.getChildAt(0);
        assertEquals("Chitra Desai", ((TextView) row.findViewById(R.id.id_login_feature_user_name)).getText().toString());
        // The stored 24-hour time 12:30 is shown in 12-hour form with PM.
        assertEquals("Mar 10, 2024 12:30 PM", ((TextView) row.findViewById(R.id.id_login_feature_post_date)).getText().toString());
        // The bold tags are dropped and only the text remains.
        assertEquals("Annual day", ((TextView) row.findViewById(R.id.id_login_feature_post_content)).getText().toString());
        TextView position = row.findViewById(R.id.login_feature_image_count1);
        // count2 holds the total number of images, and count1 the current position followed by a
        // slash.
        assertEquals("2", ((TextView) row.findViewById(R.id.login_feature_image_count2)).getText().toString());
        ImageView image = row.findViewById(R.id.login_feature_imageview);
        AppHarness.waitFor(() -> imageWidth(image) == 3);

        // Right moves to the second image; at the last one it stays there.
        row.findViewById(R.id.login_feature_id_btn_right).performClick();
        AppHarness.waitFor(() -> imageWidth(image) == 5);
        assertEquals("2/", position.getText().toString());
        // The clamped press reloads the second image: wait for that download before pressing left.
        image.setImageDrawable(null);
        row.findViewById(R.id.login_feature_id_btn_right).performClick();
        AppHarness.waitFor(() -> imageWidth(image) == 5);
        assertEquals("2/", position.getText().toString());
        row.findViewById(R.id.login_feature_id_btn_left).performClick();
        AppHarness.waitFor(() -> imageWidth(image) == 3);
        assertEquals("1/", position.getText().toString());

        // Plus expands the text, minus folds it back.
        TextView content = row.findViewById(R.id.id_login_feature_post_content);
        row.findViewById(R.id.login_feature_plus).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.login_feature_minus).getVisibility());
        // Plus lifts the line limit to Integer.MAX_VALUE, and minus restores it to 2.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        row.findViewById(R.id.login_feature_minus).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.login_feature_plus).getVisibility());
        assertEquals(2, content.getMaxLines());
    }

    @Test
    public void videoPostShowsItsThumbnailAndPlaysInADialog() throws Exception {
        // wt is a static field of MainActivity, set here directly because the home screen is not
        // started; the dialog uses it as the player width instead of the iframe's 560.
        MainActivity.wt = 360;
        // The backslash escapes make plain quotes inside the JSON; the video link is an iframe
        // whose src holds the video id.
        String iframe = "<iframe width=\\\"560\\\" src=\\\"http://127.0.0.1/embed/abc123?rel=0#t=1%25\\\"></iframe>";
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"}, "
                + post("v", "fp3", "2024-03-10 08:00:00", "", image(AppHarness.pngUrl(3, 2)), iframe) + "}");
        View row = open("fp3").getChildAt(0);

        // Neither the image area nor the plus button shows for this post.
        assertEquals(View.GONE, row.findViewById(R.id.login_feature_activity_main).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.login_feature_plus).getVisibility());
        // The tag holds the id cut from the src URL, here abc123 without the query or fragment.
        assertEquals("abc123", row.findViewById(R.id.login_feature_youtube_view).getTag());
        row.findViewById(R.id.id_login_feature_youtube_play).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String page = shadowOf((WebView) dialog.findViewById(R.id.idwebviewyoutube)).getLastLoadDataWithBaseURL().data;
        // The dialog page keeps the full src, including the query, fragment and "%25", and takes
        // its width from wt.
        assertTrue(page, page.contains("width='360'") && page.contains("src= 'http://127.0.0.1/embed/abc123?rel=0#t=1%25'"));
    }

    @Test
    public void dateInAnotherFormIsShownAsStored() throws Exception {
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"}, "
                + post("a", "fp1", "10/03/2024", "Text", "", "") + "}");
        View row = open("fp1").getChildAt(0);
        // A date not in the stored 24-hour pattern is shown as stored.
        assertEquals("10/03/2024", ((TextView) row.findViewById(R.id.id_login_feature_post_date)).getText().toString());
    }

    @Test
    public void unknownPostShowsNoRowAndDropsTheSpinner() throws Exception {
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"}, "
                + post("a", "fp1", "2024-03-10 08:00:00", "Text", "", "") + "}");
        // An unknown id yields no row, and open still returns because the overlay drops anyway.
        assertEquals(0, open("nope").getChildCount());
    }
}
