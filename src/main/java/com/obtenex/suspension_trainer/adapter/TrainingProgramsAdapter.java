/*
 * Spinner adapter for training program features. The closed spinner uses ArrayAdapter's default
 * view built from textViewResourceId, while each dropdown row is inflated from spinner_list_item
 * and shows the feature's name.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.velvotor.webservice.dto.TrainingProgramProFeatureDto_v1_0;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramsAdapter extends ArrayAdapter<TrainingProgramProFeatureDto_v1_0>
{
    Activity mContext;
    /**
     * Copy of the constructor list; the dropdown reads this copy, so changes made later through
     * the base adapter's own add or remove do not reach it.
     */
    List<TrainingProgramProFeatureDto_v1_0> mPrograms = new ArrayList<TrainingProgramProFeatureDto_v1_0>();

    public TrainingProgramsAdapter(Activity context,
                                   int textViewResourceId,
                                   List<TrainingProgramProFeatureDto_v1_0> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        mPrograms.addAll(objects);
    }

    @Override
    public View getDropDownView(int position,
                                View convertView,
                                ViewGroup parent)
    {
        View row = convertView;
        // Reuses the recycled row when there is one and inflates only otherwise.
        if (row == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // Inflating against the parent without attaching gives the row the right layout params
            // and leaves the attaching to the spinner.
            row = inflater.inflate(R.layout.spinner_list_item, parent, false);
        }

        TrainingProgramProFeatureDto_v1_0 currentFeature = mPrograms.get(position);

        TextView name = (TextView) row.findViewById(R.id.item_name);
        name.setText(currentFeature.getName());

        return row;
    }
}
