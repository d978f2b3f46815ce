// Stand-in for the YouTube Android Player API's thumbnail loader (not served by any registry here).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
