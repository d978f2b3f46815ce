/*
 * Drives each list adapter through a real RecyclerView on a bare Activity, using the store and
 * image server that AppHarness provides, and checks what each row shows or starts. Every test must
 * call start() first, because it seeds a signed-in member and builds the host that the adapters,
 * counter views and openedProfile all use. Image rows are checked by the pixel width of the
 * decoded bitmap, so each test picture gets a distinct width. Profile opening is checked through
 * the next intent the host recorded.
 */
package com.caldalio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list adapters whose host screens are not in this app, each in a RecyclerView as a host
 * would hold it. (AdpaterPostImages and AdapterSearchedUsers run inside CreatePost and the
 * searches, tested there.)
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Rebuilt by start() for each test; adapters inflate into it, and its shadow records the
     * activities they start.
     */
    private Activity host;

    private void start() throws Exception {
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"}}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads 0 until the row's ImageView holds a BitmapDrawable, so waitFor can poll it as "not
     * loaded yet". The position is a child index, which matches the adapter position only while
     * every row is laid out, as in these short lists.
     */
    private static int imageWidth(RecyclerView list, int position, int id) {
        ImageView image = list.getChildAt(position).findViewById(id);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Consumes one recorded intent, so a second call sees the next start. It fails unless that
     * intent targets UserProfile, and it returns the member id passed as "friendUserId".
     */
    private String openedProfile() {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("friendUserId");
    }

    @Test
    public void postImagesDownloadEachImageAndCountTheRowShown() throws Exception {
        start();
        TextView counter = new TextView(host);
        ArrayList<ArrayUserImages> images = new ArrayList<>(Arrays.asList(
                new ArrayUserImages("Stage", "a.png", AppHarness.pngUrl(3, 2)),
                new ArrayUserImages("Crowd", "b.png", AppHarness.pngUrl(5, 4))));
        // The widths 3 and 5 tell the two downloads apart, so the wait below proves each row bound
        // its own image.
        RecyclerView list = AppHarness.show(host, new AdapterImagesPost(host, images, counter));
        AppHarness.waitFor(() -> imageWidth(list, 0, R.id.imageview) == 3 && imageWidth(list, 1, R.id.imageview) == 5);
        // The counter holds the 1-based position of the last bound row and a slash; with both rows
        // bound in order, the second leaves "2/".
        assertEquals("2/", counter.getText().toString());
    }

    @Test
    public void postImagesCounterFollowsTheImageScrolledBackTo() throws Exception {
        start();
        TextView counter = new TextView(host);
        String url = AppHarness.pngUrl(3, 2);
        ArrayList<ArrayUserImages> images = new ArrayList<>(Arrays.asList(new ArrayUserImages("Stage", "a.png", url),
                new ArrayUserImages("Crowd", "b.png", url), new ArrayUserImages("Hall", "c.png", url)));
        // Built by hand rather than through AppHarness.show so its width can be fixed to exactly
        // one item.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new AdapterImagesPost(host, images, counter));
        // One 300dp image wide, as a pager shows them.
        int width = Math.round(300 * host.getResources().getDisplayMetrics().density);
        host.setContentView(list, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only one 300dp row fits, so a child count of 1 means the list has settled with the shown
        // row bound.
        AppHarness.waitFor(() -> list.getChildCount() == 1);
        assertEquals("1/", counter.getText().toString());
        // One width to the right recycles the first row and binds position 1, so the counter reads
        // "2/". Scrolling back rebinds position 0, which shows the counter follows binding rather
        // than only counting up.
        list.scrollBy(width, 0);
        AppHarness.waitFor(() -> list.getChildCount() == 1);
        assertEquals("2/", counter.getText().toString());
        list.scrollBy(-width, 0);
        AppHarness.waitFor(() -> list.getChildCount() == 1);
        assertEquals("1/", counter.getText().toString());
    }

    @Test
    public void specialEventRowsDecodeTheirBase64Images() throws Exception {
        start();
        // Images are passed as Base64 text instead of URLs, so rows decode them in place and need
        // no wait.
        RecyclerView list = AppHarness.show(host, new AdapterSpecialEvent(host, Arrays.asList(base64Png(6, 3), base64Png(4, 4)), null));
        assertEquals(6, imageWidth(list, 0, R.id.img_special_event));
        assertEquals(4, imageWidth(list, 1, R.id.img_special_event));
    }

    /**
     * Fetches the harness PNG of the given size and Base64-encodes its bytes, the form
     * AdapterSpecialEvent decodes. The stream is closed by try-with-resources.
     */
    private static String base64Png(int width, int height) throws Exception {
        try (InputStream in = new URL(AppHarness.pngUrl(width, height)).openStream()) {
            return Base64.getEncoder().encodeToString(in.readAllBytes());
        }
    }

    @Test
    public void likersAndFriendsOpenTheirProfiles() throws Exception {
        start();
        String photo = AppHarness.pngUrl(1, 1);
        RecyclerView likers = AppHarness.show(host, new AdapterUsersLikeMyPosts(host, Arrays.asList(
                new ArrayUsersLikeMyPost(photo, "Bhavesh Kulkarni", "u2"), new ArrayUsersLikeMyPost(photo, "Bharati Shah", "u3"))));
        assertEquals("Bharati Shah", name(likers, 1, R.id.id_user_name_like_my_post));
        // The click goes to the name view of the second row, which belongs to member u3.
        likers.getChildAt(1).findViewById(R.id.id_user_name_like_my_post).performClick();
        assertEquals("u3", openedProfile());
        // Only the name opens the profile.
        likers.getChildAt(0).performClick();
        // Clicking the whole first row started nothing, so no intent is queued.
        assertNull(shadowOf(host).getNextStartedActivity());

        UserFriendData chitra = new UserFriendData("Chitra Desai", photo, "ACCEPTED", "member");
        // The UserFriendData constructor takes no id, so it is set afterwards; the adapter passes
        // it on as friendUserId.
        chitra.setuserId("u4");
        UserFriendData bhavesh = new UserFriendData("Bhavesh Kulkarni", photo, "ACCEPTED", "member");
        bhavesh.setuserId("u2");
        RecyclerView friends = AppHarness.show(host, new AdapterMyFriendList(host, Arrays.asList(chitra, bhavesh)));
        assertEquals("Chitra Desai", name(friends, 0, R.id.friend_list_username));
        // Unlike the likers list, here a click anywhere on the friend row opens that member's
        // profile.
        friends.getChildAt(1).performClick();
        assertEquals("u2", openedProfile());
    }
}
