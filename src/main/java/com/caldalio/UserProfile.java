/*
 * Two unrelated parts share this class. onCreate issues a single Firestore get for the member's
 * document and fills the name and photo views from its callback. The static DeleteComment task
 * posts a delete request to the functions backend through NetworkConnect. It keeps no activity
 * reference, so the progress view it may receive is its only way back to the screen.
 */
package com.caldalio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the photo and name of the member whose id comes in the "friendUserId" extra, read from
 * users/{friendUserId}.
 */
public class UserProfile extends AppCompatActivity {
    Context context;
    ImageView id_user_profile_photo;
    TextView id_user_profile_name;
    private FirebaseFirestore mFireDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        context = this;
        id_user_profile_photo = findViewById(R.id.id_user_profile_photo);
        id_user_profile_name = findViewById(R.id.id_user_profile_name);
        mFireDb = FirebaseFirestore.getInstance();

        String friendUserId = getIntent().getStringExtra("friendUserId");
        mFireDb.collection("users").document(friendUserId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // An unsuccessful read or a missing document leaves both views as the layout set
                // them, with no message.
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                        if (data.containsKey("name")) {
                            id_user_profile_name.setText(data.get("name").toString());
                        }
                        if (data.containsKey("photoUrl")) {
                            // Picasso fetches off the main thread and sets the image once it
                            // arrives.
                            Picasso.get().load(data.get("photoUrl").toString()).into(id_user_profile_photo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes a comment of the signed-in user. Params are post id, comment id and, optionally, a
     * progress view that is hidden when the reply comes back.
     */
    public static class DeleteComment extends AsyncTask<Object, String, String> {
        /**
         * Stays null when only two params are passed.
         */
        View id_rel_progress;
        NetworkConnect nt = new NetworkConnect();

        @Override
        protected String doInBackground(Object... params) {
            String postid = (String) params[0];
            String commentid = (String) params[1];
            if (params.length > 2) {
                id_rel_progress = (View) params[2];
            }
            // Assumes someone is signed in: the uid is read without a null check.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            JSONObject json = new JSONObject();
            try {
                json.put("postId", postid);
                json.put("commentId", commentid);
                json.put("userId", user.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // postResp hands back error-status bodies too, so a refusal sent with a 400 still
            // reaches onPostExecute as its text; a failed call gives "".
            return nt.postResp(RestAPILink.DELETE_COMMENT, json);
        }

        @Override
        protected void onPostExecute(String Result) {
            // Without a progress view there is no context to show the refusal in.
            if (id_rel_progress != null) {
                id_rel_progress.setVisibility(View.GONE);
                // Only this exact text raises the alert; any other reply, including "" after a
                // failed call, just hides the progress view.
                if (Result.equals("You can not delete comment as you have blocked this user.")) {
                    Utility.displayAlert(id_rel_progress.getContext(), "Status", Result, "Ok", null);
                }
            }
        }
    }
}
