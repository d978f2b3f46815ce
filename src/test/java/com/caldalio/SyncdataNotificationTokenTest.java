/*
 * Checks that SyncdataNotificationToken, run with a token and a user id, stores tokens/u1 holding
 * both values asynchronously, and that no token document appears for the other seeded user.
 */
package com.caldalio;

import com.google.firebase.firestore.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SyncdataNotificationTokenTest {

    @Test
    public void tokenIsStoredForTheUser() throws Exception {
        AppHarness.start("""
                {"$signedIn": "u1", "users/u1": {"name": "Asha Rao"}, "users/u2": {"name": "Bhavesh Kulkarni"}}
                """);
        // The arguments go in token-then-user order, as the stored fields below confirm.
        new SyncdataNotificationToken().execute("fcm-token-abc", "u1");
        AppHarness.waitFor(() -> DocumentStore.get("tokens/u1") != null);
        Map<String, Object> token = DocumentStore.get("tokens/u1");
        assertEquals("fcm-token-abc", token.get("tokenId"));
        assertEquals("u1", token.get("userId"));
        assertNull(DocumentStore.get("tokens/u2"));
    }
}
