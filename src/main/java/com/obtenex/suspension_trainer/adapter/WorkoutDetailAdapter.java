/*
 * Supplies the rows of a list showing the elements of one workout. The constructor loads the
 * workout into the shared TrainingProgramHelper, and each row then reads its element, its exercise
 * and its group label back from that helper by position. A row shows a group heading only on the
 * first element of its group, plus the exercise name, the directive and a check mark whose
 * selected state is read from and written to CompletionHelper. Tapping a row stores the position
 * in F7Manager's user context and opens ExerciseActivity.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ExerciseActivity;
import com.obtenex.suspension_trainer.helper.CompletionHelper;
import com.obtenex.suspension_trainer.helper.TrainingProgramHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.ExerciseDeepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.WorkoutDeepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.WorkoutElementDeepDto;

/**
 * Adapter for workout detail list
 * 
 */
public class WorkoutDetailAdapter extends BaseAdapter {

    private CompletionHelper mCompletionHelper = null;
    /**
     * When non-null, completion is keyed by this day and rows open a non-library exercise; when
     * null, completion is keyed by the program and workout ids below and the exercise is flagged
     * as a library one.
     */
    private String mTrainingDayId = null;
    private String mTrainingProgramId = null;
    private String mWorkoutId = null;
    private TrainingProgramHelper mTrainingProgramHelper;

    public WorkoutDetailAdapter(TrainingProgramHelper trainingProgramHelper, WorkoutDeepDto workout, CompletionHelper completionHelper, String trainingDayId, String trainingProgramId) {
        mTrainingProgramHelper = trainingProgramHelper;
        // Must come before any getView or getCount call, since both read elements by position from
        // the helper state set here.
        mTrainingProgramHelper.setWorkoutElements(workout);
        mCompletionHelper = completionHelper;
        mTrainingDayId = trainingDayId;
        mTrainingProgramId = trainingProgramId;
        mWorkoutId = workout.getSelfRef();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // The exercise for the row is found by the element's exercise ref, so the element and the
        // exercise are two separate lookups into the helper.
        final WorkoutElementDeepDto workoutElement = mTrainingProgramHelper.getWorkoutElement(position);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ExerciseDeepDto exercise = mTrainingProgramHelper.getExercise(workoutElement.getExerciseRef());

        ViewHolder viewHolder = null;

        // Inflates only when there is no recycled row; the holder kept in the view's tag saves the
        // findViewById calls on later binds.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.workout_exercise_list_item_new, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.exerciseName = (TextView) convertView.findViewById(R.id.exercise_name);
            viewHolder.exerciseDirective = (TextView) convertView.findViewById(R.id.exercise_directive);
            viewHolder.exerciseCheckMark = (ImageView) convertView.findViewById(R.id.check_box);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Setting data
        if (mTrainingProgramHelper.isFirstWorkoutElementInGroup(position)) {
            viewHolder.groupName.setVisibility(View.VISIBLE);
            viewHolder.groupName.setText(mTrainingProgramHelper.getGroupName(mTrainingProgramHelper.getGroupNumber(position)));
        } else {
            viewHolder.groupName.setVisibility(View.GONE);
        }

        viewHolder.exerciseName.setText(exercise.getName());
        viewHolder.exerciseDirective.setText(workoutElement.getDirective());
        viewHolder.exerciseCheckMark.setImageResource(R.drawable.complete_selector);

        if (mTrainingDayId != null) {
            // The position is passed with the exercise ref, so the same exercise appearing twice
            // in a workout keeps a separate completion state for each position.
            viewHolder.exerciseCheckMark.setSelected(mCompletionHelper.isExerciseCompleted(mTrainingDayId, exercise.getSelfRef(), position));
        } else {
            viewHolder.exerciseCheckMark.setSelected(mCompletionHelper.isExerciseCompleted(mTrainingProgramId, mWorkoutId, exercise.getSelfRef(), position));
        }

        // Listeners are attached again on every bind so they capture this row's position and
        // exercise rather than those of the row a recycled view last showed.
        viewHolder.exerciseCheckMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The new state is the inverse of the view's current one; it is stored first and
                // only then shown on the view.
                final boolean checkoffState = !v.isSelected();

                if (mTrainingDayId != null) {
                    mCompletionHelper.setExerciseCompletionState(mTrainingDayId, exercise.getSelfRef(), position, checkoffState);
                } else {
                    mCompletionHelper.setExerciseCompletionState(mTrainingProgramId, mWorkoutId, exercise.getSelfRef(), position,
                            checkoffState);
                }

                v.setSelected(checkoffState);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(context, ExerciseActivity.class);

                // The tapped index travels through the shared user context; the intent itself
                // carries no index.
                F7Manager.UserContextHelper.setCurrentElementIndex(position);

                // With 5 elements, only position 4 gets isLastExercise set to true; other rows
                // send no such extra.
                if (position == getCount() - 1) {
                    intent.putExtra("isLastExercise", true);
                }

                intent.putExtra("groupName", mTrainingProgramHelper.getGroupName(mTrainingProgramHelper.getGroupNumber(position)));

                if (mTrainingDayId == null) {
                    intent.putExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, true);
                }

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the workout element, not its exercise.
        return mTrainingProgramHelper.getWorkoutElement(position);
    }

    public class ViewHolder {

        TextView groupName = null;

        TextView exerciseName = null;

        TextView exerciseDirective = null;

        public ImageView exerciseCheckMark = null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mTrainingProgramHelper.getWorkoutElementsTotal();
    }
}
