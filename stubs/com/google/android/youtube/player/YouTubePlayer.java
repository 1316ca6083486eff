// Stand-in for the YouTube Android Player API's YouTubePlayer: the player a
// YouTubePlayerSupportFragment hands to its OnInitializedListener.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    /** Loads the video's thumbnail and waits for play, without starting playback. */
    void cueVideo(String videoId);

    /** Loads the video and starts playing it. */
    void loadVideo(String videoId);

    boolean isPlaying();

    void setFullscreen(boolean fullscreen);

    enum PlayerStyle {
        DEFAULT,
        MINIMAL
    }

    /** What can initialise a player: YouTubePlayerSupportFragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
