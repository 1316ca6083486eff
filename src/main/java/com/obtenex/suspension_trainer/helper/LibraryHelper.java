/*
 * Keeps the user's favourite exercises and workouts in two in-memory maps keyed by each item's
 * selfRef. The maps are loaded from app-private files when the helper is built and rewritten in
 * full after every successful add or remove. Each file holds one Java-serialized String containing
 * a JSON array produced by Gson, and the single current library exercise is stored the same way as
 * one JSON object. Static methods fetch an exercise from the web service on a background
 * AsyncTask, convert it to the deep form, hand it to F7Manager.UserContextHelper and open
 * ExerciseActivity. A lazily created TrainingProgramHelper holds the library's training program.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ExerciseActivity;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.ExerciseProFeatureDto;
import com.velvotor.webservice.dto.ExerciseDto;
import com.velvotor.webservice.dto.ExerciseDto.ExerciseStepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.ExerciseDeepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.ExerciseStepDeepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.WorkoutDeepDto;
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
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class LibraryHelper {

    /**
     * Application context, used to locate the files directory and, lazily, to build the
     * TrainingProgramHelper.
     */
    private Context mAppContext;
    /**
     * Null until getTrainingProgramHelper first runs.
     */
    private TrainingProgramHelper mTrainingProgramHelper;
    /**
     * Favourite exercises keyed by selfRef, so there is one entry per selfRef. addToFav rejects a
     * second item with the same selfRef, while loading from the file lets a later duplicate
     * overwrite an earlier one.
     */
    private HashMap<String, ExerciseProFeatureDto> mFavExerciseMap;
    /**
     * Favourite workouts, keyed and loaded the same way as the exercise map.
     */
    private HashMap<String, WorkoutDeepDto> mFavWorkoutMap;

    /**
     * Name of the file in getFilesDir holding the one current library exercise; each save
     * overwrites it.
     */
    private static String CURRENT_EXERCISE_FILE_NAME = "currentLibraryExercise";
    /**
     * Files holding the favourite exercise and workout arrays; getFavoritesFromCache and
     * saveFavoritesListToCache pick between them by FavType.
     */
    private static String FAV_EXERCISES_MAP_FILENAME = "fav_exercises_map";
    private static String FAV_WORKOUTS_MAP_FILENAME = "fav_workouts_map";

    /**
     * Both maps start empty and are then filled from their files; a missing or unreadable file
     * leaves that map empty because getFavoritesFromCache catches the exception.
     */
    public LibraryHelper(Context appContext){
        mAppContext = appContext;
        mFavExerciseMap = new HashMap<String, ExerciseProFeatureDto>();
        mFavWorkoutMap = new HashMap<String, WorkoutDeepDto>();
        getFavoritesFromCache(FavType.EXERCISES);
        getFavoritesFromCache(FavType.WORKOUTS);
    }

    ////////////////////////////
    // EXERCISE FAV STORE
    ////////////////////////////

    public static void saveLibraryExerciseToFile(Context context, ExerciseDeepDto exercise) {
        // Serializes the exercise with Gson and writes the JSON string through an
        // ObjectOutputStream, replacing any earlier file; getLibraryExerciseFromFile reads it back
        // through the same two layers. On IOException the failure is only logged and the caller is
        // not told.
        try {
            File file = new File(context.getFilesDir(), CURRENT_EXERCISE_FILE_NAME);
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream outputStream = new ObjectOutputStream(fos)) {

            String jsonmessage;
            Gson gson = new Gson();

            jsonmessage = gson.toJson(exercise);
            outputStream.writeObject(jsonmessage);
            outputStream.flush();
            }

        } catch (IOException e) {
            System.out.println(e.toString());
            Log.e("Save Current Exercise" , "FAILED");
        }
    }

    /**
     * Reads the String written by saveLibraryExerciseToFile and parses it with Gson; returns null
     * if the file is missing, unreadable or not a serialized String, since those exceptions are
     * caught.
     */
    public static ExerciseDeepDto getLibraryExerciseFromFile(Context context) {
        ExerciseDeepDto deepDto = null;
        try {

            File file = new File(context.getFilesDir().toString(), CURRENT_EXERCISE_FILE_NAME);
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(fis)) {

            String jsonMessage;
            jsonMessage = (String)inputStream.readObject();
            Gson gson = new Gson();
            deepDto = gson.fromJson(jsonMessage, ExerciseDeepDto.class);

            Log.e("Exercise Found", "Loading to screen");
            }
        } catch (IOException|ClassNotFoundException e) {
            Log.e("Load Current Exercise", "FAILED");
        }
        return deepDto;
    }

    /**
     * Copies the shallow ExerciseDto into a new ExerciseDeepDto: name, product and self
     * references, video id, and for each step only the instructions and image reference. The step
     * list must be non-null because the loop iterates it directly; an empty list gives an empty
     * deep step list.
     */
    public static ExerciseDeepDto toDeepDto(ExerciseDto dto) {

        ExerciseDeepDto deepDto = new ExerciseDeepDto();

        deepDto.setName(dto.getName());
        deepDto.setProductRef(dto.getProductRef());
        deepDto.setSelfRef(dto.getSelfRef());
        deepDto.setYouTubeVideoId(dto.getYouTubeVideoId());

        ArrayList<ExerciseStepDeepDto> deepSteps = new ArrayList<ExerciseStepDeepDto>();
        for(ExerciseStepDto s : dto.getExerciseSteps()) {
            ExerciseStepDeepDto deepStep = new ExerciseStepDeepDto();
            deepStep.setInstructions(s.getInstructions());
            deepStep.setImageRef(s.getImageRef());
            deepSteps.add(deepStep);
        }
        deepDto.setExerciseSteps(deepSteps);

        return deepDto;
    }

    /**
     * Retrofit declaration for the single-exercise endpoint; the method is synchronous and blocks
     * the calling thread, which is why fetchExercise calls it from doInBackground.
     */
    interface ObtenexExerciseResource {
        @GET("/v1/exercises/{id}")
        @Headers("Accept: application/vnd.obtenex.exercise-v1+json; level=0")
        ExerciseDto fetchExercise(@Path("id") String id);
    }

    /**
     * Fetches the exercise named by exerciseRef and, on success, opens it in ExerciseActivity
     * flagged as a library exercise; on failure it shows a short toast.
     */
    public static void fetchExercise(final Context context, final String exerciseRef) {
        AsyncTask<Void, Void, ExerciseDto> task = new AsyncTask<Void, Void, ExerciseDto>() {
            @Override
            public ExerciseDto doInBackground(Void... params) {
                ExerciseDto exercise = null;
                try {
                    Log.e("PRO STATUS", "FETCHING");
                    // Runs off the main thread; the endpoint comes from the api_url string
                    // resource and the id is extracted from the reference URL by
                    // Utils.getIdFromUrl. A RetrofitError leaves the result null, which
                    // onPostExecute treats as failure.
                    String url = context.getString(R.string.api_url);
                    RestAdapter adapter = new RestAdapter.Builder().
                            setEndpoint(url).
                            build();
                    ObtenexExerciseResource purchaseResource = adapter.create(ObtenexExerciseResource.class);
                    exercise = purchaseResource.fetchExercise(Utils.getIdFromUrl(exerciseRef));
                } catch (RetrofitError e) {
                    Log.e("EXERCISE FETCH", e.toString());
                }

                return exercise;
            }

            @Override
            public void onPostExecute(ExerciseDto exercise) {
                // onPostExecute runs on the main thread, so it can show the toast and start the
                // activity; the deep exercise is stored in UserContextHelper before startActivity
                // is called.
                if(exercise != null) {
                    F7Manager.UserContextHelper.setExercise(toDeepDto(exercise));
                    Intent i = new Intent(context, ExerciseActivity.class);
                    i.putExtra(ExerciseActivity.IS_LIBRARY_EXERCISE, true);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "UNABLE TO FETCH EXERCISE AT THIS TIME", Toast.LENGTH_SHORT).show();
                    Log.e("EXERCISE FETCH", "FAILED");
                }
            }

        };

        // execute starts the task and returns at once, so fetchExercise gives no result to its
        // caller.
        task.execute();
    }

    public enum FavType {
        EXERCISES,
        WORKOUTS
    }

    /**
     * Result of addToFav and removeFromFav: ALREADY_EXISTS and NOT_FOUND mean nothing changed, and
     * FAIL_SAVING means the map changed but the file write failed.
     */
    public enum FavActionStatus {
        ALREADY_EXISTS,
        NOT_FOUND,
        FAIL_SAVING,
        SUCCESS
    }

    /**
     * Loads one favourites file into its map without clearing the map first, so calling it again
     * merges the file contents into what is already there. Example: a file holding a JSON array of
     * two workouts with selfRefs A and B yields map entries A and B. Any exception, including a
     * missing file or malformed JSON, is printed and stops the load, keeping whatever entries were
     * added before it.
     */
    public void getFavoritesFromCache(FavType type) {
        try {
            String fileName = "";
            if(type == FavType.EXERCISES)
                fileName = FAV_EXERCISES_MAP_FILENAME;
            else
                fileName = FAV_WORKOUTS_MAP_FILENAME;

            File file = new File(mAppContext.getFilesDir().toString(), fileName);
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(fis)) {

            String jsonmessage;
            jsonmessage = (String)inputStream.readObject();
            JsonParser parser = new JsonParser();
            JsonArray jArray = parser.parse(jsonmessage).getAsJsonArray();
            Gson gson = new Gson();

            if(type == FavType.EXERCISES) {
                for(JsonElement obj : jArray ) {
                    ExerciseProFeatureDto exercise = gson.fromJson( obj , ExerciseProFeatureDto.class);
                    mFavExerciseMap.put(exercise.getSelfRef(), exercise);
                }
            } else {
                for(JsonElement obj : jArray ) {
                    WorkoutDeepDto workout = gson.fromJson( obj , WorkoutDeepDto.class);
                    mFavWorkoutMap.put(workout.getSelfRef(), workout);
                }
            }

            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Writes all values of the chosen map as one JSON array string, the format
     * getFavoritesFromCache expects, and overwrites the file. Returns false on IOException; the
     * in-memory map is not rolled back, so memory and file can then differ.
     */
    private boolean saveFavoritesListToCache(FavType type) {
        try {
            String fileName = "";
            if(type == FavType.EXERCISES)
                fileName = FAV_EXERCISES_MAP_FILENAME;
            else
                fileName = FAV_WORKOUTS_MAP_FILENAME;

            HashMap map = type == FavType.EXERCISES ? mFavExerciseMap : mFavWorkoutMap;

            File file = new File(mAppContext.getFilesDir(), fileName);
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream outputStream = new ObjectOutputStream(fos)) {

            List list = new ArrayList(map.values());

            String jsonmessage;
            Gson gson = new Gson();

            jsonmessage = gson.toJson(list);
            outputStream.writeObject(jsonmessage);
            outputStream.flush();
            }

            return true;

        } catch (IOException e) {
            System.out.println(e.toString());
            return false;
        }
    }

    /**
     * Adds by selfRef and persists the whole exercise map only when something changed; a duplicate
     * returns ALREADY_EXISTS without touching the file. With FAIL_SAVING the exercise stays in the
     * map, so isFavorite reports true until a new helper reloads from the file.
     */
    public FavActionStatus addToFav(ExerciseProFeatureDto exercise) {
        FavActionStatus status;
        if(mFavExerciseMap.containsKey(exercise.getSelfRef())) {
            status = FavActionStatus.ALREADY_EXISTS;
        } else {
            mFavExerciseMap.put(exercise.getSelfRef(), exercise);

            if(saveFavoritesListToCache(FavType.EXERCISES)) {
                status = FavActionStatus.SUCCESS;
            } else {
                status = FavActionStatus.FAIL_SAVING;
            }
        }
        return status;
    }

    /**
     * Same rules as the exercise overload, applied to the workout map and file.
     */
    public FavActionStatus addToFav(WorkoutDeepDto workout) {
        FavActionStatus status;
        if(mFavWorkoutMap.containsKey(workout.getSelfRef())) {
            status = FavActionStatus.ALREADY_EXISTS;
        } else {
            mFavWorkoutMap.put(workout.getSelfRef(), workout);

            if(saveFavoritesListToCache(FavType.WORKOUTS)) {
                status = FavActionStatus.SUCCESS;
            } else {
                status = FavActionStatus.FAIL_SAVING;
            }
        }
        return status;
    }

    /**
     * Removes by selfRef, so any DTO with a matching selfRef removes the stored one; a missing key
     * returns NOT_FOUND without writing. On FAIL_SAVING the entry is already gone from memory but
     * can come back when a new helper loads the file.
     */
    public FavActionStatus removeFromFav(ExerciseProFeatureDto exercise) {
        FavActionStatus status;
        if(!mFavExerciseMap.containsKey(exercise.getSelfRef())) {
            status = FavActionStatus.NOT_FOUND;
        } else {
            mFavExerciseMap.remove(exercise.getSelfRef());

            if(saveFavoritesListToCache(FavType.EXERCISES)) {
                status = FavActionStatus.SUCCESS;
            } else {
                status = FavActionStatus.FAIL_SAVING;
            }
        }
        return status;
    }

    /**
     * Same rules as the exercise overload, applied to the workout map and file.
     */
    public FavActionStatus removeFromFav(WorkoutDeepDto workout) {
        FavActionStatus status;
        if(!mFavWorkoutMap.containsKey(workout.getSelfRef())) {
            status = FavActionStatus.NOT_FOUND;
        } else {
            mFavWorkoutMap.remove(workout.getSelfRef());

            if(saveFavoritesListToCache(FavType.WORKOUTS)) {
                status = FavActionStatus.SUCCESS;
            } else {
                status = FavActionStatus.FAIL_SAVING;
            }
        }
        return status;
    }

    /**
     * Membership is judged only by selfRef, not by the other fields of the DTO.
     */
    public boolean isFavorite(ExerciseProFeatureDto exercise) {
        return mFavExerciseMap.containsKey(exercise.getSelfRef());
    }

    public boolean isFavorite(WorkoutDeepDto workoutDeepDto) {
        return mFavWorkoutMap.containsKey(workoutDeepDto.getSelfRef());
    }

    /**
     * Returns a new list, so changing it leaves the favourites unchanged; the order follows
     * HashMap iteration, not the order in which items were added.
     */
    public List<ExerciseProFeatureDto> getFavExercises() {
        List<ExerciseProFeatureDto> exercises = new ArrayList<ExerciseProFeatureDto>();
        exercises.addAll(mFavExerciseMap.values());

        return exercises;
    }

    /**
     * Same copying and ordering as getFavExercises.
     */
    public List<WorkoutDeepDto> getFavWorkouts() {
        List<WorkoutDeepDto> workouts = new ArrayList<WorkoutDeepDto>();
        workouts.addAll(mFavWorkoutMap.values());

        return workouts;
    }


    //////////////////////////////////////
    // TRAINING PROGRAM
    /////////////////////////////////////

    public TrainingProgramHelper getTrainingProgramHelper() {
        // Created on the first call and reused afterwards; setLibraryTrainingProgram goes through
        // here, so setting a program also creates the helper if needed.
        if(mTrainingProgramHelper == null) {
            mTrainingProgramHelper = new TrainingProgramHelper(mAppContext, false, true);
            Log.e("CREATING NEW HELPER", "TRAINING PROGRAM HELPER CREATED");
        }
        return mTrainingProgramHelper;
    }

    public void setLibraryTrainingProgram(TrainingProgramDeepDto_v3_1 trainingProgram) {
        getTrainingProgramHelper().setTrainingProgram(trainingProgram);
    }
}
