/*
 * Builds an onboarding page that carries one drawable id in its arguments and shows that drawable
 * in the page's image view when the view is created.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtenex.suspension_trainer.R;

/**
 * One onboarding page: a single full-screen image. An image id of 0 leaves the page empty.
 */
public class OnboardingPageFragment extends Fragment {

    private static final String ARG_IMAGE_RES_ID = "imageResId";

    public static Fragment newInstance(int imageResId) {
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        // The id is stored in the arguments Bundle rather than a field, so a fragment the system
        // recreates still finds it.
        fragment.setArguments(args);
        return fragment;
    }

    public OnboardingPageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.onboarding_page_fragment, container, false);
        // getInt returns 0 when the key is absent, the same as an image id of 0, so in either case
        // the layout's image view is left as inflated.
        int imageResId = getArguments().getInt(ARG_IMAGE_RES_ID);
        if (imageResId != 0) {
            ((ImageView) root.findViewById(R.id.onboarding_page_image)).setImageResource(imageResId);
        }
        return root;
    }
}
