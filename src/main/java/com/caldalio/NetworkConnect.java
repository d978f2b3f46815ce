package com.caldalio;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to one of the HTTP functions and hands back the reply text. Callers run it
 * on a background thread and compare the text, so a failed call gives "" rather than null.
 */
public class NetworkConnect {

    /**
     * When set (e.g. "http://127.0.0.1:8089"), this replaces the scheme, host and port of every
     * URL the callers name; the function name in the path is kept.
     */
    private static final String FUNCTIONS_URL_PROPERTY = "caldalio.functions.url";

    /**
     * Returns the reply body, also for an error status (the callers show unexpected replies to
     * the user), and "" when the call itself fails.
     */
    public String postResp(String url, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            String base = System.getProperty(FUNCTIONS_URL_PROPERTY);
            if (base != null && !base.isEmpty()) {
                target = new URL(base.replaceAll("/+$", "") + target.getFile());
            }
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = conn.getOutputStream();
            out.write(payload);
            out.close();

            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
