/*
 * Lists workouts from a copy of the list given at construction. For a user without pro, a
 * non-library list leaves only its first two rows usable; the other rows show an upgrade icon and
 * an unlock label, and tapping them opens ProUpgradeActivity. Usable rows show a favourite heart
 * toggled through F7Manager.LibraryHelper and an image loaded by ImageHelper. Tapping a usable row
 * stores the workout in the user context and opens WorkoutActivity as a library workout.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.WorkoutActivity;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.WorkoutDeepDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for workouts list
 * 
 */
public class WorkoutsAdapter extends BaseAdapter {

    /**
     * Filled by addAll in the constructor, so later adds to or removals from the caller's list do
     * not reach this adapter.
     */
    List<WorkoutDeepDto> mWorkouts = new ArrayList<WorkoutDeepDto>();

    Activity mContext;

    /**
     * When true, every row is usable whatever the pro status.
     */
    boolean mIsLibraryList = false;

    public WorkoutsAdapter(Activity context, List<WorkoutDeepDto> workouts, boolean isLibraryList) {
        mContext = context;
        mWorkouts.addAll(workouts);
        mIsLibraryList = isLibraryList;
    }

    /**
     * Defaults to a non-library list, where the pro lock applies.
     */
    public WorkoutsAdapter(Activity context, List<WorkoutDeepDto> workouts) {
        this(context, workouts, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = mContext.getLayoutInflater();

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.library_exercise_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.unlockAll = (TextView) convertView.findViewById(R.id.unlock_button);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final WorkoutDeepDto current = mWorkouts.get(position);
        // A final copy of the holder lets the heart listener reach this row's image.
        final ViewHolder holderRef = viewHolder;

        viewHolder.title.setText(current.getName());
        // Hidden by default; only the usable branch shows it again.
        viewHolder.rightImage.setVisibility(View.INVISIBLE);
        // Unlock workout button logic
        if (!FeatureHelper.getInstance().isProEnabled() && position != 0 && position != 1 && !mIsLibraryList) {
            viewHolder.leftImage.setVisibility(View.VISIBLE);
            viewHolder.leftImage.setImageResource(R.drawable.upgrade_large);
            // Removes any heart listener left on a recycled row, so the upgrade icon itself does
            // not toggle favourites.
            viewHolder.leftImage.setOnClickListener(null);
            viewHolder.leftImage.setClickable(false);
            viewHolder.unlockAll.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ProUpgradeActivity.class));
                }

            });
        } else {
            viewHolder.leftImage.setVisibility(View.VISIBLE);

            // The heart state is read from LibraryHelper on each bind, not cached in the adapter.
            int imageRId = F7Manager.LibraryHelper.isFavorite(current) ? R.drawable.heart_icon_active : R.drawable.heart_icon;
            viewHolder.leftImage.setImageResource(imageRId);
            viewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the favourite state again at tap time, so repeated taps alternate
                    // between removing and adding.
                    if (F7Manager.LibraryHelper.isFavorite(current)) {
                        F7Manager.LibraryHelper.removeFromFav(current);
                        holderRef.leftImage.setImageResource(R.drawable.heart_icon);
                    } else {
                        F7Manager.LibraryHelper.addToFav(current);
                        holderRef.leftImage.setImageResource(R.drawable.heart_icon_active);
                    }
                }
            });
            viewHolder.rightImage.setVisibility(View.VISIBLE);

            viewHolder.rightImage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            viewHolder.rightImage.requestLayout();
            ImageHelper.setImage(mContext, current.getBiggerImageRef(), viewHolder.rightImage, R.drawable.transparent,
                    ImageHelper.ImageType.PROFILE_PIC_SMALL);
            viewHolder.unlockAll.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The workout is handed over through the shared user context; the intent
                    // carries only the library flag.
                    F7Manager.UserContextHelper.setWorkout(current);
                    final Intent intent = new Intent(mContext, WorkoutActivity.class);
                    intent.putExtra(WorkoutActivity.IS_LIBRARY_WORKOUT, true);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the WorkoutDeepDto at that position.
        return mWorkouts.get(position);
    }

    public class ViewHolder {
        ImageView leftImage = null;

        TextView title = null;

        ImageView rightImage = null;

        TextView unlockAll = null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mWorkouts.size();
    }
}
