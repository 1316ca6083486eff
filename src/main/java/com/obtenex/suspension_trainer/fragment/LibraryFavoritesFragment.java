/*
 * Shows the user's favorite exercises or favorite workouts in one list, switched by a two-entry
 * spinner. The constructor fixes the two labels. onCreateView inflates the shared library layout
 * and wires the spinner to this fragment. Each selection calls the loader for that position, which
 * sets a new adapter on the same ListView and updates the category label. Favorites come from
 * F7Manager.LibraryHelper on the calling thread, so each load finishes inside a single selection
 * callback.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.ExercisesAdapter;
import com.obtenex.suspension_trainer.adapter.WorkoutsAdapter;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.ExerciseProFeatureDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

import java.util.List;

public class LibraryFavoritesFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private View mProgress, mSelectBar;
    private TextView mCategorySelected;
    private Spinner mSpinner;
    private ListView mExerciseListView;
    private String[] mItems;

    public LibraryFavoritesFragment() {
        // The order is a contract: onItemSelected maps position 0 to exercises and 1 to workouts,
        // and reads the label and toast text from this array by the same position.
        mItems = new String[]{"Exercises", "Workouts"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.library_exercise_fragment, container, false);

        initializeUi(root);

        return root;
    }

    private void initializeUi(View root) {
        mSelectBar = root.findViewById(R.id.select_bar);
        mCategorySelected = (TextView) root.findViewById(R.id.category);
        mSpinner = (Spinner) root.findViewById(R.id.category_spinner);
        mExerciseListView = (ListView) root.findViewById(R.id.exercise_list);
        mProgress = root.findViewById(R.id.progress);

        // The closed spinner uses the ghost_text layout through the base ArrayAdapter, and only
        // the dropdown rows use FavoriteAdapter's own layout.
        mSpinner.setAdapter(new FavoriteAdapter(getActivity(), R.layout.ghost_text, mItems));
        mSpinner.setOnItemSelectedListener(this);
    }

    private void getExercises() {
        // The list is read and bound on the calling thread, so the progress view is hidden again
        // before this method returns.
        mProgress.setVisibility(View.VISIBLE);
        List<ExerciseProFeatureDto> exercises = F7Manager.LibraryHelper.getFavExercises();
        mExerciseListView.setAdapter(new ExercisesAdapter(getActivity(), exercises, true));
        mProgress.setVisibility(View.GONE);
    }

    private void getWorkouts() {
        mProgress.setVisibility(View.VISIBLE);
        List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto> workouts = F7Manager.LibraryHelper.getFavWorkouts();
        mExerciseListView.setAdapter(new WorkoutsAdapter(getActivity(), workouts, true));
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only positions 0 and 1 exist because the spinner adapter holds the two-entry mItems
        // array.
        switch (pos) {
            case 0:
                getExercises();
                break;
            case 1:
                getWorkouts();
                break;
        }

        mCategorySelected.setText(mItems[pos]);
        Toast.makeText(getActivity(), "LOADING " + mItems[pos], Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Supplies spinner dropdown rows that show the same label array, while the closed view keeps
     * the layout passed to the constructor.
     */
    class FavoriteAdapter extends ArrayAdapter<String> {

        Activity mContext;
        String[] mItems;

        public FavoriteAdapter(Activity context, int resource, String[] items) {
            super(context, resource, items);
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Inflates a row only when the spinner has no recycled view to reuse, then always
            // rebinds the text for the given position.
            if (row == null) {
                row = mContext.getLayoutInflater().inflate(R.layout.spinner_list_item, parent, false);
            }

            TextView name = (TextView) row.findViewById(R.id.item_name);

            name.setText(mItems[position]);

            return row;
        }
    }
}
