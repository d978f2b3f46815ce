/*
 * Drives the UserBio profile screen against seeded data: a signed-in member with a full bio, a
 * second member with only a name, and three kendras. The tests cover a load, edit and save round
 * trip through the date picker and kendra spinner, and check that a blank account number and an
 * untouched date keep their stored values. They also check that an unreachable functions URL shows
 * a failure toast and not the success one, and that a member lacking answers sees a blank form.
 * The open and submit helpers wait for the asynchronous load and save.
 */
package com.caldalio;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserBioTest {

    /**
     * comingSinceDate is given as epoch seconds, and upasanaKendra is a code-and-name map matching
     * k102. u1's is16RoundsOfTrivikramGajarCompleted is "N", yet its spinner, ans6, is expected to
     * show "Select".
     */
    private static final String DATA = """
            {"$signedIn": "u1",
             "users/u1": {"uid": "u1", "name": "Asha Rao", "ramnaamBankAccntNo": "RB-10420",
               "chandikaCurrencyEmailAddress": "asha.rao@mail.test", "isAADMCourseCompleted": "Y",
               "comingSinceDate": {"$timestamp": 1434355200}, "visitSHGGKendra": "Y", "is16RoundsOfTrivikramGajarCompleted": "N",
               "isPanchasheelCompleted": "Y", "performAnnualPrapatti": "Y", "performPadukaPoojan": "N", "performHC108": "Y",
               "performAC108": "N", "holyScriptures": "Ramayan", "upasanaKendra": {"code": "102", "name": "Thane"}},
             "users/u2": {"uid": "u2", "name": "Bhavesh Kulkarni"},
             "metadata/upasana_kendras/upasanakendras/k101": {"code": "101", "name": "Dadar"},
             "metadata/upasana_kendras/upasanakendras/k102": {"code": "102", "name": "Thane"},
             "metadata/upasana_kendras/upasanakendras/k103": {"code": "103", "name": "Pune"}}
            """;

    private static String text(UserBio bio, int id) {
        return ((TextView) bio.findViewById(id)).getText().toString();
    }

    private static String selected(UserBio bio, int id) {
        return ((Spinner) bio.findViewById(id)).getSelectedItem().toString();
    }

    /**
     * Waits until the second answer field is filled, which marks the profile load as finished.
     */
    private static UserBio open() throws Exception {
        UserBio bio = Robolectric.buildActivity(UserBio.class).setup().get();
        AppHarness.waitFor(() -> text(bio, R.id.user_mybio_ans2).length() > 0);
        return bio;
    }

    /**
     * The progress view must show at once on submit and hide when the save returns, followed by
     * the success toast.
     */
    private static void submit(UserBio bio) throws Exception {
        bio.findViewById(R.id.id_submit_bio).performClick();
        assertEquals(View.VISIBLE, bio.findViewById(R.id.id_rel_progress_user_bio).getVisibility());
        AppHarness.waitFor(() -> bio.findViewById(R.id.id_rel_progress_user_bio).getVisibility() == View.GONE);
        assertEquals("User Profile set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bioLoadsEditsAndSavesThroughUpdateUserProfileData() throws Exception {
        AppHarness.start(DATA);
        UserBio bio = open();
        assertEquals("RB-10420", text(bio, R.id.user_mybio_ans1));
        // Only the year of the stored timestamp is shown in the date field.
        assertEquals("2015", text(bio, R.id.user_mybio_ans4));
        assertEquals("Y", selected(bio, R.id.user_mybio_ans3));
        assertEquals("Select", selected(bio, R.id.user_mybio_ans6));
        assertEquals("Ramayan", text(bio, R.id.user_mybio_ans12));
        assertEquals("Thane", selected(bio, R.id.user_mybio_ans14));
        // Fields are read-only until edit is clicked.
        assertFalse(bio.findViewById(R.id.user_mybio_ans1).isEnabled());

        bio.findViewById(R.id.id_edit_bio).performClick();
        assertEquals(View.VISIBLE, bio.findViewById(R.id.id_submit_bio).getVisibility());
        assertTrue(bio.findViewById(R.id.user_mybio_ans1).isEnabled());
        Spinner kendra = bio.findViewById(R.id.user_mybio_ans14);
        // The kendra list loads asynchronously after edit. A count above 1 means more than the
        // stored kendra is present.
        AppHarness.waitFor(() -> kendra.getCount() > 1);
        int pune = ((ArrayAdapter<String>) kendra.getAdapter()).getPosition("Pune");
        assertTrue(pune > 0);

        // Clicking the date field opens a DatePickerDialog. The chosen date is then shown as
        // yyyy-MM-dd.
        bio.findViewById(R.id.user_mybio_ans4).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2012, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> !picker.isShowing());
        assertEquals("2012-03-05", text(bio, R.id.user_mybio_ans4));

        ((EditText) bio.findViewById(R.id.user_mybio_ans1)).setText("RB-20000");
        ((Spinner) bio.findViewById(R.id.user_mybio_ans6)).setSelection(1);
        kendra.setSelection(pune);
        AppHarness.waitFor(() -> true);
        submit(bio);

        // name is untouched, which shows the save merges fields rather than replacing the
        // document. The kendra is stored as a map carrying k103's code and name.
        HashMap<String, Object> stored = DocumentStore.get("users/u1");
        assertEquals("RB-20000", stored.get("ramnaamBankAccntNo"));
        assertEquals("Y", stored.get("is16RoundsOfTrivikramGajarCompleted"));
        assertEquals("Asha Rao", stored.get("name"));
        Map<String, Object> storedKendra = (Map<String, Object>) stored.get("upasanaKendra");
        assertEquals("103", storedKendra.get("code"));
        assertEquals("Pune", storedKendra.get("name"));

        // Each edit builds a new adapter, so the test waits on a change of identity before
        // choosing the last entry.
        Object firstList = kendra.getAdapter();
        bio.findViewById(R.id.id_edit_bio).performClick();
        AppHarness.waitFor(() -> kendra.getAdapter() != firstList);
        kendra.setSelection(kendra.getCount() - 1);
        AppHarness.waitFor(() -> true);
        submit(bio);
        assertEquals(kendra.getSelectedItem(), ((Map<String, Object>) DocumentStore.get("users/u1").get("upasanaKendra")).get("name"));
        Calendar since = Calendar.getInstance();
        // Timestamp seconds are multiplied by 1000 to give Calendar milliseconds. Fields are read
        // in the local time zone.
        since.setTimeInMillis(((Timestamp) stored.get("comingSinceDate")).getSeconds() * 1000L);
        assertEquals(2012, since.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, since.get(Calendar.MONTH));
        assertEquals(5, since.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void emptyAccountNumberAndUntouchedDateKeepTheStoredValues() throws Exception {
        AppHarness.start(DATA);
        UserBio bio = open();
        bio.findViewById(R.id.id_edit_bio).performClick();
        ((EditText) bio.findViewById(R.id.user_mybio_ans1)).setText("");
        AppHarness.waitFor(() -> ((Spinner) bio.findViewById(R.id.user_mybio_ans14)).getCount() > 1);
        submit(bio);

        HashMap<String, Object> stored = DocumentStore.get("users/u1");
        // A blank account number leaves the stored one in place. The exact stored Timestamp
        // survives a year-only date field whose year has not changed.
        assertEquals("RB-10420", stored.get("ramnaamBankAccntNo"));
        assertEquals(new Timestamp(1434355200, 0), stored.get("comingSinceDate"));
        assertEquals("Thane", ((Map<String, Object>) stored.get("upasanaKendra")).get("name"));
    }

    @Test
    public void failedSaveIsShownAndNotReportedAsSaved() throws Exception {
        AppHarness.start(DATA);
        UserBio bio = open();
        bio.findViewById(R.id.id_edit_bio).performClick();
        // The socket is opened and closed at once, leaving a port with no listener, so the save
        // call fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("caldalio.functions.url", "http://127.0.0.1:" + closed.getLocalPort());
        bio.findViewById(R.id.id_submit_bio).performClick();
        // The progress view hides on failure as well, and the failure toast replaces the success
        // one.
        AppHarness.waitFor(() -> bio.findViewById(R.id.id_rel_progress_user_bio).getVisibility() == View.GONE);
        assertEquals("User Profile could not be saved, please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberWithoutBioAnswersSeesABlankForm() throws Exception {
        AppHarness.start(DATA);
        DocumentStore.signIn("u2");
        // open() is not used here because u2's second answer never fills, so its wait would not
        // end.
        UserBio bio = Robolectric.buildActivity(UserBio.class).setup().get();
        AppHarness.waitFor(() -> true);
        assertEquals("", text(bio, R.id.user_mybio_ans1));
        assertEquals("", text(bio, R.id.user_mybio_ans4));
        assertEquals("Select", selected(bio, R.id.user_mybio_ans3));
        // With no stored kendra, the spinner has no adapter before edit.
        assertNull(((Spinner) bio.findViewById(R.id.user_mybio_ans14)).getAdapter());

        // The merged fields are enough for open()'s wait to finish. The date and kendra stay
        // missing and remain blank below.
        DocumentStore.merge("users/u2", Map.of("ramnaamBankAccntNo", "RB-10500", "isAADMCourseCompleted", "N",
                "chandikaCurrencyEmailAddress", "bhavesh@mail.test"));
        UserBio partial = open();
        assertEquals("RB-10500", text(partial, R.id.user_mybio_ans1));
        assertEquals("", text(partial, R.id.user_mybio_ans4));
        assertNull(((Spinner) partial.findViewById(R.id.user_mybio_ans14)).getAdapter());
    }
}
