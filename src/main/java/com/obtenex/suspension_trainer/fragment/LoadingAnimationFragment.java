/*
 * A fragment whose whole view is the loading-animation layout, with no arguments or state of its
 * own.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;

/**
 * Shown in the search container while events are being fetched.
 */
public class LoadingAnimationFragment extends Fragment {

    public static LoadingAnimationFragment newInstance() {
        return new LoadingAnimationFragment();
    }

    public LoadingAnimationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.loading_animation_fragment, container, false);
    }
}
