/*
 * Robolectric tests that the privacy policy and terms screens load the value field of their
 * metadata documents into a WebView as HTML, and that they load nothing when those documents are
 * missing. A further test checks that the about and polling screens open with their expected
 * views. The seeded HTML contains #, % and accented letters, which would be misread if the data
 * were treated as URL-encoded. The checks therefore expect loadDataWithBaseURL with the value
 * wrapped in a div.
 */
package com.caldalio;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static final String DATA = """
            {"metadata/privacyPolicy": {"value": "<p>Shown only to <b>members</b> #1, 100% café.</p>"},
             "metadata/termsAndConditions": {"value": "<p>Post only what you may <i>share</i> #2, 50% à.</p>"}}
            """;

    /** The page as loaded; a WebView reads loadData's data, unless base64, as URL-encoded. */
    private static ShadowWebView.LoadDataWithBaseURL shown(WebView view) throws Exception {
        // Lets the document fetch finish, then reads the last loadDataWithBaseURL call, which is
        // null if none was made.
        AppHarness.waitFor(() -> true);
        return shadowOf(view).getLastLoadDataWithBaseURL();
    }

    @Test
    public void privacyPolicyAndTermsShowTheStoredValueAsHtml() throws Exception {
        AppHarness.start(DATA);
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = shown(policy.findViewById(R.id.idwebviewprivacypolicy));
        assertEquals("text/html", page.mimeType);
        // The stored value must appear unchanged inside a div, with its %, # and accented letters
        // intact.
        assertTrue(page.data, page.data.contains("<div><p>Shown only to <b>members</b> #1, 100% café.</p></div>"));

        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        page = shown(terms.findViewById(R.id.idwebviewtermsconditions));
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data, page.data.contains("<div><p>Post only what you may <i>share</i> #2, 50% à.</p></div>"));
    }

    @Test
    public void missingDocumentsLeaveThePagesBlank() throws Exception {
        // An empty seed means neither metadata document exists, so neither page should be loaded.
        AppHarness.start("{}");
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertNull(shown(policy.findViewById(R.id.idwebviewprivacypolicy)));
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        assertNull(shown(terms.findViewById(R.id.idwebviewtermsconditions)));
    }

    @Test
    public void aboutAndPollingOpen() throws Exception {
        AboutMe about = Robolectric.buildActivity(AboutMe.class).setup().get();
        ArrayList<View> text = new ArrayList<>();
        // The about text must appear in exactly one view of the screen.
        about.getWindow().getDecorView().findViewsWithText(text, about.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        PollingData polling = Robolectric.buildActivity(PollingData.class).setup().get();
        assertNotNull(polling.findViewById(R.id.idspinner));
    }
}
