package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.obtenex.suspension_trainer.R;

/**
 * Plays a post's YouTube video full screen. The video id comes in the YOUTUBE_VIDEO_ID extra.
 */
public class YouTubeOverlayActivity extends FragmentActivity implements YouTubePlayer.OnInitializedListener {

    public static final String YOUTUBE_VIDEO_ID = "youtubeVideoId";

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_overlay_screen);

        mVideoId = getIntent().getStringExtra(YOUTUBE_VIDEO_ID);

        // After a configuration change the fragment manager has restored the player fragment.
        YouTubePlayerSupportFragment playerFragment = (YouTubePlayerSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.youtube_overlay_container);
        if (playerFragment == null) {
            playerFragment = YouTubePlayerSupportFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.youtube_overlay_container, playerFragment)
                    .commit();
        }
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state and video.
        if (!wasRestored) {
            player.setFullscreen(true);
            // loadVideo starts playback, unlike the cueVideo of the embedded players.
            player.loadVideo(mVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
