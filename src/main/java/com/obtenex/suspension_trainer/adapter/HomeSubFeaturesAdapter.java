/*
 * Shows feature rows from a string array and a parallel icon array that are read once in the
 * constructor. At bind time each text has "Basketball" replaced by the activity-type name of the
 * current training program.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.HomeSubFeatureViewHolder;

public class HomeSubFeaturesAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase> {

    private String[] mFeatureText;
    private int[] mFeatureIconIds;

    public HomeSubFeaturesAdapter(Context context) {
        mFeatureText = context.getResources().getStringArray(R.array.home_sub_features);
        // The icon ids are copied into a plain int array so the TypedArray can be recycled
        // straight away.
        TypedArray featureIcon = context.getResources().obtainTypedArray(R.array.home_sub_feaure_icon);
        mFeatureIconIds = new int[featureIcon.length()];
        for (int i = 0; i < mFeatureIconIds.length; i++) {
            // An entry that is not a resource yields -1.
            mFeatureIconIds[i] = featureIcon.getResourceId(i, -1);
        }
        featureIcon.recycle();
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.home_subscription_feature_item, parent, false);
        return new HomeSubFeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase holder, int position) {
        HomeSubFeatureViewHolder viewHolder = (HomeSubFeatureViewHolder) holder;
        String text = mFeatureText[position];
        // Looked up on every bind, so the text follows the program that is current at that moment;
        // the whole call chain has to return non-null values.
        text = text.replace("Basketball", F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getName());
        viewHolder.mName.setText(text);
        viewHolder.mIcon.setImageResource(mFeatureIconIds[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from the text array, so the icon array must be at least as long.
        return mFeatureText.length;
    }
}
