// Stand-in for the YouTube Android Player API's initialization result (not served by any registry here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
