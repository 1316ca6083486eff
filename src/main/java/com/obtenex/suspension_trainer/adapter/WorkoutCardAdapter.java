/*
 * Pages through the current training program's days as workout cards, reading days, levels,
 * workouts and completion state from F7Manager helpers on every call instead of caching them. Each
 * card shows the workout image, week, day and duration, with a Start or Restart button. A day at
 * or above the premium start level, when Pro is not enabled, shows an upgrade prompt instead. Card
 * taps go to OnViewPagerItemClicked with the day and its premium flag. Each page object is the
 * card view itself, so isViewFromObject compares by identity and destroyItem just removes the
 * view.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

public class WorkoutCardAdapter extends PagerAdapter
{
    private Context mContext;
    private OnViewPagerItemClicked mOnClickListener;

    public WorkoutCardAdapter(Context context, OnViewPagerItemClicked onClickListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount()
    {
        // Read live from the helper on each call, so the page count follows whatever day list the
        // helper holds at that moment.
        return F7Manager.TrainingProgramHelper.getTrainingDays().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated unattached and then added explicitly below, because a PagerAdapter must add its
        // own page view to the container.
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.workout_card_new, container, false);

        int level = F7Manager.TrainingProgramHelper.getLevel(position);
        final TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay =
                F7Manager.TrainingProgramHelper.getTrainingDays().get(position);

        // Computed once and captured by the click listener, so the click reports the same premium
        // flag the card was drawn with.
        final boolean isInPremiumLevel = isPremiumLevel(level);

        initUI(v, trainingDay, isInPremiumLevel);

        container.addView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (mOnClickListener != null)
                    mOnClickListener.onViewPagerItemClicked(trainingDay, isInPremiumLevel);
            }
        });
        return v;
    }

    private void initUI(View v, TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay,
                        boolean isPremiumLevel)
    {

        // The day's workout is looked up by its ref; the image ref below comes from a second
        // lookup with the same ref.
        TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout =
                F7Manager.TrainingProgramHelper.getWorkout(trainingDay.getWorkoutRef());
        int totalExercises = 0;

        String imageRef =
                F7Manager.TrainingProgramHelper.getWorkout(trainingDay.getWorkoutRef())
                        .getBiggerImageRef();

        ImageView imgView = (ImageView) v.findViewById(R.id.workout_background);
        ImageHelper.setImage(mContext, imageRef, imgView, R.drawable.blank_card,
                ImageHelper.ImageType.WORKOUT_CARD);


        TextView weekText = (TextView) v.findViewById(R.id.week_text);
        TextView dayText = (TextView) v.findViewById(R.id.day_text);
        TextView workoutTime = (TextView) v.findViewById(R.id.workout_time);

        for (TrainingProgramDeepDto_v3_1.WorkoutElementGroupDeepDto workoutGroup : workout.getWorkoutElementGroups()) {
            totalExercises += workoutGroup.getWorkoutElements().size();
        }



        // The week label is the week_break string followed directly by the number, e.g. week 2
        // gives that text then "2".
        weekText.setText(mContext.getString(R.string.week_break) + trainingDay.getWeekNumber());
        dayText.setText("Day " + trainingDay.getDayNumber());
        workoutTime.setText(String.valueOf(workout.getDurationMinutes()) + " Minutes");

        TextView startButton = (TextView) v.findViewById(R.id.start_button);
        String id = trainingDay.getId();
        boolean isCompleted = F7Manager.CompletionHelper.isWorkoutCompleted(id);
        // A card is locked only when both conditions hold; with Pro enabled every level shows the
        // normal start button.
        if (isPremiumLevel && !FeatureHelper.getInstance().isProEnabled()) {
            //premium
            startButton.setVisibility(View.INVISIBLE);
            v.findViewById(R.id.upgrade_icon).setVisibility(View.VISIBLE);
            v.findViewById(R.id.upgrade_text).setVisibility(View.VISIBLE);

            // INVISIBLE keeps the day and time space in the layout, while the check mark is
            // removed entirely with GONE.
            dayText.setVisibility(View.INVISIBLE);
            workoutTime.setVisibility(View.INVISIBLE);
            View chk = v.findViewById(R.id.completion_check);
            chk.setVisibility(View.GONE);
        } else {
            ImageView checkMark = (ImageView) v.findViewById(R.id.completion_check);

            String textStart;
            // Completed days read Restart and keep the check mark as the layout shows it; others
            // read Start and drop the check mark.
            if (isCompleted) {
                textStart = mContext.getString(R.string.restart);
            } else {
                textStart = mContext.getString(R.string.start_button);
                checkMark.setVisibility(View.GONE);
            }
            startButton.setText(textStart);
            v.findViewById(R.id.upgrade_icon).setVisibility(View.GONE);
            v.findViewById(R.id.upgrade_text).setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The title is the day's id string, not a display label.
        return F7Manager.TrainingProgramHelper.getTrainingDays().get(position).getId();
    }

    public TrainingProgramDeepDto_v3_1.TrainingDayDeepDto getItem(int currentItem)
    {
        return F7Manager.TrainingProgramHelper.getTrainingDays().get(currentItem);
    }

    /**
     * A start level of zero or less turns locking off. With a start of 3, level 2 gives false and
     * level 3 gives true.
     */
    private boolean isPremiumLevel(int level)
    {
        int premiumLevel = F7Manager.PrefsHelper.getPremiumLevelStart();
        String TAG = "TAG";
        Log.d(TAG, "Start premium level is : " + premiumLevel);
        if (premiumLevel > 0 && level >= premiumLevel) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnViewPagerItemClicked {
        public void onViewPagerItemClicked(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay,
                                           boolean isPremiumLevel);
    }
}
