/*
 * Drives the Special_Event screen under Robolectric. setUp seeds a signed-in member and two
 * events, then grants storage read. The first test checks that the screen shows the 2024 event's
 * title and its five template previews, and that a picked image is rescaled. Choosing the third
 * template and submitting must then write exactly one post, show the success dialog and move on to
 * MainActivity. The second test checks that an unreadable event list leaves the title blank, that
 * submitting without an image or after an empty picker result sends nothing, and that an
 * unreachable functions URL shows the failure dialog and writes no post.
 */
package com.caldalio;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialEventTest {

    @Before
    public void setUp() throws Exception {
        // The 2023 templates are all 9 pixels wide, while the 2024 ones are 1 to 5 wide. A
        // preview's width therefore tells which event and which slot it came from.
        List<String> templates2023 = new ArrayList<>();
        List<String> templates2024 = new ArrayList<>();
        for (int width = 1; width <= 5; width++) {
            templates2023.add("\"" + AppHarness.pngUrl(9, 9) + "\"");
            templates2024.add("\"" + AppHarness.pngUrl(width, 2) + "\"");
        }
        // Keys name document paths such as users/u1, which the tests later read back through
        // DocumentStore. The two events differ in year, and the first test expects the 2024 one to
        // be shown.
        AppHarness.start("{\"$signedIn\": \"u1\", \"users/u1\": {\"name\": \"Asha Rao\"},"
                + " \"metadata/eventFlag/events/ev2023\": {\"id\": \"ev2023\", \"name\": \"Celebration 2023\", \"year\": \"2023\","
                + " \"templates\": [" + String.join(", ", templates2023) + "]},"
                + " \"metadata/eventFlag/events/ev2024\": {\"id\": \"ev2024\", \"name\": \"Annual Celebration 2024\", \"year\": \"2024\","
                + " \"templates\": [" + String.join(", ", templates2024) + "]}}");
        // The grant lets picked images be read. The first test revokes it for one pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void eventPostCarriesTheImageAndChosenTemplate() throws Exception {
        Special_Event event = Robolectric.buildActivity(Special_Event.class).setup().get();
        TextView title = event.findViewById(R.id.id_special_event_title);
        // The title is filled asynchronously, so the test polls until it is non-empty.
        AppHarness.waitFor(() -> title.getText().length() > 0);
        assertEquals("Annual Celebration 2024", title.getText().toString());
        int[] previews = {R.id.id_tmp_img_attachments, R.id.id2_tmp_img_attachments, R.id.id3_tmp_img_attachments,
                R.id.id4_tmp_img_attachments, R.id.id5_tmp_img_attachments};
        for (int i = 0; i < previews.length; i++) {
            ImageView preview = event.findViewById(previews[i]);
            int width = i + 1;
            // Slot i must show the 2024 template of width i + 1. A 2023 template would be 9 wide.
            AppHarness.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == width);
        }

        // Picked before storage may be read: the image is not read, so submit sends nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(event, new Intent().setData(AppHarness.galleryImage("early.png", 40, 30)));
        // Without read permission, this submit must send nothing. The single-post assertion below
        // confirms it.
        event.findViewById(R.id.btn_special_event_submit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pick(event, new Intent().setData(AppHarness.galleryImage("me.png", 40, 30)));
        ImageView picked = event.findViewById(R.id.img_special_event);
        // The picked image is 40 by 30 but is displayed 1000 wide, so the screen rescales it
        // before showing it.
        assertEquals(1000, ((BitmapDrawable) picked.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, event.findViewById(R.id.txtview_upload_img).getVisibility());

        // The third radio button is expected to become "Template3" in the stored post.
        event.findViewById(R.id.rd3_tmp_img).performClick();
        event.findViewById(R.id.btn_special_event_submit).performClick();
        // Waits for both the post write and the dialog, since the two arrive asynchronously.
        AppHarness.waitFor(() -> !DocumentStore.ids("posts").isEmpty() && ShadowDialog.getLatestDialog() != null);
        // Exactly one post means the earlier, permission-less submit wrote nothing.
        assertEquals(1, DocumentStore.ids("posts").size());
        Map<String, Object> post = DocumentStore.get("posts/" + DocumentStore.ids("posts").get(0));
        assertEquals("u1", post.get("userId"));
        assertEquals("Asha Rao", post.get("displayName"));
        assertEquals(true, post.get("eventFlag"));
        assertEquals("Template3", post.get("template"));
        assertEquals("ev2024", post.get("eventId"));
        assertEquals("", post.get("text"));
        List<Map<String, Object>> images = (List<Map<String, Object>>) post.get("images");
        assertEquals(1, images.size());
        assertEquals("ev2024", images.get(0).get("caption"));
        // The image entry carries the event id as its caption and the same string the activity
        // keeps in croppedstrImage.
        assertEquals(event.croppedstrImage, images.get(0).get("image"));

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your post is submitted successfully for approval. Images submitted (if any) are under processing...",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog is expected to start MainActivity and finish this screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        assertTrue(event.isFinishing());
    }

    @Test
    public void missingImageAndUnreachableFunctionsSendNothing() throws Exception {
        // The events can't be read: the screen stays open without a title.
        DocumentStore.setOffline(true);
        Special_Event offline = Robolectric.buildActivity(Special_Event.class).setup().get();
        AppHarness.waitFor(() -> true);
        assertEquals("", ((TextView) offline.findViewById(R.id.id_special_event_title)).getText().toString());
        // Back online, a second screen is used for the remaining checks.
        DocumentStore.setOffline(false);
        Special_Event event = Robolectric.buildActivity(Special_Event.class).setup().get();
        AppHarness.waitFor(() -> true);
        // No image picked: submit does nothing.
        event.findViewById(R.id.btn_special_event_submit).performClick();
        // The picker came back without an image.
        pick(event, new Intent());
        // An OK result with no data counts as no image and produces this toast.
        assertEquals("Please select one image", ShadowToast.getTextOfLatestToast());
        AppHarness.waitFor(() -> true);
        // No dialog means neither submit above reached the post step.
        assertNull(ShadowDialog.getLatestDialog());

        int port;
        // Port 0 takes a free port, and try-with-resources closes the socket. Nothing listens
        // there afterwards, so calls to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Points the app's function calls at the dead port for the submit below.
        System.setProperty("caldalio.functions.url", "http://127.0.0.1:" + port);
        pick(event, new Intent().setData(AppHarness.galleryImage("me.png", 40, 30)));
        event.findViewById(R.id.btn_special_event_submit).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Post submission failed, Please try after sometime.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The failure dialog appears and no post is stored.
        assertTrue(DocumentStore.ids("posts").isEmpty());
    }

    /**
     * Clicking the upload text starts the picker for a result. The picker's intent is then
     * answered with RESULT_OK and the given data, and an intent without data stands for no image
     * chosen.
     */
    private static void pick(Special_Event event, Intent data) {
        event.findViewById(R.id.txtview_upload_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(event).getNextStartedActivityForResult();
        shadowOf(event).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }
}
