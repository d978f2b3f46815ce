// Stand-in for Cloud Firestore's CollectionReference (not served by any registry here).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(path + "/" + documentId);
    }
}
