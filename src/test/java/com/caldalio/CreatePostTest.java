/*
 * Robolectric tests drive the post-creation screen end to end. Each test opens CreatePost, either
 * directly or through the home screen's create button, and feeds it gallery picks, captions, a
 * video link or shared extras. It then presses submit and answers the editor WebView's innerHTML
 * query by hand, because no page runs in the WebView. The stored post is read back from
 * DocumentStore under posts/<id>, and the dialogs, toasts and progress view are checked. setUp
 * seeds a signed-in user u1 before every test, and the helpers at the bottom build picker results,
 * lay out the attachment list so its view holders exist, and find buttons by label.
 */
package com.caldalio;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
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
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

    @Before
    public void setUp() throws Exception {
        // Seeds the backend: $signedIn names the signed-in uid, and the users/u1 entry supplies
        // the name and photo URL that stored posts are expected to copy.
        AppHarness.start("""
                {"$signedIn": "u1",
                 "users/u1": {"name": "Asha Rao", "photoUrl": "http://127.0.0.1/img/u1.png"}}
                """);
        // Granted for every test, so that tapping fab_1 starts the gallery pick that receivePick
        // expects to find as the next started activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void postWithTextVideoAndCaptionedImagesIsStored() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create button is clicked only after the home screen has loaded member details, so
        // the displayName and photoUrl checks below can draw on that data.
        AppHarness.waitFor(() -> MainActivity.arrayUserDetails != null);
        home.findViewById(R.id.btn_main_create_post).performClick();
        // The intent the home screen started is handed to CreatePost, so the screen opens exactly
        // as it would from home.
        CreatePost post = Robolectric.buildActivity(CreatePost.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // fab_2 switches to video mode before any image is picked, so the later picks are kept;
        // videoModeDropsPickedImages shows that the switch clears images picked earlier.
        post.findViewById(R.id.fab_2).performClick();
        ((TextView) post.findViewById(R.id.edtxt_video)).setText("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42");
        // The two images are 40x30 and 30x60 pixels; only the width of the second is checked after
        // processing.
        pickImages(post, AppHarness.galleryImage("p1.png", 40, 30), AppHarness.galleryImage("p2.png", 30, 60));
        RecyclerView rows = post.findViewById(R.id.recycler_img_attachments);
        // The rows must be laid out before caption() can reach the view holders for positions 0
        // and 1.
        layOut(rows, 2);
        caption(rows, 0).setText("Sunrise");
        caption(rows, 1).setText("Temple");

        // The editor's answer is JSON text, as evaluateJavascript delivers it; the surrounding
        // quotes and the escaped slash in <\/b> must be undone, giving the plain HTML asserted for
        // text below.
        String postId = submit(post, "\"<b>Satsang<\\/b> at six<br>\"");
        Map<String, Object> stored = DocumentStore.get("posts/" + postId);
        assertEquals("u1", stored.get("userId"));
        assertEquals("<b>Satsang</b> at six<br>", stored.get("text"));
        assertEquals("Asha Rao", stored.get("displayName"));
        assertEquals("http://127.0.0.1/img/u1.png", stored.get("photoUrl"));
        // The watch URL's v parameter becomes an embed src, and the quote right after the id shows
        // that &t=42 is not carried over; the message argument prints the actual value on failure.
        assertTrue((String) stored.get("videoLink"), ((String) stored.get("videoLink"))
                .startsWith("<iframe height=\"315\" width=\"100%\" src=\"https://www.youtube.com/embed/dQw4w9WgXcQ\""));
        List<Map<String, Object>> images = (List<Map<String, Object>>) stored.get("images");
        assertEquals(2, images.size());
        assertEquals("Sunrise", images.get(0).get("caption"));
        assertEquals("Temple", images.get(1).get("caption"));
        // The second image is 30 pixels wide at the source and decodes 1000 pixels wide from the
        // stored base64, so stored images are rescaled to that width.
        assertEquals(1000, decodedWidth((String) images.get(1).get("image")));
        assertEquals(false, stored.get("eventFlag"));

        // The latest dialog must be the success message, and by then the progress overlay must
        // already be hidden.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your post is submitted successfully for approval. Images submitted (if any) are under processing...",
                message(done));
        assertEquals(View.GONE, post.findViewById(R.id.id_rel_progress1).getVisibility());
        // The positive button starts MainActivity and finishes this screen; the trivial wait lets
        // the click's work run before the started intent is read.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());
    }

    @Test
    public void imagesArePickedCaptionedAndRemoved() throws Exception {
        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        pickImages(post, AppHarness.galleryImage("p1.png", 40, 30), AppHarness.galleryImage("p2.png", 30, 60));
        // A single pick carries only the Uri; the image is read from the media store's file path.
        receivePick(post, new Intent().setData(AppHarness.galleryImage("p3.png", 20, 20)));
        RecyclerView rows = post.findViewById(R.id.recycler_img_attachments);
        layOut(rows, 3);
        // The third image came from a single-Uri result and was 20x20 at the source, yet it is
        // also stored 1000 pixels wide.
        assertEquals(1000, decodedWidth(post.imgattachments.get(2)));
        caption(rows, 0).setText("A");
        caption(rows, 1).setText("B");
        caption(rows, 2).setText("C");

        // A copy is needed because subList is a view, and it would change when row 0 is removed.
        List<String> kept = List.copyOf(post.imgattachments.subList(1, 3));
        // Cancelling row 0 must remove its base64 string from imgattachments and shift the other
        // captions up, so B and C move to positions 0 and 1.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_cancel_image).performClick();
        layOut(rows, 2);
        assertEquals(kept, post.imgattachments);
        assertEquals("B", caption(rows, 0).getText().toString());
        assertEquals("C", caption(rows, 1).getText().toString());

        // More than seven at once: a warning, and none of them is added.
        Uri[] eight = new Uri[8];
        // Eight distinct 10x10 images, one more than the limit of seven.
        for (int i = 0; i < 8; i++) {
            eight[i] = AppHarness.galleryImage("many" + i + ".png", 10, 10);
        }
        pickImages(post, eight);
        assertEquals("You can select only 7 images", message((AlertDialog) ShadowDialog.getLatestDialog()));
        // Still two: an oversized pick is refused as a whole, not trimmed to seven.
        assertEquals(2, post.imgattachments.size());

        // The submitted images keep the order and data left after the removal, so the first stored
        // image is the former second pick.
        List<Map<String, Object>> images = (List<Map<String, Object>>)
                DocumentStore.get("posts/" + submit(post, "\"Photos\"")).get("images");
        assertEquals(2, images.size());
        assertEquals(kept.get(0), images.get(0).get("image"));
        assertEquals("B", images.get(0).get("caption"));
        assertEquals("C", images.get(1).get("caption"));
    }

    @Test
    public void imagesWithoutAMediaStorePathAndUnreadableSharedImages() throws Exception {
        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        // This provider answers no path query; the image is still read from its stream.
        Uri photo = Uri.parse("content://com.example.photos/image/7");
        byte[] png;
        // Real PNG bytes are fetched from the harness URL, so the stream registered for the
        // content Uri decodes as an image.
        try (java.io.InputStream in = new java.net.URL(AppHarness.pngUrl(20, 20)).openStream()) {
            png = in.readAllBytes();
        }
        // Only a stream is registered for this Uri, so the screen has to read the image from the
        // stream rather than from a media-store file path.
        shadowOf(post.getContentResolver()).registerInputStreamSupplier(photo, () -> new java.io.ByteArrayInputStream(png));
        pickImages(post, AppHarness.galleryImage("p1.png", 40, 30), photo);
        assertEquals(2, post.imgattachments.size());

        // A shared image that cannot be opened: the screen opens without it.
        CreatePost shared = Robolectric.buildActivity(CreatePost.class,
                new Intent().putExtra("shareimageUri", "file:///nonexistent/shared.png")).setup().get();
        // A shareimageUri that cannot be opened leaves no attachment; the screen still opens and
        // reports the error in a toast.
        assertEquals(0, shared.imgattachments.size());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoModeDropsPickedImages() throws Exception {
        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        pickImages(post, AppHarness.galleryImage("p1.png", 40, 30));
        RecyclerView rows = post.findViewById(R.id.recycler_img_attachments);
        layOut(rows, 1);
        caption(rows, 0).setText("Stage");
        // Switching to video mode clears the picked image along with its row and the caption typed
        // into it.
        post.findViewById(R.id.fab_2).performClick();
        layOut(rows, 0);
        // An image picked after that starts with an empty caption.
        pickImages(post, AppHarness.galleryImage("p2.png", 40, 30));
        layOut(rows, 1);
        // A row added afterwards starts blank, so no caption carries over from the dropped row.
        assertEquals("", caption(rows, 0).getText().toString());
        // Pressing fab_2 again drops the image picked after the first press, which is why the
        // stored post has no images.
        post.findViewById(R.id.fab_2).performClick();
        ((TextView) post.findViewById(R.id.edtxt_video)).setText("https://youtu.be/abcDEF12345");
        // A youtu.be short link is converted to the same embed form as a watch URL.
        Map<String, Object> stored = DocumentStore.get("posts/" + submit(post, "\"\""));
        assertEquals(0, ((List<?>) stored.get("images")).size());
        assertTrue(((String) stored.get("videoLink")).contains("/embed/abcDEF12345\""));
        // Home has not loaded the member: the name comes from the signed-in Firebase user.
        assertEquals("Asha Rao", stored.get("displayName"));
    }

    @Test
    public void sharedVideoLinkGoesToTheVideoField() throws Exception {
        String link = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";
        CreatePost post = Robolectric.buildActivity(CreatePost.class, new Intent().putExtra("sharetext", link)).setup().get();
        // The shared link lands in the video field, and the video section is made visible.
        assertEquals(link, ((TextView) post.findViewById(R.id.edtxt_video)).getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_videos).getVisibility());
        // The shared text is never loaded into the editor WebView, because no loadData call is
        // recorded.
        assertNull(shadowOf((WebView) post.findViewById(R.id.webviewEditor)).getLastLoadData());
    }

    @Test
    public void formattingButtonsAndColourPickerRunTheirCommands() throws Exception {
        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        WebView editor = post.findViewById(R.id.webviewEditor);
        // Each pair holds a button's label and the execCommand name that button must send to the
        // editor.
        String[][] buttons = {{"B", "bold"}, {"I", "italic"}, {"1.", "insertOrderedList"},
                {"•", "insertUnorderedList"}, {"Undo", "undo"}, {"Redo", "redo"}};
        for (String[] button : buttons) {
            // Buttons are found by label through the whole view tree, because the test does not
            // use their ids.
            button(post.getWindow().getDecorView(), button[0]).performClick();
            // The script is compared exactly, spaces included, so any change to how a command is
            // wrapped fails here.
            assertEquals("(function () {  document.execCommand(\"" + button[1] + "\");  })()",
                    shadowOf(editor).getLastEvaluatedJavascript());
        }

        button(post.getWindow().getDecorView(), "Color").performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = picker.findViewById(R.id.seekbar_font);
        // The listener is called directly with progress 300, as if the user had moved the bar; the
        // colour expected below, #002CD4, is red 0, green 44, blue 212.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals("(function () {  document.execCommand('forecolor', false, '#002CD4');  })()",
                shadowOf(editor).getLastEvaluatedJavascript());
        // Fourth band: red rises while green and blue fall together, 900 gives 132, 123, 123.
        button(post.getWindow().getDecorView(), "Color").performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        bar = picker.findViewById(R.id.seekbar_font);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 900, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals("(function () {  document.execCommand('forecolor', false, '#847B7B');  })()",
                shadowOf(editor).getLastEvaluatedJavascript());

        // Picked without moving the bar: the starting colour, black.
        button(post.getWindow().getDecorView(), "Highlight").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        // Highlight sends backcolor, and a picker confirmed without moving the bar sends the short
        // form #000.
        assertEquals("(function () {  document.execCommand('backcolor', false, '#000');  })()",
                shadowOf(editor).getLastEvaluatedJavascript());
    }

    @Test
    public void emptyFormAndNoNetworkShowTheirAlertsAndSendNothing() throws Exception {
        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        // An empty editor answer, with no image and no video, counts as an empty form and shows
        // the fill-a-field alert.
        answerEditor(post, "\"\"");
        assertEquals("Please fill atleast 1 field", message((AlertDialog) ShadowDialog.getLatestDialog()));

        ConnectivityManager network = (ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the screen reports a poor connection instead of sending the
        // post.
        shadowOf(network).setActiveNetworkInfo(null);
        answerEditor(post, "\"Hello\"");
        assertEquals("Internet Connection is poor...", message((AlertDialog) ShadowDialog.getLatestDialog()));
        AppHarness.waitFor(() -> true);
        // Nothing reaches posts, and the progress overlay is hidden again after the alert.
        assertTrue(DocumentStore.ids("posts").isEmpty());
        assertEquals(View.GONE, post.findViewById(R.id.id_rel_progress1).getVisibility());
    }

    @Test
    public void unreachableFunctionsGiveTheFailureDialog() throws Exception {
        int port;
        // Binding to port 0 and then closing the socket yields a local port with nothing listening
        // on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The functions endpoint is pointed at that dead port through a system property, which
        // CreatePost's later request also uses.
        System.setProperty("caldalio.functions.url", "http://127.0.0.1:" + port);
        // A failed connection makes postResp return the empty string, and the screen turns that
        // result into the failure dialog checked below.
        assertEquals("", new NetworkConnect().postResp(RestAPILink.ADD_POST, new org.json.JSONObject()));

        CreatePost post = Robolectric.buildActivity(CreatePost.class).setup().get();
        answerEditor(post, "\"Hello\"");
        AppHarness.waitFor(() -> post.findViewById(R.id.id_rel_progress1).getVisibility() == View.GONE);
        assertEquals("Post submission failed, Please try after sometime.",
                message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertTrue(DocumentStore.ids("posts").isEmpty());
    }

    /** Presses submit, answers the editor's innerHTML as the page would, waits for the stored post. */
    private static String submit(CreatePost post, String editorJson) throws Exception {
        // Submission finishes once the progress overlay is hidden again.
        answerEditor(post, editorJson);
        AppHarness.waitFor(() -> post.findViewById(R.id.id_rel_progress1).getVisibility() == View.GONE);
        List<String> ids = DocumentStore.ids("posts");
        // Exactly one post must exist, so each test may call submit at most once.
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    private static void answerEditor(CreatePost post, String editorJson) {
        // Clicks submit and checks that the screen asked the editor for its innerHTML. It then
        // calls the captured callback with the given JSON string as the page's reply, which is
        // what starts the rest of the submission.
        post.findViewById(R.id.btn_submit).performClick();
        WebView editor = post.findViewById(R.id.webviewEditor);
        assertEquals("(function () {  return document.getElementById(\"editor\").innerHTML;})()",
                shadowOf(editor).getLastEvaluatedJavascript());
        shadowOf(editor).getLastEvaluatedJavascriptCallback().onReceiveValue(editorJson);
    }

    /** Taps the image button and hands back a multi-select result, as the gallery does. */
    private static void pickImages(CreatePost post, Uri... uris) {
        // The first Uri creates the ClipData and the rest are added as items, so callers must pass
        // at least one Uri; like a multi-select result, the intent carries ClipData but no data
        // Uri.
        ClipData clip = ClipData.newRawUri("images", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        receivePick(post, data);
    }

    private static void receivePick(CreatePost post, Intent data) {
        // Tapping fab_1 starts the gallery request, and the given data comes back as RESULT_OK for
        // exactly that request.
        post.findViewById(R.id.fab_1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** Lays the image rows out on a tall enough area to show them all. */
    private static void layOut(RecyclerView rows, int count) throws Exception {
        // The rows are measured and laid out again until the expected number of children appears,
        // because adapter updates can arrive after the pick or click.
        AppHarness.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 2000);
            return rows.getChildCount() == count;
        });
    }

    private static TextView caption(RecyclerView rows, int position) {
        // The cast assumes the adapter's own view holder, and the position must already be laid
        // out, or no holder is found for it.
        return ((AdpaterPostImages.MasonryView) rows.findViewHolderForAdapterPosition(position)).edtxt_caption;
    }

    private static int decodedWidth(String base64) {
        // The stored base64 is decoded back into a bitmap, so the check reads the width that was
        // actually stored.
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Button button(View view, String text) {
        // A depth-first search returns the first Button whose text equals the label, or null if
        // none matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
