/*
 * Drives a row with a ViewPager of workout cards, previous and next arrows, and a level name
 * label. Arrow taps and page changes are not acted on here: they are forwarded to an
 * OnWorkoutNavigatorListener with the pager and its current item, and onWorkoutChanged also
 * receives both arrows and the label so the listener can update them. Card taps arrive through
 * onViewPagerItemClicked and are passed on unchanged. A private page transformer shrinks and fades
 * pages by their distance from an offset it records from the first position it sees.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.WorkoutCardAdapter;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

public class WorkoutNavigatorViewHolder extends ObtenexViewHolderBase implements ViewPager.OnPageChangeListener, WorkoutCardAdapter.OnViewPagerItemClicked {
    public ImageButton mBtnPrevious, mBtnNext;
    public ViewPager mViewPager;
    public TextView mTxtLevelName;
    private OnWorkoutNavigatorListener mWorkoutNavigatorListener;

    public interface OnWorkoutNavigatorListener{
        void onGoToPreviousClicked(ViewPager viewPager, int position);
        void onGoToNextClicked(ViewPager viewPager, int position);
        void onWorkoutClicked(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay, boolean isPremium);
        void onWorkoutChanged(ViewPager viewPager, int position, ImageButton previousButton, ImageButton nextButton, TextView levelName);
    }

    public WorkoutNavigatorViewHolder(View itemView, OnWorkoutNavigatorListener navigatorClickedListener) {
        super(itemView);
        mBtnPrevious = (ImageButton) itemView.findViewById(R.id.left_arrow);
        mBtnNext = (ImageButton) itemView.findViewById(R.id.right_arrow);
        mViewPager = (ViewPager) itemView.findViewById(R.id.pager);
        mTxtLevelName = (TextView) itemView.findViewById(R.id.level_name);

        // false keeps the pager's normal drawing order while the transformer rescales pages.
        mViewPager.setPageTransformer(false, new PageTransfomer());
        mBtnNext.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mWorkoutNavigatorListener = navigatorClickedListener;

        // Lets neighbouring cards draw outside the pager's bounds, so shrunken side cards stay
        // visible.
        mViewPager.setClipChildren(false);
        mViewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onViewPagerItemClicked(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay, boolean isPremium) {
        mWorkoutNavigatorListener.onWorkoutClicked(trainingDay, isPremium);
    }

    @Override
    public void onClick(View v) {
        if(mWorkoutNavigatorListener!=null){
            // Arrows are told apart by view id; the listener receives the page shown before any
            // move and decides how far to go.
            if(v.getId() == mBtnPrevious.getId()) {
                mWorkoutNavigatorListener.onGoToPreviousClicked(mViewPager, getViewPagerPosition());
            }else if(v.getId() == mBtnNext.getId()) {
                mWorkoutNavigatorListener.onGoToNextClicked(mViewPager, getViewPagerPosition());
            }
        }
    }
    private int getViewPagerPosition(){
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(mWorkoutNavigatorListener!=null){
            mWorkoutNavigatorListener.onWorkoutChanged(mViewPager, position, mBtnPrevious, mBtnNext, mTxtLevelName);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public void updateBar(){
        // Replays the selection callback for the current page, so the listener can refresh arrows
        // and label without a swipe.
        onPageSelected(mViewPager.getCurrentItem());
    }


    private class PageTransfomer implements ViewPager.PageTransformer {
        /**
         * Shared by all pages of this pager and recomputed only while it equals 0; a first
         * position of exactly 0, 1 or -1 leaves it 0 for the next call.
         */
        private float mOffset = 0.0f;
        @Override
        public void transformPage(View page, float position) {
            //Remember the offset from the first non-zero value seen
            if(mOffset == 0.0f)
                mOffset = Math.abs(1.0f - Math.abs(position));

            //Now calculate offset position
            float offsetPosition = Math.abs(1.0f - Math.abs(position + mOffset));
            // Worked example: the first call at position 0.8 sets mOffset to 0.2; a page later at
            // 0.8 gives offsetPosition 0, so scale 1.0 and alpha 1.0, a page at -0.2 gives
            // offsetPosition 1, so scale 0.9 and alpha 0.5, and a page at 2.0 gives 1.2, so scale
            // 0.88 and alpha 0.4.
            float scale = ( 1 - offsetPosition) / 10 + 0.9f;
            page.setScaleX(scale);
            page.setScaleY(scale);
            //Fade pages as they move away from the offset position
            float alpha = ( 1 - offsetPosition) / 2 + 0.5f;
            page.setAlpha(alpha);
        }

    }

}
