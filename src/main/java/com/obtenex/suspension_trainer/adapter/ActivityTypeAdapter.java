/*
 * Shows one row per activity type, reading the list passed to the constructor directly without
 * copying it. Later changes to that list show up on the next redraw. getView reuses a recycled row
 * when one is given, finding its child views through a ViewHolder kept in the row's tag. It then
 * sets the name, hides the count field and loads the dark icon through ImageHelper. When the type
 * has no dark icon reference, it uses a blank icon instead.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.List;

/**
 * Adapter for the list of activity types
 */
public class ActivityTypeAdapter extends BaseAdapter
{
    /**
     * Created once from the activity and reused for every row that has to be inflated.
     */
    private final LayoutInflater mLayoutInflater;
    private List<EventListingV2_1Dto.ActivityTypeDto> mActivityTypes;
    /**
     * Resources of the activity, kept so the fallback icon can be loaded without going back to a
     * context.
     */
    private final Resources mRes;

    public ActivityTypeAdapter(Activity context, List<EventListingV2_1Dto.ActivityTypeDto> activityTypes) {
        super();
        mActivityTypes = activityTypes;
        mLayoutInflater = LayoutInflater.from(context);
        mRes = context.getResources();
    }

    @Override
    public int getCount() {
        return mActivityTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mActivityTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so a new one is built
        // along with its holder.
        if (convertView == null) {
            // Inflate the view since it does not exist
            convertView = mLayoutInflater.inflate(R.layout.activity_type_list_item, parent, false);

            // Create and save off the holder in the tag so we get quick access to inner fields
            // This must be done for performance reasons
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.at_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.at_item_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.at_item_icon);

            // The else branch relies on this tag: every row this adapter inflates carries a
            // ViewHolder, so the cast there holds.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventListingV2_1Dto.ActivityTypeDto at = mActivityTypes.get(position);

        holder.name.setText(at.getName());
        // The count is hidden on every bind, recycled rows included. INVISIBLE keeps its space in
        // the layout, unlike GONE.
        holder.count.setVisibility(View.INVISIBLE);

        // Both branches set an icon, so a recycled row never keeps the previous type's image.
        if (at.getDarkImageRef() != null) {
            ImageHelper.setImage(convertView.getContext(), at.getDarkImageRef(), holder.icon,
                    R.drawable.blank_activity_type_icon, ImageHelper.ImageType.ACTIVITY_TYPE_ICON);
        }
        else {
            // Use the default image
            holder.icon.setImageDrawable(mRes.getDrawable(R.drawable.blank_activity_type_icon));
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that reused rows skip the findViewById lookups.
     */
    private class ViewHolder {
        public TextView name;
        public TextView count;
        public ImageView icon;
    }
}
