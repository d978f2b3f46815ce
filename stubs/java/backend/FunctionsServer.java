// Stand-in for the app's HTTP Cloud Functions backend (the real functions can't be had): a small
// HTTP server on 127.0.0.1 that takes the JSON bodies the app POSTs and does each called
// function's work on the Firestore stand-in's documents (DocumentStore). The function is the last
// path segment. Replies are plain text: 200 with the text the app compares, 400 with the reason
// for a refused request, 404 for a function it does not have. Point the app at it with the
// system property caldalio.functions.url=http://127.0.0.1:<port>.
package backend;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class FunctionsServer {
    private final HttpServer server;

    private FunctionsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port (see port()). */
    public static FunctionsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String reply;
                try {
                    String path = exchange.getRequestURI().getPath();
                    String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
                    Map<String, Object> in = (Map<String, Object>) DocumentStore.fromJson(new JSONObject(text.isEmpty() ? "{}" : text));
                    reply = call(path.substring(path.lastIndexOf('/') + 1), in);
                } catch (Refused e) {
                    status = e.status;
                    reply = e.getMessage();
                } catch (Exception e) {
                    status = 400;
                    reply = "Bad request: " + e.getMessage();
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return new FunctionsServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String call(String function, Map<String, Object> in) throws Refused {
        switch (function) {
            case "submitPost": return submitPost(in);
            case "updateUserProfileData": return updateUserProfileData(in);
            case "processFriendRequest": return processFriendRequest(in);
            case "likeThisComment": return likeComment(in, true);
            case "removeCommentLike": return likeComment(in, false);
            case "deletePostComment": return deletePostComment(in);
            case "submitToken": return submitToken(in);
            case "saveEncryptedPhoneNumber": return saveEncryptedPhoneNumber(in);
            default: throw new Refused(404, "No such function: " + function);
        }
    }

    /** CreatePost and Special_Event compare the reply with "post successfully !". */
    private static String submitPost(Map<String, Object> in) throws Refused {
        String postId = required(in, "userId", "postId")[1];
        HashMap<String, Object> post = new HashMap<>(in);
        post.put("postDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        DocumentStore.set("posts/" + postId, post);
        return "post successfully !";
    }

    /**
     * UserBio sends the kendra as upasanaKendraCode/Name and reads it back as the map
     * upasanaKendra {code, name}; comingSinceDate comes as yyyy-M-d text (or only the year, as the
     * screen shows a loaded date) and is read back as a Timestamp.
     */
    private static String updateUserProfileData(Map<String, Object> in) throws Refused {
        String userPath = "users/" + required(in, "userId")[0];
        HashMap<String, Object> user = DocumentStore.get(userPath);
        if (user == null) {
            throw new Refused(400, "User not found");
        }
        HashMap<String, Object> fields = new HashMap<>(in);
        fields.remove("userId");
        Object code = fields.remove("upasanaKendraCode");
        Object name = fields.remove("upasanaKendraName");
        if (name != null) {
            HashMap<String, Object> kendra = new HashMap<>();
            kendra.put("code", String.valueOf(code));
            kendra.put("name", name.toString());
            fields.put("upasanaKendra", kendra);
        }
        Object since = fields.remove("comingSinceDate");
        if (since != null && !since.toString().trim().isEmpty()) {
            Timestamp date = toTimestamp(since.toString().trim(), user.get("comingSinceDate"));
            if (date == null) {
                throw new Refused(400, "comingSinceDate must be a yyyy-M-d date");
            }
            fields.put("comingSinceDate", date);
        }
        DocumentStore.merge(userPath, fields);
        return "User Profile updated successfully";
    }

    /** A year alone keeps the stored date when it is in that year, else it is 1 January. */
    private static Timestamp toTimestamp(String text, Object stored) {
        Calendar calendar = Calendar.getInstance();
        if (text.matches("\\d{4}")) {
            if (stored instanceof Timestamp) {
                calendar.setTimeInMillis(((Timestamp) stored).getSeconds() * 1000L);
                if (calendar.get(Calendar.YEAR) == Integer.parseInt(text)) {
                    return (Timestamp) stored;
                }
            }
            text = text + "-1-1";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            return new Timestamp(format.parse(text).getTime() / 1000L, 0);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * NotificationAdapterFriendRequest compares "Kindly verify your Phone Number first." and
     * "Friend Request is now ACCEPTED"; other replies are shown to the member. The request is
     * users/{userId}/friendList/{friendRequestId}, the friend's uid.
     */
    private static String processFriendRequest(Map<String, Object> in) throws Refused {
        String[] args = required(in, "userId", "friendRequestId", "processFlow");
        String requestPath = "users/" + args[0] + "/friendList/" + args[1];
        HashMap<String, Object> request = DocumentStore.get(requestPath);
        if (request == null || !"PENDING".equals(request.get("acceptanceStatus"))) {
            throw new Refused(400, "No pending friend request found");
        }
        String friendId = request.get("userId") != null ? request.get("userId").toString() : args[1];
        HashMap<String, Object> user = DocumentStore.get("users/" + args[0]);
        String status;
        if ("APPROVE".equals(args[2])) {
            Object phone = user == null ? null : user.get("phoneNumber");
            if (phone == null || phone.toString().isEmpty()) {
                return "Kindly verify your Phone Number first.";
            }
            status = "ACCEPTED";
        } else if ("REJECT".equals(args[2])) {
            status = "REJECTED";
        } else {
            throw new Refused(400, "Unknown processFlow: " + args[2]);
        }
        HashMap<String, Object> mark = new HashMap<>();
        mark.put("acceptanceStatus", status);
        DocumentStore.merge(requestPath, mark);
        String otherSide = "users/" + friendId + "/friendList/" + args[0];
        if ("ACCEPTED".equals(status) || DocumentStore.get(otherSide) != null) {
            mark.put("userId", args[0]);
            mark.put("name", user == null ? "" : String.valueOf(user.get("name")));
            mark.put("photoUrl", user == null || user.get("photoUrl") == null ? "" : user.get("photoUrl").toString());
            DocumentStore.merge(otherSide, mark);
        }
        return "Friend Request is now " + status;
    }

    /**
     * The comment adapters read likers from posts/{postId}/comments/{commentId}/commentLikedBy and
     * the count from the field likeType ("simpleLike") of a document in its counts subcollection.
     * OldVideosAniruddhaTv hands AdapterComments a livestreaming video id as postId: that comment
     * lives in livestreaming/{id}/comments, while the likes dialog still reads under posts/{id}.
     */
    private static String likeComment(Map<String, Object> in, boolean like) throws Refused {
        String[] args = required(in, "postId", "commentId", "likeUserId");
        commentPath(args[0], args[1]);
        String likes = "posts/" + args[0] + "/comments/" + args[1];
        String likerPath = likes + "/commentLikedBy/" + args[2];
        if (like) {
            HashMap<String, Object> member = DocumentStore.get("users/" + args[2]);
            if (member == null) {
                throw new Refused(400, "User not found");
            }
            HashMap<String, Object> liker = new HashMap<>();
            liker.put("displayName", String.valueOf(member.get("name")));
            liker.put("photoUrl", member.get("photoUrl") == null ? "" : member.get("photoUrl").toString());
            liker.put("userId", args[2]);
            DocumentStore.set(likerPath, liker);
        } else {
            if (DocumentStore.get(likerPath) == null) {
                throw new Refused(400, "This comment is not liked by the user");
            }
            DocumentStore.delete(likerPath);
        }
        HashMap<String, Object> count = new HashMap<>();
        count.put(in.get("likeType") == null ? "simpleLike" : in.get("likeType").toString(),
                (long) DocumentStore.ids(likes + "/commentLikedBy").size());
        DocumentStore.merge(likes + "/counts/likes", count);
        return like ? "Comment liked successfully" : "Comment like removed successfully";
    }

    /** The comment's author or the post's owner may delete it. */
    private static String deletePostComment(Map<String, Object> in) throws Refused {
        String[] args = required(in, "postId", "commentId", "userId");
        String path = commentPath(args[0], args[1]);
        HashMap<String, Object> comment = DocumentStore.get(path);
        HashMap<String, Object> post = DocumentStore.get("posts/" + args[0]);
        Object owner = post != null ? post.get("userId") : comment.get("postUserid");
        if (!args[2].equals(String.valueOf(comment.get("userId"))) && !args[2].equals(String.valueOf(owner))) {
            throw new Refused(400, "You can delete only your own comments or comments on your post.");
        }
        DocumentStore.delete(path);
        return "Comment deleted successfully";
    }

    /** SyncdataNotificationToken ignores the reply. */
    private static String submitToken(Map<String, Object> in) throws Refused {
        String[] args = required(in, "userId", "tokenId");
        HashMap<String, Object> token = new HashMap<>();
        token.put("userId", args[0]);
        token.put("tokenId", args[1]);
        DocumentStore.set("tokens/" + args[0], token);
        return "Token saved successfully";
    }

    /** Keeps the verified number on the member, which lets a later APPROVE go through. */
    private static String saveEncryptedPhoneNumber(Map<String, Object> in) throws Refused {
        String[] args = required(in, "userId", "phoneNumber");
        if (DocumentStore.get("users/" + args[0]) == null) {
            throw new Refused(400, "User not found");
        }
        HashMap<String, Object> phone = new HashMap<>();
        phone.put("phoneNumber", args[1]);
        DocumentStore.merge("users/" + args[0], phone);
        return "Phone Number saved successfully";
    }

    /** A post's comment, or else a livestreaming video's comment. */
    private static String commentPath(String postId, String commentId) throws Refused {
        for (String root : new String[]{"posts/", "livestreaming/"}) {
            String path = root + postId + "/comments/" + commentId;
            if (DocumentStore.get(path) != null) {
                return path;
            }
        }
        throw new Refused(400, "Comment not found");
    }

    private static String[] required(Map<String, Object> in, String... names) throws Refused {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            Object value = in.get(names[i]);
            if (value == null || value.toString().isEmpty()) {
                throw new Refused(400, names[i] + " is required");
            }
            values[i] = value.toString();
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
