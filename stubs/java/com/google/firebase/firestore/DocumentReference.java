// Stand-in for Cloud Firestore's DocumentReference (not served by any registry here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    /**
     * Reads the store at once and never fails, unlike Firestore's network-backed get.
     */
    public Task<DocumentSnapshot> get() {
        return new Task<>(new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), DocumentStore.get(path)), null);
    }
}
