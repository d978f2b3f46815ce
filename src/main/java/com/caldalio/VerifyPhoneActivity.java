package com.caldalio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the number handed in the "mobile" and "country_code" extras. Verify saves it for the
 * signed-in user, so a later friend-request accept goes through.
 */
public class VerifyPhoneActivity extends AppCompatActivity {
    Context context;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        context = this;

        // The country code is null when no country list was loaded; the number then goes alone.
        String country_code = getIntent().getStringExtra("country_code");
        phoneNumber = (country_code == null ? "" : country_code) + getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.id_verify_phone_number)).setText(phoneNumber);

        Button btn_verify_phone = findViewById(R.id.btn_verify_phone);
        btn_verify_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SavePhoneNumber().execute(phoneNumber);
            }
        });
    }

    /**
     * params[0] is the phone number. The reply is shown; its button closes this screen.
     */
    public class SavePhoneNumber extends AsyncTask<String, String, String> {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NetworkConnect nt = new NetworkConnect();

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                json.put("userId", user.getUid());
                json.put("phoneNumber", params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return nt.postResp(RestAPILink.SAVE_ENCRYPTED_PHONE_NUMBER, json);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("")) {
                Toast.makeText(context, "Phone number could not be saved, please try again.", Toast.LENGTH_LONG).show();
            } else {
                Utility.displayAlert(context, "Status", result, "Ok", new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClickListener(int which, String key) {
                        finish();
                    }
                });
            }
        }
    }
}
