/*
 * Exercises the app's local notification and image-path store, built on Robolectric's application
 * context. The first test inserts three notifications for one recipient and then checks, in turn,
 * the listing order, the stored fields, the friend-request-only listing, the unseen counts,
 * marking rows seen by row id or by friend id, and deleting rows by either key. The second test
 * checks that a file name keeps the first path stored for it.
 */
package com.caldalio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShraddhavanNetworkDbTest {
    private final ShraddhavanNetworkDb db = new ShraddhavanNetworkDb(RuntimeEnvironment.getApplication());

    @Test
    public void notificationsAreListedCountedMarkedSeenAndDeleted() {
        // Only the first insert's boolean result is asserted. The second argument comes back as
        // the friend id and the third as the recipient's user id.
        assertTrue(db.insertNotificationShown("http://127.0.0.1/img/u2.png", "u2", "u1", "PENDING",
                "Bhavesh sent you a friend request", "", "NEW_FRIEND_REQUEST", "Bhavesh Kulkarni"));
        db.insertNotificationShown("", "u3", "u1", "", "Bharati liked your post", "p1", "POST_LIKE", "Bharati Shah");
        db.insertNotificationShown("", "u4", "u1", "PENDING", "Chitra sent you a friend request", "", "NEW_FRIEND_REQUEST", "Chitra Desai");

        List<NotificationDataJSON> all = all();
        // The listing is expected newest first, so index 2 holds the first insert, friend u2.
        assertEquals(List.of("u4", "u3", "u2"), friends(all));
        NotificationDataJSON request = all.get(2);
        assertEquals("http://127.0.0.1/img/u2.png", request.getphotoUrl());
        assertEquals("u1", request.getuserid());
        assertEquals("PENDING", request.getstatus());
        assertEquals("Bhavesh sent you a friend request", request.getNotificationMessage());
        assertEquals("NEW_FRIEND_REQUEST", request.getNotificationType());
        assertEquals("Bhavesh Kulkarni", request.getDisplayName());
        assertEquals("p1", all.get(1).getpostId());
        ArrayList<NotificationDataJSON> requests = new ArrayList<>();
        // Only the two friend-request rows come back, still newest first. The like row for u3 is
        // left out.
        assertTrue(db.get_notificationsfriendreq(requests));
        assertEquals(List.of("u4", "u2"), friends(requests));
        assertEquals(3, db.get_notificationscount());
        assertEquals(2, db.get_notificationscountfriendreq());

        // The row id is read back from the listing because insertNotificationShown returns only a
        // boolean.
        int like = all.get(1).getid();
        // Marking the like seen drops the total unseen count from 3 to 2, while the friend-request
        // count stays at 2.
        db.update_NotificationShown(like);
        assertEquals(1, db.is_notification_shown(like));
        assertEquals(2, db.get_notificationscount());
        assertEquals(2, db.get_notificationscountfriendreq());
        // The String overload marks rows by friend id, so only u4's row changes and u2 stays
        // unseen.
        db.update_NotificationShownFriendReq("u4");
        assertEquals(1, db.is_notification_shown("u4"));
        assertEquals(0, db.is_notification_shown("u2"));
        assertEquals(1, db.get_notificationscountfriendreq());
        // The int overload marks u2's request by row id. All three rows are now seen, so the count
        // is 0.
        db.update_NotificationShownFriendReq(request.getid());
        assertEquals(0, db.get_notificationscount());

        // Deleting by row id and by friend id both leave the remaining rows newest first.
        db.deleteNotification(like);
        assertEquals(List.of("u4", "u2"), friends(all()));
        db.deleteNotification("u2");
        assertEquals(List.of("u4"), friends(all()));
        db.deleteNotification("u4");
        // get_notifications returns false once no row is left to list.
        assertFalse(db.get_notifications(new ArrayList<>()));
    }

    @Test
    public void imagePathIsKeptOncePerName() {
        // A name with no stored path gives an empty string rather than null.
        assertEquals("", db.getImagePath("u2.png"));
        assertTrue(db.setImagePath("u2.png", "/data/images/u2.png"));
        assertTrue(db.setImagePath("u3.png", "/data/images/u3.png"));
        // A second set for an existing name returns false, and the first path is kept, as checked
        // below.
        assertFalse(db.setImagePath("u2.png", "/data/other/u2.png"));
        assertEquals("/data/images/u2.png", db.getImagePath("u2.png"));
        assertEquals("/data/images/u3.png", db.getImagePath("u3.png"));
    }

    /**
     * The boolean result of get_notifications is ignored here. Callers only need the filled list.
     */
    private List<NotificationDataJSON> all() {
        ArrayList<NotificationDataJSON> list = new ArrayList<>();
        db.get_notifications(list);
        return list;
    }

    /**
     * Reduces rows to friend ids so that order assertions can compare plain strings.
     */
    private static List<String> friends(List<NotificationDataJSON> list) {
        List<String> ids = new ArrayList<>();
        for (NotificationDataJSON n : list) {
            ids.add(n.getFriendUserId());
        }
        return ids;
    }
}
