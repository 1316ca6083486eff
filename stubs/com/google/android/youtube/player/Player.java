// Stand-in for the YouTube Android Player API's player: there is no renderer here, so the player
// keeps what it is told (cued video, style, fullscreen) and shows it on the fragment's plain view.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.widget.TextView;

final class Player implements YouTubePlayer {
    private static final String KEY_VIDEO_ID = "youtube.player.videoId";
    private static final String KEY_STYLE = "youtube.player.style";
    private static final String KEY_FULLSCREEN = "youtube.player.fullscreen";

    private final TextView mView;
    private String mVideoId;
    private PlayerStyle mStyle = PlayerStyle.DEFAULT;
    private boolean mFullscreen;
    private boolean mPlaying;

    Player(TextView view) {
        mView = view;
        show();
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        mStyle = style;
        show();
    }

    @Override
    public void cueVideo(String videoId) {
        mVideoId = videoId;
        mPlaying = false;
        show();
    }

    @Override
    public void loadVideo(String videoId) {
        mVideoId = videoId;
        mPlaying = true;
        show();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * This stub only records the flag and redraws its text, while the real player switches its
     * view to or from fullscreen.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        show();
    }

    String getVideoId() {
        return mVideoId;
    }

    PlayerStyle getPlayerStyle() {
        return mStyle;
    }

    boolean isFullscreen() {
        return mFullscreen;
    }

    private void show() {
        mView.setText(mVideoId == null ? "" : "\u25B6 " + mVideoId);
    }

    /** The state a recreated fragment hands its new player. */
    void saveState(Bundle outState) {
        outState.putString(KEY_VIDEO_ID, mVideoId);
        outState.putString(KEY_STYLE, mStyle.name());
        outState.putBoolean(KEY_FULLSCREEN, mFullscreen);
    }

    static boolean hasState(Bundle savedState) {
        return savedState != null && savedState.containsKey(KEY_STYLE);
    }

    void restoreState(Bundle savedState) {
        mVideoId = savedState.getString(KEY_VIDEO_ID);
        mStyle = PlayerStyle.valueOf(savedState.getString(KEY_STYLE));
        mFullscreen = savedState.getBoolean(KEY_FULLSCREEN);
        show();
    }
}
