/*
 * Seeds five members, drives the two search screens and the profile screen against them, and reads
 * the results out of RecyclerView rows. The simple search matches displayName prefixes once at
 * least three characters are typed, and the advanced search matches firstName. Each result row
 * opens UserProfile with the member's uid. Every test first writes a small PNG into a temporary
 * folder and points each member's photoUrl at its file URI, so photo loads need no server.
 */
package com.caldalio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The folder is deleted after each test, so start() writes the file anew every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Members whose displayName starts with "bha", one that only contains it, one upper-cased. */
    private static final String USERS = """
            {"$signedIn": "u1",
             "users/u1": {"uid": "u1", "name": "Asha Rao", "displayName": "asha rao", "firstName": "Asha", "photoUrl": "PHOTO", "userType": "member"},
             "users/u2": {"uid": "u2", "name": "Bhavesh Kulkarni", "displayName": "bhavesh kulkarni", "firstName": "Bhavesh", "photoUrl": "PHOTO", "userType": "member"},
             "users/u3": {"uid": "u3", "name": "Bharati Shah", "displayName": "bharati shah", "firstName": "Bharati", "photoUrl": "PHOTO", "userType": "admin"},
             "users/u4": {"uid": "u4", "name": "Abha Joshi", "displayName": "abha joshi", "firstName": "Abha", "photoUrl": "PHOTO", "userType": "member"},
             "users/u5": {"uid": "u5", "name": "Bhanu Patil", "displayName": "Bhanu Patil", "firstName": "bhanu", "photoUrl": "PHOTO", "userType": "member"}}
            """;

    /**
     * The file URI of the written PNG, substituted for every "PHOTO" placeholder.
     */
    private String photo;

    private void start() throws Exception {
        File png = folder.newFile("photo.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        photo = png.toURI().toString();
        AppHarness.start(USERS.replace("PHOTO", photo));
    }

    /**
     * The list has no sized window here, so it is measured and laid out by hand at 480 by 2000
     * pixels, tall enough for every row, before its children are read in row order.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.friend_list_username)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchListsDisplayNamePrefixMatchesAndOpensTheProfile() throws Exception {
        start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView bar = (SearchView) search.getSupportActionBar().getCustomView();
        EditText field = bar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        RecyclerView list = search.findViewById(R.id.recycler_searched_users);

        field.setText("Bh");
        AppHarness.waitFor(() -> true);
        // Two characters start no search, so no adapter is set.
        assertNull(list.getAdapter());

        field.setText("Bha");
        AppHarness.waitFor(() -> list.getAdapter() != null);
        // Only u3 and u2 have a displayName starting with "bha". u4 ("abha joshi") only contains
        // it, and u5's displayName is stored capitalized, so the lower-cased query misses it.
        assertEquals(Arrays.asList("Bharati Shah", "Bhavesh Kulkarni"), names(list));
        // The progress overlay is hidden once results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.id_rel_progress).getVisibility());

        field.setText("bhav");
        // "bhav" narrows the results to a single row.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Bhavesh Kulkarni"), names(list));

        list.getChildAt(0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("friendUserId"));
    }

    @Test
    public void advancedSearchListsFirstNamePrefixMatchesAndOpensTheProfile() throws Exception {
        start();
        AdvanceSearch search = Robolectric.buildActivity(AdvanceSearch.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_advance_searched_users);

        ((EditText) search.findViewById(R.id.edtxt_firstname)).setText("Bha");
        search.findViewById(R.id.btn_search).performClick();
        AppHarness.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Bharati Shah", "Bhavesh Kulkarni"), names(list));

        // Row 1 is the second match, which is u2.
        list.getChildAt(1).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("friendUserId"));
    }

    @Test
    public void profileShowsTheNamedMembersNameAndPhoto() throws Exception {
        start();
        Intent intent = new Intent().putExtra("friendUserId", "u3");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.id_user_profile_name);
        ImageView photo = profile.findViewById(R.id.id_user_profile_photo);
        // The photo loads from the file URI; once it is set, the name has been filled as well.
        AppHarness.waitFor(() -> photo.getDrawable() != null);
        assertEquals("Bharati Shah", name.getText().toString());
    }
}
