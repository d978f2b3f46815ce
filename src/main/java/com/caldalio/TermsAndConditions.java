/*
 * Shows the terms and conditions in a WebView: onCreate binds the view and starts a Firestore read
 * of metadata/termsAndConditions, and the completion listener wraps the document's value field in
 * a minimal HTML page and loads it.
 */
package com.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class TermsAndConditions extends AppCompatActivity {
    WebView idwebviewtermsconditions;
    private FirebaseFirestore mFireDb;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        context=this;
        idwebviewtermsconditions=findViewById(R.id.idwebviewtermsconditions);
        mFireDb = FirebaseFirestore.getInstance();
        getTermsCoditions();
    }
    public void getTermsCoditions(){
        mFireDb.collection("metadata").document("termsAndConditions").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    DocumentSnapshot doc= task.getResult();
                    // A failed read or a missing document leaves the WebView blank, with no
                    // message to the user.
                    if (doc.exists()) {
                       String termsText=doc.get("value").toString();
                        // The stored value is inserted unescaped, so it is rendered as HTML markup
                        // rather than shown as plain text.
                        String str = "<html><body>"
                                + "<div>" + termsText + "</div>"
                                + "</body></html>";
                        idwebviewtermsconditions.getSettings().setJavaScriptEnabled(true);
                        // Loaded as is: loadData would read markup that is not base64 as
                        // URL-encoded, cutting it at '#' and garbling '%'.
                        idwebviewtermsconditions.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

                    }
                }
            }
        });
    }
}
