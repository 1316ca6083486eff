/*
 * Static helpers for the workout navigator card: they inflate its view holder, attach a
 * WorkoutCardAdapter to its pager, move the pager to the training day to show, and update the
 * level label and arrow buttons. The current level is kept both in mCurrentLevel and in
 * F7Manager.UserContextHelper.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.WorkoutCardAdapter;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.WorkoutNavigatorViewHolder;

public class WorkoutNavigatorHelper {

    /**
     * Shared by all callers; holds the level last passed to updateLevelBar and is 0 until then.
     */
    private static int mCurrentLevel;

    public static void updateLevelBar(final Activity activity, int mSize, final ImageButton arrowLeft, final ImageButton arrowRight, final int position, final int level, TextView txtLevelName, boolean mIsOneLevel) {
        F7Manager.UserContextHelper.setCurrentLevel(level);
        mCurrentLevel = level;
        final CharSequence levelDescription = activity.getString(R.string.level_bar) + level;
        txtLevelName.setText(levelDescription);
        // With one level, both arrows are hidden only if both are showing. Otherwise the first
        // position hides the left arrow, the last hides the right, and any middle position makes
        // hidden arrows visible again. When mSize is 1, the first-position rule wins.
        if (mIsOneLevel && arrowLeft.isShown() && arrowRight.isShown()) {
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.INVISIBLE);
        } else if (!mIsOneLevel && position == 0) {
            arrowLeft.setVisibility(View.INVISIBLE);
        } else if (!mIsOneLevel && position == mSize - 1) {
            arrowRight.setVisibility(View.INVISIBLE);
        } else {
            if(!mIsOneLevel && !arrowRight.isShown()) {
                arrowRight.setVisibility(View.VISIBLE);
            }
            if(!mIsOneLevel && !arrowLeft.isShown()) {
                arrowLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void onBindViewHolder(final WorkoutNavigatorViewHolder holder) {
        // A new adapter is built on every bind. The pager is positioned before updateBar runs and
        // before the previous button is set, which is hidden on the first page.
        final WorkoutCardAdapter adapter = new WorkoutCardAdapter(holder.itemView.getContext(), holder);
        holder.mViewPager.setAdapter(adapter);
        setCurrentWorkout(holder);
        holder.updateBar();
        if (holder.mViewPager.getCurrentItem() == 0)
            holder.mBtnPrevious.setVisibility(View.INVISIBLE);
        else
            holder.mBtnPrevious.setVisibility(View.VISIBLE);
    }

    public static ObtenexViewHolderBase onCreateViewHolder(ViewGroup parent, WorkoutNavigatorViewHolder.OnWorkoutNavigatorListener workoutNavigatorListener) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_navigator_fragment, parent, false);
        return new WorkoutNavigatorViewHolder(v, workoutNavigatorListener);
    }

    public static int getCurrentLevel() {
        return mCurrentLevel;
    }

    public static void setCurrentWorkout(WorkoutNavigatorViewHolder holder) {
        //Find next position that should be displayed in the workout navigator
        String lastCompletedTrainingDayId = F7Manager.UserContextHelper.getLastCompletedTrainingDay();
        String currentTrainingDayId = F7Manager.UserContextHelper.getTrainingDayId();
        if(currentTrainingDayId != null) {
            // If the current day is the last completed one, the pager moves on to the following
            // position; otherwise it shows the current day. With no current day, the pager stays
            // where it is.
            if(lastCompletedTrainingDayId != null && lastCompletedTrainingDayId.equals(currentTrainingDayId)) {
                holder.mViewPager.setCurrentItem(F7Manager.TrainingProgramHelper.getNextPosition(lastCompletedTrainingDayId));
            } else {
                holder.mViewPager.setCurrentItem(F7Manager.TrainingProgramHelper.getPosition(currentTrainingDayId));
            }
        }
    }

}
