// Stand-in for Firebase Authentication's FirebaseUser (a sign-in service, not rebuilt).
package com.google.firebase.auth;

import android.net.Uri;

/**
 * A plain value class, unlike Firebase's abstract FirebaseUser.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(String uid, String displayName, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
