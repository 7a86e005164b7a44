// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is not served).
package com.google.android.youtube.player;

/** Why a YouTube view could not be initialised. */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
