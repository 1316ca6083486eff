/*
 * Binds a list of popular apps to a RecyclerView. Each row is inflated from one layout into a
 * PopularAppViewHolder, then filled with the app's icon and name from the list at that position.
 * Row clicks go to the listener handed to every holder.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.PopularAppViewHolder;

import java.util.List;

/**
 * The adapter to display the list of Popular Apps
 */
public class PopularAppsAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase> {
	/**
	 * The caller's list itself is kept, so changes to it show here once the adapter is notified.
	 */
	private final List<TrendingPopularApp> mApps;

	private final ObtenexViewHolderBase.OnItemClicked mClickListener;

	private Context mContext;

	/**
	 * Constructor
	 *
	 * @param context       Current context
	 * @param apps          List of PopularApps
	 * @param clickListener On click listener
	 */
	public PopularAppsAdapter(final Context context,
							  final List<TrendingPopularApp> apps,
							  final ObtenexViewHolderBase.OnItemClicked clickListener) {

		mContext = context;
		mClickListener = clickListener;
		mApps = apps;
	}

	@Override
	public ObtenexViewHolderBase onCreateViewHolder(final ViewGroup parent, final int viewType) {

		// Inflated against the parent for layout params but not attached, since the RecyclerView
		// attaches it; viewType is ignored because there is one row kind.
		final View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.popular_apps_list_item, parent, false);

		return new PopularAppViewHolder(v, mClickListener);
	}

	@Override
	public void onBindViewHolder(final ObtenexViewHolderBase holder, final int position) {

		// The cast holds because onCreateViewHolder only creates PopularAppViewHolder instances.
		ImageHelper.setImage(mContext, mApps.get(position).getImageRef(),
				((PopularAppViewHolder) holder).mImgIcon,
				mContext.getResources().getColor(android.R.color.transparent),
				ImageHelper.ImageType.APP_ICON);

		((PopularAppViewHolder) holder).mTxtName.setText(mApps.get(position).getName());
	}

	@Override
	public int getItemCount() {
		return mApps.size();
	}
}
