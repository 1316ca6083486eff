/*
 * Lists the settings entries from two index-aligned static arrays, holding a title string and a
 * sub-text string resource for each row. Rows are recycled through a private holder kept in the
 * view tag.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * Adapter for SettingsFragment
 */
public class SettingsAdapter extends BaseAdapter {

    /**
     * Row titles; getCount uses this length, so SETTINGS_SUB_TEXT needs an entry at every index
     * here.
     */
    private static final String[] SETTINGS_DATA = new String[] {
            "Acknowledgements"
    };

    /**
     * String resource ids, read by position in getView with setText(int), which resolves the
     * resource.
     */
    private static final int[] SETTINGS_SUB_TEXT = new int[] {
            R.string.acknowledgement_sub_text
    };

    private LayoutInflater mSettingsItemInflater = null;

    public SettingsAdapter(Activity iSettingsActivity) {
        mSettingsItemInflater = LayoutInflater.from(iSettingsActivity);
    }

    @Override
    public int getCount() {
        return SETTINGS_DATA.length;
    }

    @Override
    public Object getItem(int iPosition) {
        return SETTINGS_DATA[iPosition];
    }

    @Override
    public long getItemId(int iPosition) {
        // Positions serve as ids since the list is fixed.
        return iPosition;
    }

    @Override
    public View getView(int iPosition, View iView, ViewGroup iViewGroup) {
        ViewHolder holder;
        if (iView == null) {
            // Inflated without a parent; the two text views are looked up once and cached in the
            // holder.
            iView = mSettingsItemInflater.inflate(R.layout.settings_list_item, null);
            holder = new ViewHolder();
            holder.mSettingsItemTxv = (TextView) iView.findViewById(R.id.settings_list_item_txv);
            holder.mSettingsItemSubTxv = (TextView) iView.findViewById(R.id.settings_list_item_sub_text);
            iView.setTag(holder);
        } else {
            holder = (ViewHolder) iView.getTag();
        }
        holder.mSettingsItemTxv.setText(SETTINGS_DATA[iPosition]);
        holder.mSettingsItemSubTxv.setText(SETTINGS_SUB_TEXT[iPosition]);
        return iView;
    }

    /**
     * Holds children views
     */
    private class ViewHolder {
        TextView mSettingsItemTxv = null;
        TextView mSettingsItemSubTxv = null;
    }
}
