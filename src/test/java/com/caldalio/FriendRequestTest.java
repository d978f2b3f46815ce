/*
 * Robolectric tests of the friend-request notification screen. Each test seeds the backend with
 * DATA (some variants add a phone number for u1), opens NotificationFriendRequest, lays out its
 * list to read the row names, and taps a row's accept or delete button. Accepting requires a phone
 * number, so the first test goes through the country form and VerifyPhoneActivity and back to the
 * stopped list screen. Results are checked in the acceptanceStatus of the friendList entries on
 * both users, in the rows that remain, and in the toasts and progress view.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /** u1 (no phone number yet) has requests from u2 and u3 pending, u4 already a friend. */
    private static final String DATA = """
            {"$signedIn": "u1",
             "users/u1": {"uid": "u1", "name": "Asha Rao", "photoUrl": "http://127.0.0.1/img/u1.png"},
             "users/u2": {"uid": "u2", "name": "Bhavesh Kulkarni"},
             "users/u3": {"uid": "u3", "name": "Bharati Shah"},
             "users/u1/friendList/u2": {"userId": "u2", "name": "Bhavesh Kulkarni", "photoUrl": "http://127.0.0.1/img/u2.png", "acceptanceStatus": "PENDING"},
             "users/u1/friendList/u3": {"userId": "u3", "name": "Bharati Shah", "photoUrl": "http://127.0.0.1/img/u3.png", "acceptanceStatus": "PENDING"},
             "users/u1/friendList/u4": {"userId": "u4", "name": "Chitra Desai", "photoUrl": "http://127.0.0.1/img/u4.png", "acceptanceStatus": "ACCEPTED"},
             "metadata/countryCode/countryCodes/in": {"cntry_code": "IN", "code": "+91", "name": "India"},
             "metadata/countryCode/countryCodes/uk": {"cntry_code": "GB", "code": "+44", "name": "United Kingdom"}}
            """;

    /**
     * The controller is kept so the first test can pause, stop and later restart the same screen
     * around phone verification.
     */
    private ActivityController<NotificationFriendRequest> controller;
    private NotificationFriendRequest screen;
    private RecyclerView list;

    /**
     * Waits for an adapter, because the list is filled only after the friendList query returns.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(NotificationFriendRequest.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.id_recycler_notification_friend_request);
        AppHarness.waitFor(() -> list.getAdapter() != null);
    }

    private List<String> names() {
        // Lays the list out on a 480x2000 area so every row is bound, then reads each row's name
        // in display order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((NotificationAdapterFriendRequest.MasonryView) list.getChildViewHolder(list.getChildAt(i)))
                    .id_notification_username.getText().toString());
        }
        return names;
    }

    private void tap(int row, int button) {
        // Lays the list out first, so the row index matches a bound child view.
        names();
        list.getChildAt(row).findViewById(button).performClick();
    }

    private static String status(String path) {
        return (String) DocumentStore.get(path).get("acceptanceStatus");
    }

    private View progress() {
        return screen.findViewById(R.id.id_rel_progress);
    }

    @Test
    public void acceptAsksForThePhoneNumberThenGoesThroughOnceItIsVerified() throws Exception {
        AppHarness.start(DATA);
        open();
        assertEquals(Arrays.asList("Bhavesh Kulkarni", "Bharati Shah"), names());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_nofriendreq).getVisibility());

        // The first accept raises an alert, which the test cancels; a second tap must raise a
        // different alert, and that one holds the phone number form.
        tap(0, R.id.id_btn_accept);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.cancel();
        tap(0, R.id.id_btn_accept);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // No progress overlay is left showing while the form waits for input.
        assertEquals(View.GONE, progress().getVisibility());
        Spinner country = ask.findViewById(R.id.id_country_spinner);
        // Both countries seeded under metadata/countryCode are offered, with United Kingdom
        // second.
        assertEquals(2, country.getCount());
        assertEquals("United Kingdom", country.getItemAtPosition(1));
        country.setSelection(1);
        AppHarness.waitFor(() -> true);

        EditText mobile = ask.findViewById(R.id.edtxt_mobile_number);
        // Empty and blank numbers both set the field error and start no activity.
        for (String refused : new String[]{"", "   "}) {
            mobile.setText(refused);
            ask.findViewById(R.id.btn_verification_code).performClick();
            assertEquals("Enter a valid mobile", mobile.getError());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        mobile.setText("9820012345");
        ask.findViewById(R.id.btn_verification_code).performClick();
        // A valid number starts VerifyPhoneActivity with the raw number and the chosen country's
        // code as separate extras. The form closes, and nothing is written to users/u1 yet.
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("9820012345", verify.getStringExtra("mobile"));
        assertEquals("+44", verify.getStringExtra("country_code"));
        assertFalse(ask.isShowing());
        assertNull(DocumentStore.get("users/u1").get("phoneNumber"));

        // The list screen is paused and stopped while verification runs, as when another activity
        // covers it.
        controller.pause().stop();
        VerifyPhoneActivity phone = Robolectric.buildActivity(VerifyPhoneActivity.class, verify).setup().get();
        // The verify screen joins the code and the number: +44 followed by 9820012345 gives
        // +449820012345.
        assertEquals("+449820012345", ((TextView) phone.findViewById(R.id.id_verify_phone_number)).getText().toString());
        phone.findViewById(R.id.btn_verify_phone).performClick();
        // Verifying stores the joined number on users/u1 and shows a new alert, whose positive
        // button finishes the verify screen.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertEquals("+449820012345", DocumentStore.get("users/u1").get("phoneNumber"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(phone::isFinishing);

        // After the restart, the same row is accepted at once. The request leaves the list, the
        // entries on both u1 and u2 become ACCEPTED, and u3's entry stays PENDING.
        controller.restart().resume();
        tap(0, R.id.id_btn_accept);
        AppHarness.waitFor(() -> "Friend Request accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Bharati Shah"), names());
        assertEquals(View.GONE, progress().getVisibility());
        assertEquals("ACCEPTED", status("users/u1/friendList/u2"));
        assertEquals("ACCEPTED", status("users/u2/friendList/u1"));
        assertEquals("PENDING", status("users/u1/friendList/u3"));
    }

    @Test
    public void rejectAsksFirstAndRemovesOnlyThatRequest() throws Exception {
        AppHarness.start(DATA);
        open();
        tap(0, R.id.id_delete_btn);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> !confirm.isShowing());
        assertEquals(Arrays.asList("Bhavesh Kulkarni", "Bharati Shah"), names());
        assertEquals("PENDING", status("users/u1/friendList/u2"));

        tap(0, R.id.id_delete_btn);
        android.support.v7.app.AlertDialog sure = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer marks u2's entry REJECTED, shows a toast and removes only that row.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> "Friend Request rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("REJECTED", status("users/u1/friendList/u2"));
        assertEquals(Arrays.asList("Bharati Shah"), names());
        assertEquals(View.GONE, progress().getVisibility());
    }

    @Test
    public void twoAcceptsInFlightEachRemoveTheirOwnRow() throws Exception {
        // The replace adds a phoneNumber to u1's user document, so accepting skips the phone form.
        AppHarness.start(DATA.replace("\"uid\": \"u1\",", "\"uid\": \"u1\", \"phoneNumber\": \"+919820000001\","));
        open();
        tap(0, R.id.id_btn_accept);
        // Both accepts are tapped before either finishes. The list must still end empty, so each
        // completion removes its own row rather than whatever row now sits at its old index.
        tap(1, R.id.id_btn_accept);
        AppHarness.waitFor(() -> names().isEmpty());
        assertEquals("ACCEPTED", status("users/u1/friendList/u2"));
        assertEquals("ACCEPTED", status("users/u1/friendList/u3"));
    }

    @Test
    public void otherRepliesAreShownAndNoPendingRequestShowsTheEmptyText() throws Exception {
        AppHarness.start(DATA.replace("\"uid\": \"u1\",", "\"uid\": \"u1\", \"phoneNumber\": \"+919820000001\","));
        open();
        // The entry is changed in the store after the screen has loaded, so the row still shows
        // even though its stored status is no longer PENDING.
        DocumentStore.merge("users/u1/friendList/u2", java.util.Map.of("acceptanceStatus", "ACCEPTED"));
        tap(0, R.id.id_btn_accept);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting a request that is no longer pending raises this alert, hides the overlay and
        // keeps both rows.
        assertEquals("No pending friend request found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.GONE, progress().getVisibility());
        assertEquals(2, names().size());

        // Rejecting the same stale request also keeps both rows and shows no rejection toast.
        tap(0, R.id.id_delete_btn);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> progress().getVisibility() == View.GONE);
        assertEquals(2, names().size());
        assertFalse("Friend Request rejected".equals(ShadowToast.getTextOfLatestToast()));

        // With u3 accepted as well, no PENDING entry remains, so reopening shows no rows and makes
        // the no-request text visible.
        DocumentStore.merge("users/u1/friendList/u3", java.util.Map.of("acceptanceStatus", "ACCEPTED"));
        open();
        assertEquals(0, names().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_nofriendreq).getVisibility());
    }
}
