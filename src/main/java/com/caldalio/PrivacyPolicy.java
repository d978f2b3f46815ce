/*
 * Reads the privacy policy from the Firestore document metadata/privacyPolicy when the activity is
 * created and shows it in a WebView. The read is asynchronous: onCreate returns at once, and the
 * listener fills the page later on the main thread. Until then the WebView stays blank, and it
 * also stays blank after a failed read or when the document is missing.
 */
package com.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class PrivacyPolicy extends AppCompatActivity {
    Context context;
    WebView idwebviewprivacypolicy;
    private FirebaseFirestore mFireDb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        context = this;
        idwebviewprivacypolicy = findViewById(R.id.idwebviewprivacypolicy);
        mFireDb = FirebaseFirestore.getInstance();
        getPrivacyPolicy();
    }

    public void getPrivacyPolicy() {
        DocumentReference docRef = mFireDb.collection("metadata").document("privacyPolicy");
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        // The stored value goes inside a bare html body and div, so it renders as
                        // markup rather than plain text.
                        String html = "<html><body><div>" + document.get("value").toString() + "</div></body></html>";
                        idwebviewprivacypolicy.getSettings().setJavaScriptEnabled(true);
                        // Loaded as is: loadData would read markup that is not base64 as
                        // URL-encoded, cutting it at '#' and garbling '%'.
                        idwebviewprivacypolicy.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }
            }
        });
    }
}
