/*
 * Supplies a ViewPager with three onboarding pages, each a fragment built from one drawable chosen
 * by page position; page titles are empty.
 */
package com.obtenex.suspension_trainer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.OnboardingPageFragment;

public class OnboardingAdapter extends FragmentPagerAdapter {

    private ViewPager mViewPager;



    public OnboardingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 fall through and pass 0; getCount keeps the pager to those
        // three positions.
        int imageId = 0;
        switch (position) {
            case 0: imageId = R.drawable.onboardinga; break;
            case 1: imageId = R.drawable.onboardingb; break;
            case 2: imageId = R.drawable.onboardingc; break;
            default: break;
        }

        return OnboardingPageFragment.newInstance(imageId);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, so a title strip would show no text.
        return "";
    }
}
