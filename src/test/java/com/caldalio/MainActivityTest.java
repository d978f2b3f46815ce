/*
 * Starts the home screen against seeded store states and checks the signed-in member it loads,
 * which screen each button opens, and how a shared text-and-image intent is passed on to the post
 * editor. The home screen publishes the loaded member and screen width through static fields of
 * MainActivity (arrayUserDetails, wt), so the tests wait on and assert those fields. With no
 * signed-in member, nothing is loaded and the default greeting stays.
 */
package com.caldalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * "$signedIn" names the current member; u1 has a photo, and u2 exists only as a second member.
     */
    private static final String MEMBERS = """
            {"$signedIn": "u1",
             "users/u1": {"name": "Asha Rao", "displayName": "asha rao", "photoUrl": "http://127.0.0.1/img/u1.png"},
             "users/u2": {"name": "Bhavesh Kulkarni", "displayName": "bhavesh kulkarni"}}
            """;

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void homeLoadsSignedInMemberAndOpensEveryScreen() throws Exception {
        AppHarness.start(MEMBERS);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The member loads asynchronously, so the test polls the static field until it is set.
        AppHarness.waitFor(() -> MainActivity.arrayUserDetails != null);

        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.id_main_user_name)).getText().toString());
        assertEquals("u1", MainActivity.arrayUserDetails.getuseruid());
        assertEquals("http://127.0.0.1/img/u1.png", MainActivity.arrayUserDetails.getPhotourl());
        assertEquals(400, MainActivity.wt);

        // Parallel arrays: a click on buttons[i] must start screens[i], so a new button needs
        // entries at the same index in both.
        int[] buttons = {R.id.btn_main_create_post, R.id.btn_main_special_event, R.id.btn_main_search,
                R.id.btn_main_advance_search, R.id.btn_main_user_bio, R.id.btn_main_friend_requests,
                R.id.btn_main_old_videos, R.id.btn_main_privacy_policy, R.id.btn_main_terms,
                R.id.btn_main_about, R.id.btn_main_polling};
        Class<?>[] screens = {CreatePost.class, Special_Event.class, SearchActivity.class,
                AdvanceSearch.class, UserBio.class, NotificationFriendRequest.class,
                OldVideosAniruddhaTv.class, PrivacyPolicy.class, TermsAndConditions.class,
                AboutMe.class, PollingData.class};
        ShadowActivity shadow = shadowOf(home);
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each intent, so each click is checked against its
            // own start.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nobodySignedInLeavesDetailsEmpty() throws Exception {
        AppHarness.start("{\"users/u1\": {\"name\": \"Asha Rao\"}}");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitFor(() -> true);
        // Without "$signedIn" no member is loaded: the static stays null, the name view keeps
        // "Welcome", and no screen is started.
        assertNull(MainActivity.arrayUserDetails);
        assertEquals("Welcome", ((TextView) home.findViewById(R.id.id_main_user_name)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sharedTextAndImageReachThePostEditor() throws Exception {
        AppHarness.start(MEMBERS);
        Uri image = AppHarness.galleryImage("shared.png", 40, 30);
        // The text mixes markup, an ampersand, quotes and a newline so that the editor's escaping
        // can be checked.
        Intent send = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Meet at 5 <b>sharp</b> & bring \"lamps\"\nsee you at #4, 100%")
                .putExtra(Intent.EXTRA_STREAM, image);
        Activity home = Robolectric.buildActivity(MainActivity.class, send).setup().get();

        // A send intent makes the home screen start CreatePost at once, with the image URI as the
        // string extra "shareimageUri".
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(CreatePost.class.getName(), share.getComponent().getClassName());
        assertEquals(image.toString(), share.getStringExtra("shareimageUri"));

        CreatePost post = Robolectric.buildActivity(CreatePost.class, share).setup().get();
        AppHarness.waitFor(() -> true);
        String page = shadowOf((android.webkit.WebView) post.findViewById(R.id.webviewEditor)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<div id='editor' contenteditable"));
        // Each special character becomes an entity and the newline becomes <br/>; for example,
        // "<b>" turns into "&lt;b&gt;", while '#' and '%' pass unchanged.
        assertTrue(page, page.contains("Meet at 5 &lt;b&gt;sharp&lt;/b&gt; &amp; bring &quot;lamps&quot;<br/>see you at #4, 100%</div>"));
        // The shared image becomes the post's single attachment.
        assertEquals(1, post.imgattachments.size());
    }
}
