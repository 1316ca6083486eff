/*
 * Spinner adapter for exercise categories. The closed spinner uses the resource layout passed to
 * ArrayAdapter. The drop-down rows are built here from a separate layout and show each category's
 * name. The drop-down reads its own copy of the categories, taken at construction.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.velvotor.webservice.dto.ExerciseCategoryDto;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCategoryAdapter extends ArrayAdapter<ExerciseCategoryDto> {
	/**
	 * A copy of the constructor's list. getDropDownView indexes into it, not into the list
	 * ArrayAdapter holds.
	 */
	List<ExerciseCategoryDto> mCategories = new ArrayList<>();
	
	Activity mContext = null;
	
	public ExerciseCategoryAdapter(Activity context, int resource, List<ExerciseCategoryDto> categories) {
		super(context, resource, categories);
		mContext = context;
		mCategories.addAll(categories);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		
		if(row == null)
		{
			// Drop-down rows use spinner_list_item, whatever resource was passed for the closed
			// view.
			row = mContext.getLayoutInflater().inflate(R.layout.spinner_list_item, parent, false);
		}
		
		ExerciseCategoryDto current = mCategories.get(position);
		
		// No holder is kept, so the text view is looked up on every call, reused rows included.
		TextView name = (TextView) row.findViewById(R.id.item_name);
		name.setText(current.getName());

		return row;
		
	}
}
