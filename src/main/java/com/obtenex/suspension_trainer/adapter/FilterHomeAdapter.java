/*
 * Shows a single-choice filter list whose first row is an "All ..." entry, followed by either
 * activity types or product groups, depending on the filter type. The constructor stores only the
 * list that matches the filter type. Binding and counting branch on mFilterType in the same way,
 * so each reads only the stored list. The selection is kept as an adapter position that includes
 * the "All" row. notifySelectedItemChanged moves the highlight by redrawing both the old and the
 * new row.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.FilterHomeActivity;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.viewholder.FilterHomeViewHolder;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.ArrayList;
import java.util.List;

public class FilterHomeAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase> {

    /**
     * Marks that no entry was chosen; the constructor turns it into 0, which is the "All" row.
     */
    public static final int DEFAULT_LIST_SELECTED = -1;
    private List<EventListingV2_1Dto.ActivityTypeDto> mActivityTypes;
    private List<FilterHomeActivity.FilterItem> mProductGroups;
    private int mSelectedPosition;
    private String[] mGroups;
    private final ObtenexViewHolderBase.OnItemClicked mClickListener;
    private FilterHomeActivity.FilterType mFilterType;
    private Context mContext;



    public FilterHomeAdapter(FilterHomeActivity.FilterType filterType, List<FilterHomeActivity.FilterItem> productGroups, ArrayList<EventListingV2_1Dto.ActivityTypeDto> activityType, int selectedListPosition, ObtenexViewHolderBase.OnItemClicked clickListener, Context context) {
        mContext = context;
        mFilterType = filterType;
        // The list for the other filter type stays null, so every later read has to branch on
        // mFilterType exactly as this does.
        if(filterType == FilterHomeActivity.FilterType.EVENT_FILTER){
            mActivityTypes = activityType;
        } else {
            mProductGroups = productGroups;
        }
        mSelectedPosition = selectedListPosition;
        // In case we haven't got a selected position, make selected position = default (all)
        if(selectedListPosition == DEFAULT_LIST_SELECTED) {
            // Only -1 is adjusted, so -1 becomes 0 and the "All" row is highlighted; any other
            // value is kept as an adapter position.
            mSelectedPosition ++;
        }
        mClickListener = clickListener;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_list_filter_home, parent, false);
        return new FilterHomeViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase holder, int position) {
        FilterHomeViewHolder filterHomeViewHolder = (FilterHomeViewHolder) holder;

        // Compared before position is shifted below, so mSelectedPosition counts the "All" row:
        // selecting the first real entry means position 1.
        boolean isSelected = position == mSelectedPosition;
        Context context = filterHomeViewHolder.itemView.getContext();
        filterHomeViewHolder.mTxtName.setTextColor(context.getResources().getColor(isSelected ? R.color.obtenex_blue_two : android.R.color.black));

        // All activities
        if(position == 0) {
            filterHomeViewHolder.mTxtName.setText((mFilterType == FilterHomeActivity.FilterType.EVENT_FILTER)? "All Activity Types" : "All Product Groups");
            // Holders are recycled, so a row that later binds a real entry has to set the icon
            // back to VISIBLE, as the else branch does.
            filterHomeViewHolder.mImgIcon.setVisibility(View.GONE);
        }
        else{
            // Removes the "All" row's offset: adapter position 3 reads list index 2.
            position --;
            filterHomeViewHolder.mImgIcon.setVisibility(View.VISIBLE);
            if (mFilterType == FilterHomeActivity.FilterType.EVENT_FILTER) {
                EventListingV2_1Dto.ActivityTypeDto at = mActivityTypes.get(
                        position);
                // The image is loaded only when a reference is present.
                if (at.getDarkImageRef() != null) {
                    ImageHelper.setImage(mContext, at.getDarkImageRef(),
                            filterHomeViewHolder.mImgIcon, android.R.color.transparent, ImageHelper.ImageType.ACTIVITY_TYPE_ICON);
                }
                filterHomeViewHolder.mTxtName.setText(at.getName());
            } else {
                FilterHomeActivity.FilterItem pg = mProductGroups.get(position);
                // Null entries are skipped, and no text or image is set for them.
                if (pg != null) {
                    filterHomeViewHolder.mTxtName.setText(pg.groupName);
                    if (pg.imageRef != null) {
                        ImageHelper.setImage(mContext, pg.imageRef,
                                filterHomeViewHolder.mImgIcon, android.R.color.transparent, ImageHelper.ImageType.ACTIVITY_TYPE_ICON);
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry plus the "All" row: 4 activity types give 5 rows.
        return (mFilterType == FilterHomeActivity.FilterType.EVENT_FILTER)? mActivityTypes.size() + 1 : mProductGroups.size() + 1;
    }

    /**
     * Does nothing when the position is unchanged; otherwise it redraws both rows so the old one
     * loses the highlight colour and the new one gains it.
     */
    public void notifySelectedItemChanged(int newSelectedPosition) {
        if(newSelectedPosition != mSelectedPosition) {
            // Kept before the field is overwritten, because the old row has to be redrawn as well.
            int oldSelectedPosition = mSelectedPosition;
            mSelectedPosition = newSelectedPosition;
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(mSelectedPosition);
        }
    }
}
