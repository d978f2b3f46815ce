// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): the signed-in user is
// the member that the Firestore stand-in's data names (DocumentStore.signedInUid()).
package com.google.firebase.auth;

import com.google.firebase.firestore.DocumentStore;

import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in member, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String uid = DocumentStore.signedInUid();
        if (uid == null) {
            return null;
        }
        Map<String, Object> fields = DocumentStore.get("users/" + uid);
        return fields == null ? new FirebaseUser(uid, null, null)
                : new FirebaseUser(uid, (String) fields.get("name"), (String) fields.get("photoUrl"));
    }
}
