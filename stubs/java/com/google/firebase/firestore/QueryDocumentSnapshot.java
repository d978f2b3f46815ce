// Stand-in for Cloud Firestore's QueryDocumentSnapshot (not served by any registry here).
package com.google.firebase.firestore;

import java.util.HashMap;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, HashMap<String, Object> data) {
        super(id, data);
    }
}
