// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a support Fragment
// whose view is a plain black panel naming the cued video. initialize reports success with a
// player on the main looper once the fragment is attached and has its view; a player re-created
// with the fragment keeps what the old one was told and is reported as restored.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private static final String KEY_PLAYER = "youtube.player";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener mListener;
    private Player mPlayer;
    private Bundle mRestoredPlayerState;

    private final Runnable mReportInitialized = new Runnable() {
        @Override
        public void run() {
            YouTubePlayer.OnInitializedListener listener = mListener;
            mListener = null;
            boolean restored = false;
            if (mPlayer == null) {
                mPlayer = new Player((TextView) getView());
                if (mRestoredPlayerState != null) {
                    mPlayer.restoreState(mRestoredPlayerState);
                    mRestoredPlayerState = null;
                    restored = true;
                }
            }
            listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, mPlayer, restored);
        }
    };

    public YouTubePlayerSupportFragment() {
    }

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The developerKey is ignored here and initialization never fails, so onInitializationFailure
     * is never called; the library's fragment hands the key to the YouTube service and can report
     * failures such as SERVICE_MISSING or DEVELOPER_KEY_INVALID.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mListener = listener;
        reportWhenReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && Player.hasState(savedInstanceState.getBundle(KEY_PLAYER))) {
            mRestoredPlayerState = savedInstanceState.getBundle(KEY_PLAYER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportWhenReady();
    }

    private void reportWhenReady() {
        if (mListener != null && getActivity() != null && getView() != null) {
            mHandler.removeCallbacks(mReportInitialized);
            mHandler.post(mReportInitialized);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPlayer != null) {
            Bundle playerState = new Bundle();
            mPlayer.saveState(playerState);
            outState.putBundle(KEY_PLAYER, playerState);
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mReportInitialized);
        mPlayer = null;
        super.onDestroyView();
    }
}
