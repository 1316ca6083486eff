/*
 * Hosts the onboarding pager with its page indicator, arrow buttons and a final go button. Page
 * changes decide which controls are visible: the left arrow hides on the first page, and on page
 * index 2 the right arrow gives way to the go button. The arrows move the pager one page in either
 * direction with animation. The go button asks the host SplashActivity to close onboarding, and on
 * detach the fragment clears its child fragment manager through reflection.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.adapter.OnboardingAdapter;
import com.obtenex.suspension_trainer.view.CirclePageIndicator;

import java.lang.reflect.Field;

public class OnboardingFragment extends Fragment {


    private ViewPager mViewPager = null;
    private OnboardingAdapter mAdapter = null;
    private CirclePageIndicator mTitleIndicator = null;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.onboarding_layout,container,false);
        initializeView(mRootView);
        return mRootView;
    }

    private void initializeView(View f) {
        final ImageView rightArrow = (ImageView) f.findViewById(R.id.right_arrow);
        final ImageView leftArrow = (ImageView) f.findViewById(R.id.left_arrow);
        final TextView goButton = (TextView) f.findViewById(R.id.go_button);

        mViewPager = (ViewPager) f.findViewById(R.id.pager);
        // The pages are child fragments, so they belong to this fragment's child manager, which
        // onDetach later clears.
        mAdapter = new OnboardingAdapter(getChildFragmentManager());
        mTitleIndicator = (CirclePageIndicator)f.findViewById(R.id.circleindicator);





        mViewPager.setAdapter(mAdapter);
        mTitleIndicator.setViewPager(mViewPager);
        // The indicator only reflects the pager position, and taps on its dots do nothing.
        mTitleIndicator.setClickable(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 1 shows the left arrow, and selecting position 0
                // hides it again. INVISIBLE keeps the arrow's space in the layout.
                if(position!=0) leftArrow.setVisibility(View.VISIBLE); else leftArrow.setVisibility(View.INVISIBLE);

                // Index 2 is treated as the last page, and the go button appears only there.
                if(position==2) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    goButton.setVisibility(View.VISIBLE);
                }
                else {
                    rightArrow.setVisibility(View.VISIBLE);
                    goButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The host must be a SplashActivity, or the cast fails when the button is tapped.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SplashActivity)getActivity()).closeOnboarding();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the target to its page range, so a press past the last page
                // keeps the current page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,true);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });


    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets the support Fragment's private mChildFragmentManager field to null, so a later
        // getChildFragmentManager call creates a fresh manager instead of reusing the one from the
        // old attachment. If the field is not found or cannot be set, the app fails with a
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }


    }
}
