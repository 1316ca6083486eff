/*
 * Lists the exercises for the current training program's activity type, one category at a time,
 * picked in a spinner. Categories are first read from a private file that holds a Gson JSON
 * string. When nothing is cached and the fetchData argument is set, they are fetched with Retrofit
 * on a background task, which also rewrites that file. Picking a category fetches its exercises in
 * another background task, sorts them by name and shows them in the list. Each task's
 * onPostExecute returns early if the fragment has lost its activity. The two Retrofit interfaces
 * give the GET paths, query names and Accept headers.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.adapter.ExerciseCategoryAdapter;
import com.obtenex.suspension_trainer.adapter.ExercisesAdapter;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.ExerciseProFeatureDto;
import com.velvotor.webservice.dto.ExercisesProFeatureDto;
import com.velvotor.webservice.dto.ExerciseCategoriesPublicDto;
import com.velvotor.webservice.dto.ExerciseCategoryDto;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public class LibraryExerciseFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Key used both for the arguments bundle and for the saved state.
     */
    private static String FETCH_DATA = "fetchData";
    private static final String EXERCISE_CATEGORIES_FILE_NAME = "exercise_categories_file";
    private List<ExerciseCategoryDto> mCategories = new ArrayList<>();
    private Spinner mSpinner;
    private View mSelectBar;
    private TextView mCategorySelected;
    private ListView mExerciseListView;
    private ExerciseCategoryAdapter mAdapter;
    private ExercisesAdapter mExerciseAdapter;
    private List<ExerciseProFeatureDto> mExercises = new ArrayList<>();
    private View mProgress, mPatientText;
    private Button mFetchDataButton;
    /**
     * Read from the arguments in onCreate. When true and no categories are cached, the view
     * fetches them at once.
     */
    private boolean mFetchData = false;
    /**
     * Application context kept from onCreate, so cacheCategories can reach the files directory
     * while running on the background thread.
     */
    private Context mAppContext;

    public static LibraryExerciseFragment newInstance(boolean fetchData) {
        LibraryExerciseFragment fragment = new LibraryExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FETCH_DATA, fetchData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean(FETCH_DATA, mFetchData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFetchData = getArguments().getBoolean(FETCH_DATA);
        mAppContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_exercise_fragment, container, false);
        initializeUi(view);
        return view;
    }

    private void initializeUi(View view) {
        mSelectBar = view.findViewById(R.id.select_bar);
        mCategorySelected = (TextView) view.findViewById(R.id.category);
        mSpinner = (Spinner) view.findViewById(R.id.category_spinner);
        mExerciseListView = (ListView) view.findViewById(R.id.exercise_list);
        mProgress = view.findViewById(R.id.progress);
        mFetchDataButton = (Button) view.findViewById(R.id.launch_fetch_dialog);
        mPatientText = view.findViewById(R.id.be_patient_text);

        // The disk cache is read on the calling thread before the branch below, so cached
        // categories skip the network fetch.
        getExerciseCategories();

        // An empty cache with fetching allowed starts the network fetch. Otherwise the spinner
        // gets its adapter first, which hides the fetch button. If the list is still empty and
        // prefs show categories were never loaded, the progress is hidden and the button is shown
        // again to open the activity's fetch dialog. With categories, the wait message is hidden.
        if (mCategories.isEmpty() && mFetchData) {
            fetchCategories();
        } else {
            setAdapter();
            if (mCategories.isEmpty() && !F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
                mProgress.setVisibility(View.GONE);
                mFetchDataButton.setVisibility(View.VISIBLE);
                mFetchDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LibraryActivity)getActivity()).launchFetchDialog();
                    }
                });
            } else if (!mCategories.isEmpty()) {
                mPatientText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the category label inside the select bar and sets its text; it neither moves the
     * spinner nor loads exercises.
     */
    public void setCategory(ExerciseCategoryDto category) {
        final TextView categoryText = (TextView) mSelectBar.findViewById(R.id.category);
        categoryText.setText(category.getName());
    }

    private void fetchCategories() {
        // The application context is taken now, because getActivity may return null by the time
        // doInBackground runs.
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, List<ExerciseCategoryDto>>() {
            @Override
            protected List<ExerciseCategoryDto> doInBackground(Void... params) {
                List<ExerciseCategoryDto> categories = new ArrayList<>();
                try {
                    String apiUrl = context.getString(R.string.api_url);
                    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(apiUrl).build();
                    ExerciseCategoriesResource resource = restAdapter.create(ExerciseCategoriesResource.class);
                    // Categories are requested by the self reference of the training program's
                    // activity type.
                    ExerciseCategoriesPublicDto dto = resource.fetchExerciseCategories(F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getSelfRef());
                    // A null response or a RetrofitError leaves the empty list, which
                    // onPostExecute reports as not found; only a non-null response is written to
                    // the cache.
                    if (dto != null) {
                        categories = dto.getElements();
                        cacheCategories(dto);
                    }
                } catch (RetrofitError e) {
                    Log.e("CATEGORIES NOT FOUND", e.toString());
                }

                return categories;
            }
            @Override
            protected void onPostExecute(List<ExerciseCategoryDto> result) {
                if (getActivity() == null) {
                    return;
                }
                if (!result.isEmpty()) {
                    Toast.makeText(getActivity(), "CATEGORIES FOUND", Toast.LENGTH_SHORT).show();
                    Log.e("CATEGORIES", "FOUND");
                    // Results are appended to mCategories, the same list passed to
                    // ExerciseCategoryAdapter, and sorted by name ignoring case before setAdapter.
                    mCategories.addAll(result);
                    Collections.sort(mCategories, new Comparator<ExerciseCategoryDto>() {
                        @Override
                        public int compare(ExerciseCategoryDto c1, ExerciseCategoryDto c2) {
                            return c1.getName().compareToIgnoreCase(c2.getName());
                        }
                    });
                    setAdapter();
                } else {
                    Toast.makeText(getActivity(), "CATEGORIES NOT FOUND", Toast.LENGTH_SHORT).show();
                    Log.e("CATEGORIES", "NOT FOUND");
                }
            }
        }.execute();
    }

    /**
     * Runs on the background thread. The whole DTO becomes one JSON string, written as a single
     * serialized String that getExerciseCategories reads back with readObject. An IOException is
     * only logged, and the file stream is still closed in finally.
     */
    private void cacheCategories(ExerciseCategoriesPublicDto dto) {
        FileOutputStream fileStream = null;
        try {
            File fileOut = new File(mAppContext.getFilesDir(), EXERCISE_CATEGORIES_FILE_NAME);
            fileStream = new FileOutputStream(fileOut);
            ObjectOutputStream out = new ObjectOutputStream(fileStream);

            Gson gson = new Gson();
            String jsonCategories = gson.toJson(dto);
            out.writeObject(jsonCategories);
            out.flush();
            out.close();
            Log.e("Save Categories", "finished caching categories data to disk");
        } catch (IOException ex) {
            Log.e("Save Categories", "failed");
            System.out.println(ex.toString());
        } finally {
            Utils.closeQuietly(fileStream);
        }
    }

    /**
     * A missing or unreadable file ends in a caught exception and leaves mCategories unchanged.
     * Loaded entries replace the list's contents, then are sorted by name ignoring case.
     */
    public void getExerciseCategories() {
        FileInputStream fileStream = null;
        try {
            // Reads from the activity's files directory, the place cacheCategories writes to
            // through the application context.
            File file = new File(getActivity().getFilesDir().toString(), EXERCISE_CATEGORIES_FILE_NAME);
            fileStream = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fileStream);
            Gson gson = new Gson();
            // The file holds one String from writeObject; the cast and the Gson parse rebuild the
            // DTO from it.
            ExerciseCategoriesPublicDto dto = gson.fromJson((String) in.readObject(), ExerciseCategoriesPublicDto.class);
            Log.e("Get Categories", "finished loading categories data from disk");
            mCategories.clear();
            mCategories.addAll(dto.getElements());
            Collections.sort(mCategories, new Comparator<ExerciseCategoryDto>() {
                @Override
                public int compare(ExerciseCategoryDto c1, ExerciseCategoryDto c2) {
                    return c1.getName().compareToIgnoreCase(c2.getName());
                }
            });
            in.close();
        } catch (IOException i) {
            Log.e("Get Categories", "failed");
        } catch (ClassNotFoundException c) {
            Log.e("Get Categories", "failed");
        } finally {
            Utils.closeQuietly(fileStream);
        }
    }

    /**
     * The category adapter is built over mCategories only on the first call. Each call sets the
     * adapter and this fragment as selection listener, and hides the fetch button.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new ExerciseCategoryAdapter(getActivity(), R.layout.ghost_text, mCategories);
            mSpinner.setAdapter(mAdapter);
            mSpinner.setOnItemSelectedListener(this);
        } else {
            mSpinner.setAdapter(mAdapter);
            mSpinner.setOnItemSelectedListener(this);
        }
        mFetchDataButton.setVisibility(View.GONE);
    }

    /**
     * A new ExercisesAdapter is built over mExercises on each load, and the progress view is
     * hidden once it is attached.
     */
    private void setExercisesAdapter() {
        mExerciseAdapter = new ExercisesAdapter(getActivity(), mExercises);
        mExerciseListView.setAdapter(mExerciseAdapter);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mCategorySelected.setText(mCategories.get(position).getName());
        getExercises(mCategories.get(position).getSelfRef());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows progress at once; the wait message is hidden only when prefs record categories as
     * loaded.
     */
    private void getExercises(String categoryRef) {
        mProgress.setVisibility(View.VISIBLE);
        if (F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
            mPatientText.setVisibility(View.GONE);
        }
        final Context context = getActivity().getApplicationContext();

        // The Retrofit call blocks, so it runs in doInBackground and hands its list to
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, List<ExerciseProFeatureDto>>() {
            @Override
            protected List<ExerciseProFeatureDto> doInBackground(Void... params) {
                List<ExerciseProFeatureDto> exercises = new ArrayList<>();
                try {
                    String apiUrl = context.getString(R.string.api_url);
                    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(apiUrl).build();
                    ExercisesResource resource = restAdapter.create(ExercisesResource.class);
                    ExercisesProFeatureDto dto = resource.fetchExercises(categoryRef);
                    // A null response or a RetrofitError yields the empty list, which
                    // onPostExecute treats as not found.
                    if (dto != null) {
                        exercises = dto.getElements();
                    }
                } catch (RetrofitError e) {
                    Log.e("EXERCISES NOT FOUND", e.toString());
                }
                return exercises;
            }
            @Override
            protected void onPostExecute(List<ExerciseProFeatureDto> result) {
                if (getActivity() == null) {
                    return;
                }
                // On an empty result the exercises already shown stay in place; only the progress
                // is hidden and a toast is shown.
                if (!result.isEmpty()) {
                    // Contents are replaced in place and sorted by name ignoring case before a new
                    // adapter is attached.
                    mExercises.clear();
                    mExercises.addAll(result);
                    Collections.sort(mExercises, new Comparator<ExerciseProFeatureDto>() {
                        @Override
                        public int compare(ExerciseProFeatureDto e1, ExerciseProFeatureDto e2) {
                            return e1.getName().compareToIgnoreCase(e2.getName());
                        }
                    });
                    setExercisesAdapter();
                } else {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "EXERCISES NOT FOUND", Toast.LENGTH_SHORT).show();
                    Log.e("EXERCISES", "NOT FOUND");
                }
            }
        }.execute();
    }

    /**
     * Retrofit builds this interface at runtime. Its blocking method sends the activity type's
     * self reference as the activity_type query, with the versioned exercise-categories media type
     * in the Accept header.
     */
    interface ExerciseCategoriesResource {
        @Headers("Accept: application/vnd.obtenex.exercise-categories-v1+json; level=0")
        @GET("/v1/exercise_categories/")
        ExerciseCategoriesPublicDto fetchExerciseCategories(@Query("activity_type") String activityType);
    }

    /**
     * Exercises are requested by the category's self reference in the exercise_category query. The
     * call blocks, so it is made only from doInBackground.
     */
    interface ExercisesResource {
        @Headers("Accept: application/vnd.obtenex.exercises-pro-feature-v1+json; level=0")
        @GET("/v1/exercises/")
        ExercisesProFeatureDto fetchExercises(@Query("exercise_category") String categoryRef);
    }
}
