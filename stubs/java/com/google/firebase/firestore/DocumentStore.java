// Stand-in for the Cloud Firestore database server (not to be had here): the documents, held in
// memory by path ("users/u1", "users/u1/friendList/u2") and loaded from a JSON file that maps
// each path to its fields. "$signedIn" names the member that the Firebase Auth stand-in signs
// in; {"$timestamp": seconds} is a Timestamp. The functions stand-in and the app share it.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DocumentStore {
    private static final TreeMap<String, HashMap<String, Object>> documents = new TreeMap<>();
    private static String signedInUid;
    private static boolean offline;

    private DocumentStore() {
    }

    public static void load(String jsonFilePath) throws IOException, JSONException {
        loadJson(new String(Files.readAllBytes(Paths.get(jsonFilePath)), StandardCharsets.UTF_8));
    }

    public static synchronized void loadJson(String jsonText) throws JSONException {
        JSONObject all = new JSONObject(jsonText);
        documents.clear();
        offline = false;
        signedInUid = all.optString("$signedIn", null);
        Iterator<String> paths = all.keys();
        while (paths.hasNext()) {
            String path = paths.next();
            if (!path.startsWith("$")) {
                set(path, (Map<String, Object>) fromJson(all.getJSONObject(path)));
            }
        }
    }

    /** Turns an org.json value into a stored one: maps, lists, Long, Double, Timestamp. */
    public static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 1 && object.has("$timestamp")) {
                return new Timestamp(object.getLong("$timestamp"), 0);
            }
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static synchronized HashMap<String, Object> get(String docPath) {
        HashMap<String, Object> fields = documents.get(docPath);
        return fields == null ? null : (HashMap<String, Object>) copy(fields);
    }

    public static synchronized void set(String docPath, Map<String, Object> fields) {
        documents.put(docPath, (HashMap<String, Object>) copy(fields));
    }

    /**
     * Replaces whole top-level fields, so a nested map is overwritten outright, unlike a Firestore
     * merge write, which merges nested maps field by field.
     */
    public static synchronized void merge(String docPath, Map<String, Object> fields) {
        HashMap<String, Object> merged = documents.containsKey(docPath) ? documents.get(docPath) : new HashMap<String, Object>();
        merged.putAll((Map<String, Object>) copy(fields));
        documents.put(docPath, merged);
    }

    public static synchronized void delete(String docPath) {
        documents.remove(docPath);
    }

    public static synchronized List<String> ids(String collectionPath) {
        List<String> ids = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : documents.tailMap(prefix).keySet()) {
            if (!path.startsWith(prefix)) {
                break;
            }
            String rest = path.substring(prefix.length());
            if (!rest.contains("/")) {
                ids.add(rest);
            }
        }
        return ids;
    }

    public static synchronized String signedInUid() {
        return signedInUid;
    }

    public static synchronized void signIn(String uid) {
        signedInUid = uid;
    }

    /** While offline, queries fail as they do when the database server can't be reached. */
    public static synchronized void setOffline(boolean value) {
        offline = value;
    }

    public static synchronized boolean isOffline() {
        return offline;
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
