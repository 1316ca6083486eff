/*
 * Lists training programs in a spinner and, for the chosen program, downloads its workouts into
 * the list below. Programs are first read from a JSON string cached in app-private storage. If
 * none are cached and the fragment was created with fetchData true, the first page is fetched on a
 * background task, merged, sorted, shown, cached and marked loaded in preferences. Selecting a
 * program fetches its full DTO on another background task, stores it through F7Manager and fills
 * the workout list sorted by name. mPrograms is shared by the cache reader, the fetch result and
 * the spinner adapter, so it is changed in place and never reassigned.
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
import com.obtenex.suspension_trainer.adapter.TrainingProgramsAdapter;
import com.obtenex.suspension_trainer.adapter.WorkoutsAdapter;
import com.obtenex.suspension_trainer.helper.TrainingProgramHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramProFeatureDto_v1_0;
import com.velvotor.webservice.dto.TrainingProgramsProFeatureDto_v1_0;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.velvotor.webservice.dto.TrainingProgramDto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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

public class LibraryWorkoutFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Name of the file under getFilesDir that cachePrograms writes and getTrainingPrograms reads.
     */
    private static final String TRAINING_PROGRAMS_FILE_NAME = "training_programs_file";

    private TrainingProgramsAdapter mAdapter;
    /**
     * setAdapter hands this same list instance to TrainingProgramsAdapter, so clearing or adding
     * here changes the spinner's data.
     */
    private List<TrainingProgramProFeatureDto_v1_0> mPrograms = new ArrayList<TrainingProgramProFeatureDto_v1_0>();
    private ListView mWorkoutsListView;
    private WorkoutsAdapter mWorkoutsAdapter;
    private View mProgress, mSelectBar, mPatientText;
    private TextView mCategorySelected;
    private Spinner mSpinner;
    private List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto> mWorkouts = new ArrayList<TrainingProgramDeepDto_v3_1.WorkoutDeepDto>();
    private Button mFetchDataButton;
    /**
     * The same key is used for the creation arguments and for the saved state.
     */
    private static String FETCH_DATA = "fetchData";
    private boolean mFetchData = false;

    /**
     * The flag is stored in the arguments because onCreate reads it from there, so the fragment
     * must be created through this method.
     */
    public static LibraryWorkoutFragment newInstance(boolean fetchData ) {
        LibraryWorkoutFragment fragment = new LibraryWorkoutFragment();

        Bundle args = new Bundle();
        args.putBoolean(FETCH_DATA, fetchData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FETCH_DATA, mFetchData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, which requires the arguments set by
        // newInstance.
        mFetchData = getArguments().getBoolean(FETCH_DATA);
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
        mCategorySelected.setText(R.string.training_programs);
        mSpinner = (Spinner) root.findViewById(R.id.category_spinner);
        mWorkoutsListView = (ListView) root.findViewById(R.id.exercise_list);
        mProgress = root.findViewById(R.id.progress);
        mFetchDataButton = (Button) root.findViewById(R.id.launch_fetch_dialog);
        mPatientText = root.findViewById(R.id.be_patient_text);

        // The cache is read synchronously before deciding whether a network fetch is needed.
        getTrainingPrograms();

        // Only an empty cache together with the fetchData flag triggers a fetch. Every other case
        // binds whatever the cache produced, which may be an empty list.
        if (mPrograms.isEmpty() && mFetchData) {
            fetchPrograms();
        } else {

            if (!mPrograms.isEmpty() && !F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
                // programs are cached on disk even though the flag says they were never loaded
                F7Manager.PrefsHelper.setCategoriesAreLoaded(true);
            }

            setAdapter();

            // While the loaded flag is still false, the progress view is replaced by a button that
            // delegates to the host. The cast requires the host activity to be a LibraryActivity.
            if (!F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
                mProgress.setVisibility(View.GONE);
                mFetchDataButton.setVisibility(View.VISIBLE);
                mFetchDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LibraryActivity) getActivity()).launchFetchDialog();
                    }
                });
            } else {
                mPatientText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses mSelectBar, so it must only be called after onCreateView has run initializeUi.
     */
    public void setCategory(TrainingProgramDto program) {
        ((TextView) mSelectBar.findViewById(R.id.category)).setText(program.getName());
    }


    /**
     * Retrofit endpoint for one page of programs. The Accept header selects the response version.
     * The non-void return type makes the call synchronous, so it has to run off the main thread.
     */
    interface TrainingProgramsResource {
        @Headers("Accept: application/vnd.obtenex.training-programs-pro-feature-v1+json; level=0")
        @GET("/v1/training_programs/")
        TrainingProgramsProFeatureDto_v1_0 fetchTrainingPrograms(@Query("activity_type") final String activityType, @Query("page_size") final String pageSize, @Query("offset") final String pageOffset);
    }

    private void fetchPrograms() {
        // The application context is captured so the background thread can read api_url without
        // going through the fragment.
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, List<TrainingProgramProFeatureDto_v1_0>>() {
            @Override
            protected List<TrainingProgramProFeatureDto_v1_0> doInBackground(Void... voids) {
                List<TrainingProgramProFeatureDto_v1_0> programs = new ArrayList<TrainingProgramProFeatureDto_v1_0>();

                try {
                    String url = context.getString(R.string.api_url);
                    // A new RestAdapter is built for every fetch from the api_url string resource.
                    RestAdapter adapter = new RestAdapter.Builder().setEndpoint(url).build();
                    TrainingProgramsResource resource = adapter.create(TrainingProgramsResource.class);
                    // Asks for the first page of at most 15 programs, for the current training
                    // program's activity type.
                    TrainingProgramsProFeatureDto_v1_0 list = resource.fetchTrainingPrograms(F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getSelfRef(), "15", "0");
                    // On a RetrofitError or a null body, the empty list is returned and
                    // onPostExecute shows the not-found toast.
                    if (list != null) {
                        programs.addAll(list.getElements());
                    }
                } catch (RetrofitError retrofitError) {
                    Log.e("PROGRAMS NOT FOUND", retrofitError.toString());
                }

                return programs;
            }

            @Override
            protected void onPostExecute(List<TrainingProgramProFeatureDto_v1_0> programs) {
                // If the fragment is no longer attached, the results are dropped and nothing is
                // cached or flagged.
                if (getActivity() == null) {
                    return;
                }
                if (!programs.isEmpty()) {
                    Log.e("TRAINING PROGRAMS", "FOUND");

                    // Merge step: a fetched program is skipped when any existing name contains its
                    // name as a substring. For example, an existing "Core Strength Plus" blocks a
                    // fetched "Core Strength", but not the other way round.
                    boolean isIncluded;
                    for (TrainingProgramProFeatureDto_v1_0 program : programs) {
                        isIncluded = false;
                        for (TrainingProgramProFeatureDto_v1_0 oldProgram : mPrograms) {
                            if (oldProgram.getName().contains(program.getName())) {
                                isIncluded = true;
                                break;
                            }
                        }

                        if (!isIncluded) {
                            mPrograms.add(program);
                        }
                    }

                    // Case-insensitive ordering, so "abs" sorts before "Arms".
                    Collections.sort(mPrograms, new Comparator<TrainingProgramProFeatureDto_v1_0>() {
                        @Override
                        public int compare(TrainingProgramProFeatureDto_v1_0 program1, TrainingProgramProFeatureDto_v1_0 program2) {
                            return program1.getName().compareToIgnoreCase(program2.getName());
                        }
                    });

                    // The list is rebound and written to disk before the loaded flag is set. The
                    // flag is set even if cachePrograms only logged a failure.
                    setAdapter();
                    cachePrograms(mPrograms);
                    F7Manager.PrefsHelper.setCategoriesAreLoaded(true);
                } else {
                    Toast.makeText(getActivity(), "TRAINING PROGRAMS NOT FOUND", Toast.LENGTH_SHORT).show();
                    Log.e("TRAINING PROGRAMS", "NOT FOUND");
                }
            }
        }.execute();
    }

    /**
     * The list is converted to a JSON string by Gson, and that String object is then written with
     * Java serialization. getTrainingPrograms reverses both steps. An IOException is only logged.
     */
    private void cachePrograms(List<TrainingProgramProFeatureDto_v1_0> programs) {
        try {
            File file = new File(getActivity().getFilesDir(), TRAINING_PROGRAMS_FILE_NAME);
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            try {
                outputStream.writeObject(new Gson().toJson(programs));
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            Log.e("Save Programs", "finished caching training programs data to disk");
        } catch (IOException ex) {
            Log.e("Save Programs", "failed");
            System.out.println(ex.toString());
        }
    }

    /**
     * Rebuilds mPrograms from the cached file. A missing file throws FileNotFoundException, which
     * is caught as an IOException, so mPrograms keeps its earlier contents.
     */
    public void getTrainingPrograms() {
        try {
            File file = new File(getActivity().getFilesDir().toString(), TRAINING_PROGRAMS_FILE_NAME);
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
            FileInputStream fis = null;
            try {
                Log.e("Get Programs", "finished loading training programs data from disk");

                fis = new FileInputStream(file);
                JsonParser parser = new JsonParser();
                // The object read back is cast to String and parsed as a JSON array, matching the
                // format written by cachePrograms.
                JsonArray jArray = parser.parse((String) inputStream.readObject()).getAsJsonArray();
                Gson gson = new Gson();
                TrainingProgramProFeatureDto_v1_0 program;
                // Cleared only after readObject and parsing have succeeded, so an earlier failure
                // leaves the existing list untouched.
                mPrograms.clear();

                for (JsonElement obj : jArray) {
                    // Each array element is deserialized on its own into a program DTO.
                    program = gson.fromJson(obj, TrainingProgramProFeatureDto_v1_0.class);
                    mPrograms.add(program);
                }
            } finally {
                if (fis != null) {
                    fis.close();
                }
                inputStream.close();
            }

        } catch (IOException ex) {
            Log.e("Get Programs", "failed");
        } catch (ClassNotFoundException e) {
            Log.e("Get Programs", "failed");
        }
    }

    private void setAdapter() {
        // The adapter is created only once over mPrograms, and later calls reattach the same
        // instance so it shows the updated list. Each call also hides the fetch button.
        if (mAdapter == null) {
            mAdapter = new TrainingProgramsAdapter(getActivity(), R.layout.ghost_text, mPrograms);
            mSpinner.setAdapter(mAdapter);
            mSpinner.setOnItemSelectedListener(this);
        } else {
            mSpinner.setAdapter(mAdapter);
            mSpinner.setOnItemSelectedListener(this);
        }

        mFetchDataButton.setVisibility(View.GONE);
    }

    private void setWorkoutsAdapter() {
        // A new adapter is built over mWorkouts each time, and the progress view is hidden only on
        // this success path.
        mWorkoutsAdapter = new WorkoutsAdapter(getActivity(), mWorkouts);
        mWorkoutsListView.setAdapter(mWorkoutsAdapter);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes mPrograms directly because it is the adapter's backing list. Every
        // selection, including the spinner's initial one, starts a network fetch.
        mCategorySelected.setText(mPrograms.get(pos).getName());
        getWorkouts(mPrograms.get(pos).getSelfRef());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getWorkouts(final String trainingProgramRef) {
        mProgress.setVisibility(View.VISIBLE);
        // The patience hint is hidden only after the program list has been marked loaded.
        if (F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
            mPatientText.setVisibility(View.GONE);
        }
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto>>() {
            @Override
            protected List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto> doInBackground(Void... voids) {
                List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto> workouts = new ArrayList<TrainingProgramDeepDto_v3_1.WorkoutDeepDto>();

                try {
                    String url = context.getString(R.string.api_url);
                    // The service is called with the id taken from the program's self ref, not the
                    // full ref.
                    String id = Utils.getIdFromUrl(trainingProgramRef);
                    RestAdapter adapter = new RestAdapter.Builder()
                            .setEndpoint(url)
                            .build();
                    TrainingProgramHelper.ObtenexProgramGzipResource resource = adapter.create(TrainingProgramHelper.ObtenexProgramGzipResource.class);
                    TrainingProgramDeepDto_v3_1 dto = resource.fetch(id);

                    // When it has workouts, the program, its id and its exercises are stored through
                    // F7Manager here on the background thread, before onPostExecute runs.
                    if (dto != null) {
                        // workouts is replaced by the DTO's own list here, and that list is the
                        // one returned to onPostExecute.
                        workouts = dto.getWorkouts();
                        if (!workouts.isEmpty()) {
                            F7Manager.UserContextHelper.setLibraryTrainingProgramId(dto.getSelfRef());
                            F7Manager.UserContextHelper.setLibraryWorkoutExercises(dto.getExercises());
                            F7Manager.LibraryHelper.setLibraryTrainingProgram(dto);
                        }
                    }
                } catch (RetrofitError retrofitError) {
                    Log.e("WORKOUTS NOT FOUND", retrofitError.toString());
                }

                return workouts;
            }

            @Override
            protected void onPostExecute(List<TrainingProgramDeepDto_v3_1.WorkoutDeepDto> workouts) {
                // Results that arrive after the fragment is detached are dropped. The F7Manager
                // state saved in doInBackground remains.
                if (getActivity() == null) {
                    return;
                }
                // An empty result leaves the previous program's workouts in mWorkouts and in the
                // list, and only shows a toast.
                if (!workouts.isEmpty()) {
                    mWorkouts.clear();
                    mWorkouts.addAll(workouts);
                    Collections.sort(mWorkouts, new Comparator<TrainingProgramDeepDto_v3_1.WorkoutDeepDto>() {
                        @Override
                        public int compare(TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout1, TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout2) {
                            return workout1.getName().compareToIgnoreCase(workout2.getName()
                            );
                        }
                    });
                    setWorkoutsAdapter();
                } else {
                    Toast.makeText(getActivity(), "WORKOUTS NOT FOUND. Try again later.", Toast.LENGTH_SHORT).show();
                    Log.e("WORKOUTS", "NOT FOUND");
                }
            }
        }.execute();
    }
}
