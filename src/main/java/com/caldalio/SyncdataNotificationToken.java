/*
 * Posts a user's notification token to the submitToken endpoint off the main thread; execute must
 * be given the token then the user id, both strings. The response is discarded and onPostExecute
 * does nothing.
 */
package com.caldalio;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncdataNotificationToken extends AsyncTask<Object, Void, String> {

    @Override
    protected String doInBackground(Object... params) {
        String token = (String) params[0];
        String userId = (String) params[1];

        JSONObject obj = new JSONObject();

        try {
            obj.put("userId", userId);
            obj.put("tokenId", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkConnect nt = new NetworkConnect();
        String url = String.format("https://functions.backend.example/submitToken");
       nt.postResp(url, obj);

        return "";
    }

    @Override
    protected void onPostExecute (String strResp){

    }
}
