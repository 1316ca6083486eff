/*
 * Shows one row per membership pack, and each row holds a horizontal nested list of that pack's
 * apps served by HomeSubAppsAdapter. The constructor resolves three resource arrays of array
 * references into per-pack names, icons and store pages. Index i in every array belongs to pack i,
 * the same index as the pack's title.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.HomeSubPackViewHolder;

public class HomeSubPacksAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase> {

    private Context mContext;
    private Resources mResources;
    private String[] mPackTitles;
    private String[][] mNameSets;
    private TypedArray[] mIconSets;
    private String[][] mPageSets;

    public HomeSubPacksAdapter(Context context) {
        mContext = context;
        mResources = context.getResources();
        mPackTitles = context.getResources().getStringArray(R.array.sub_pack_titles);


        TypedArray names = context.getResources().obtainTypedArray(R.array.sub_pack_names_arrays);
        int nameCount = names.length();
        mNameSets = new String[nameCount][];
        for (int i = 0; i < nameCount; i++) {
            // An entry that is not a reference yields 0 and leaves that pack's slot null.
            int resourceId = names.getResourceId(i, 0);
            if (resourceId > 0) {
                mNameSets[i] = mResources.getStringArray(resourceId);
            }
        }
        names.recycle();

        TypedArray icons = context.getResources().obtainTypedArray(R.array.sub_pack_icons_arrays);
        int iconCount = icons.length();
        mIconSets = new TypedArray[iconCount];
        for (int i = 0; i < iconCount; i++) {
            int resourceId = icons.getResourceId(i, 0);
            if (resourceId > 0) {
                // The nested TypedArrays are not recycled, because HomeSubAppsAdapter reads icon
                // ids from them at bind time; only the outer arrays are recycled.
                mIconSets[i] = mResources.obtainTypedArray(resourceId);
            }
        }
        icons.recycle();

        TypedArray pages = context.getResources().obtainTypedArray(R.array.sub_pack_pages_arrays);
        int pageCount = pages.length();
        mPageSets = new String[pageCount][];
        for (int i = 0; i < pageCount; i++) {
            int resourceId = pages.getResourceId(i, 0);
            if (resourceId > 0) {
                mPageSets[i] = mResources.getStringArray(resourceId);
            }
        }
        pages.recycle();
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.home_subscription_pack_item, parent, false);
        return new HomeSubPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase holder, int position) {
        HomeSubPackViewHolder viewHolder = (HomeSubPackViewHolder) holder;

        // A pack title X is shown as "X Membership".
        final String title = mPackTitles[position] + " Membership";
        viewHolder.mSubPackName.setText(title);

        // A new layout manager and a new adapter are set on each bind, so a recycled row fully
        // replaces the previous pack's nested list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.mSubPacksList.setLayoutManager(layoutManager);
        viewHolder.mSubPacksList.setAdapter(new HomeSubAppsAdapter(mContext, mNameSets[position], mIconSets[position],
                mPageSets[position]));
    }

    @Override
    public int getItemCount() {
        // Counted from the titles, so the name, icon and page sets each need at least as many
        // entries.
        return mPackTitles.length;
    }
}
