/*
 * Lists exercises, each with a title, a left icon, an optional right image and an "unlock" label.
 * getView decides per row whether the exercise is open or locked. A row is open when pro is
 * enabled, when it sits at position 0 or 1, or when the adapter was built as a library list. Open
 * rows toggle favourites through F7Manager.LibraryHelper from the left icon and fetch the exercise
 * when the row is tapped. Locked rows show an upgrade icon and open ProUpgradeActivity when
 * tapped. Rows are recycled with a ViewHolder in the tag, so every bind resets each view and
 * listener that either branch sets.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.LibraryHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.ExerciseProFeatureDto;

import java.util.ArrayList;
import java.util.List;

public class ExercisesAdapter extends BaseAdapter

{
	/**
	 * A copy of the caller's list, taken once in the constructor. getCount and getView read only
	 * this copy.
	 */
	List<ExerciseProFeatureDto> mExercises = new ArrayList<>();
	/**
	 * When true, every row is unlocked, whether or not pro is enabled.
	 */
	boolean mIsLibraryList=false;
	Activity mContext = null;
	
	public ExercisesAdapter(Activity context, List<ExerciseProFeatureDto> exercises) {
		// Defaults to a non-library list, where rows from position 2 on need pro.
		this(context, exercises, false);
	}

	public ExercisesAdapter(Activity context, List<ExerciseProFeatureDto> exercises,boolean isLibraryList) {
		mContext = context;
		mExercises.addAll(exercises);
		mIsLibraryList = isLibraryList;
	}

	public Object getItem(int index)
	{
		return mExercises.get(index);
	}
	
	public long getItemId(int index)
	{
		return index;
	}
	
	public int getCount() 
	{
		return mExercises.size();
	}

	public View getView(final int position, View inView, ViewGroup parent)
	{
		View view = inView;
		
		LayoutInflater inflater = mContext.getLayoutInflater();

		final ViewHolder holder;
		if(inView == null)
		{
			view = inflater.inflate(R.layout.library_exercise_item, parent, false);

			holder = new ViewHolder();
			
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.unlockAll = (TextView) view.findViewById(R.id.unlock_button);
			holder.leftImage = (ImageView) view.findViewById(R.id.left_image);
			holder.rightImage = (ImageView) view.findViewById(R.id.right_image);
			
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		final ExerciseProFeatureDto current = mExercises.get(position);
		holder.title.setText(current.getName());
		// The first two exercises are always available, the rest need pro unless this is the library list
		if (FeatureHelper.getInstance().isProEnabled() || position == 0 || position == 1 || mIsLibraryList) {

			holder.leftImage.setVisibility(View.VISIBLE);
			// The heart shows the favourite state at bind time. The listener below keeps it in
			// step after each toggle.
			holder.leftImage.setImageResource((F7Manager.LibraryHelper.isFavorite(current))?R.drawable.heart_icon_active:R.drawable.heart_icon);
			// The listener captures this row's exercise and holder, and is replaced on every bind
			// so a recycled row never toggles a previous exercise.
			holder.leftImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(F7Manager.LibraryHelper.isFavorite(current)){
						F7Manager.LibraryHelper.removeFromFav(current);
						holder.leftImage.setImageResource(R.drawable.heart_icon);
					}else {
						F7Manager.LibraryHelper.addToFav(current);
						holder.leftImage.setImageResource(R.drawable.heart_icon_active);
					}

				}
			});

			// Without an image reference the right image is made INVISIBLE, so a recycled row does
			// not show another exercise's picture.
			if(current.getImageRef() != null)
			{
				holder.rightImage.setVisibility(View.VISIBLE);
				ImageHelper.setImage(mContext, current.getImageRef(), holder.rightImage, R.drawable.transparent,ImageHelper.ImageType.PROFILE_PIC_SMALL);
			}
			else
			{
				holder.rightImage.setVisibility(View.INVISIBLE);
			}
			// Hides the unlock label that a locked row may have shown before this view was
			// recycled.
			holder.unlockAll.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row passes only the exercise's self reference. Fetching and what follows
					// happen in LibraryHelper.
					LibraryHelper.fetchExercise(mContext, current.getSelfRef());
				}
			});
		}
		else {
			
			holder.leftImage.setVisibility(View.VISIBLE);
			holder.leftImage.setImageResource(R.drawable.upgrade_large);
			// Clears the favourite toggle a recycled open row may still carry, so tapping the
			// upgrade icon does nothing.
			holder.leftImage.setOnClickListener(null);
			holder.leftImage.setClickable(false);
			holder.rightImage.setVisibility(View.INVISIBLE);
			holder.unlockAll.setVisibility(View.VISIBLE);
			// The whole locked row leads to the upgrade screen instead of the exercise.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					mContext.startActivity(new Intent(mContext, ProUpgradeActivity.class));
				}
			});
		}

		return view;
	}

	/**
	 * Child views cached in each row's tag. Fields are filled once when the row is inflated.
	 */
	public class ViewHolder
	{
		ImageView leftImage = null;
		TextView title = null;
		ImageView rightImage = null;
		TextView unlockAll = null;
	}
}
