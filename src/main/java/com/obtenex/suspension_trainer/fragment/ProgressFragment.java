package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;

/**
 * An indeterminate spinner laid over the content of the container it is added to. Hosts add one
 * per showProgress and remove one per dismissProgress.
 */
public class ProgressFragment extends Fragment {

    public ProgressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_fragment, container, false);
    }
}
