/*
 * Holds one row's key and value text views, looked up once from the row layout so an adapter can
 * set their text on each bind.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class AnalyticsLogsViewHolder extends ObtenexViewHolderBase {

    public TextView mTxtKey;
    public TextView mTxtValue;

    public AnalyticsLogsViewHolder(View itemView) {
        super(itemView);

        mTxtKey = (TextView) itemView.findViewById(R.id.txt_analytics_logs_key);
        mTxtValue = (TextView) itemView.findViewById(R.id.txt_analytics_logs_value);

    }
    
}
