/*
 * Loads a deep training program, either from a REST API or from a JSON copy cached in the app's
 * files directory, and derives flat indexes that list-based screens query by position. The
 * constructor can set the fetch flag. initializeTrainingProgram uses that flag to choose between a
 * network fetch and a disk load, and both paths end in setTrainingData. setTrainingData rebuilds
 * the flattened days, the start index of each level, the highest level and the product lists. All
 * of this state lives in instance fields. Element and group queries depend on setWorkoutElements
 * having run first, which getWorkoutElement triggers lazily when no elements are stored.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.exception.NoSpaceException;
import com.obtenex.suspension_trainer.exception.TrainingDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.velvotor.webservice.dto.WorkoutApplicationPublicDto_v2_0;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class TrainingProgramHelper {
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    /**
     * Both cache names resolve inside Context.getFilesDir(); the main program and the library
     * program are kept in separate files so loading one never overwrites the other.
     */
    private static final String TRAINING_PROGRAM_FILE_NAME = "training_program_file";
    public static final String LIBRARY_PROGRAM_FILE_NAME = "library_program_file";

    /**
     * Retrofit 1 synchronous interface: fetch blocks the calling thread until the response is
     * converted into the DTO or a RetrofitError is thrown.
     */
    public interface ObtenexAppResource {
        @GET("/v1/workout_applications/android/{workout_application_id}")
        WorkoutApplicationPublicDto_v2_0 fetch(@Path("workout_application_id") String workoutApplicationId);
    }

    /**
     * Same endpoint and versioned Accept media type as the gzip variant below, but without the
     * extra User-Agent header.
     */
    interface ObtenexProgramResource {
        @GET("/v1/training_programs/{id}")
        @Headers("Accept: application/vnd.obtenex.training-program-deep-v3+json; level=1")
        TrainingProgramDeepDto_v3_1 fetch(@Path("id") String id);
    }

    /**
     * fetchTrainingProgram uses this variant, which sends a User-Agent value of gzip alongside the
     * versioned Accept type.
     */
    public interface ObtenexProgramGzipResource {
        @GET("/v1/training_programs/{id}")
        @Headers({
                "User-Agent: gzip",
                "Accept: application/vnd.obtenex.training-program-deep-v3+json; level=1"
        })
        TrainingProgramDeepDto_v3_1 fetch(@Path("id") String id);
    }

    private final Context mAppContext;
    /**
     * Holds the training days of all levels in level order, so a day's position is its index here.
     */
    private List<ProductWithGroupRef> mCompleteProductsList;
    private TrainingProgramDeepDto_v3_1 mTrainingProgramDeepDto;
    private TrainingProgramDeepDto_v3_1.WorkoutDeepDto mWorkoutDeepDto;
    private List<TrainingProgramDeepDto_v3_1.TrainingDayDeepDto> mTrainingDays = new ArrayList<>();
    /**
     * Holds the start position of each level within mTrainingDays; for levels of 5, 7 and 3 days
     * this is [0, 5, 12].
     */
    private List<Integer> mLevelChangesList = new ArrayList<>();
    /**
     * Holds running totals of elements per group for the current workout, which is also the end
     * position of each group.
     */
    private List<Integer> mElementGroupCounts = new ArrayList<>();
    private List<TrainingProgramDeepDto_v3_1.WorkoutElementDeepDto> mElementDeepDtos = new ArrayList<>();
    /**
     * Stays null until setTrainingData runs, so getHighestLevel throws NullPointerException on
     * unboxing if it is called before a program is loaded.
     */
    private Integer mHighestLevel;
    private List<ProductWithGroupRef> mBaseProductList;
    /**
     * Decides whether getWorkoutElement resolves the workout from the current library workout or
     * from the current training day.
     */
    private boolean mIsLibraryProgram = false;

    public TrainingProgramHelper(Context context, boolean isFirstLaunch) {
        this(context, isFirstLaunch, false);
    }

    /**
     * Setting the fetch flag on first launch makes the next initializeTrainingProgram go to the
     * server. For a library program, a failed disk read returns false instead of throwing, so the
     * helper simply stays unloaded and isLoaded reports false.
     */
    public TrainingProgramHelper(Context context, boolean isFirstLaunch, boolean loadLibraryProgram) {
        mAppContext = context;
        if (isFirstLaunch) {
            F7Manager.PrefsHelper.setFetchTrainingProgramFlag(true);
        }

        if (loadLibraryProgram) {
            mIsLibraryProgram = true;
            if (getSavedTrainingProgram(true)) {
                mLogger.error("LOADING LIBRARY PROGRAM");
                setTrainingData(mTrainingProgramDeepDto.getTrainingLevels());
            }
        }
    }

    /**
     * Replaces the program and rebuilds all derived indexes. The program is neither written to
     * disk nor is the fetch flag changed, and a null argument throws NullPointerException.
     */
    public void setTrainingProgram(TrainingProgramDeepDto_v3_1 trainingProgramDeepDto) {
        mTrainingProgramDeepDto = trainingProgramDeepDto;
        setTrainingData(mTrainingProgramDeepDto.getTrainingLevels());
    }

    /**
     * Reads the same flag that initializeTrainingProgram checks, so calling it beforehand yields a
     * message that matches the path about to run.
     */
    public String getProgressText() {
        return F7Manager.PrefsHelper.getFetchTrainingProgramFlag() ?
                mAppContext.getString(R.string.progress_fetching_training_program_data):
                mAppContext.getString(R.string.progress_loading_training_program_data);
    }

    /**
     * A failed disk read surfaces as the unchecked TrainingDataLoadException from the no-argument
     * loader and falls back to a network fetch. Network errors from fetchTrainingProgram propagate
     * to the caller.
     */
    public void initializeTrainingProgram(boolean spaceCheckDueToNetworkFailure) {
        if (F7Manager.PrefsHelper.getFetchTrainingProgramFlag()) {
            mLogger.info("TrainingProgramHelper.initializeTrainingProgram: first launch, so fetching from server");
            fetchTrainingProgram(spaceCheckDueToNetworkFailure);
        } else {
            try {
                mLogger.info("TrainingProgramHelper.initializeTrainingProgram: not first launch, so loading from disk");
                getSavedTrainingProgram();
            } catch (TrainingDataLoadException e) {
                mLogger.warn("TrainingProgramHelper.initializeTrainingProgram: loading from disk failed, fetching from server instead");
                fetchTrainingProgram(spaceCheckDueToNetworkFailure);
            }
        }
    }

    /**
     * Makes two requests: application metadata first, then the program it points to. Passing true
     * for spaceCheckDueToNetworkFailure skips the free-space check. NoNetworkException and
     * NoSpaceException escape unchanged, because only RetrofitError is caught, logged, classified
     * for analytics and rethrown.
     */
    public void fetchTrainingProgram(boolean spaceCheckDueToNetworkFailure) throws RuntimeException {
        String baseApiUrl = mAppContext.getString(R.string.api_url);
        RestAdapter restAdapter;
        try {
            // Connectivity is tested first, so a device that is both offline and low on space
            // reports NoNetworkException.
            if (!Utils.isConnected(mAppContext)) {
                throw new NoNetworkException();
            }

            if (!SpaceHelper.hasAvailableSpace() && !spaceCheckDueToNetworkFailure) {
                throw new NoSpaceException();
            }

            restAdapter = new RestAdapter.Builder().setEndpoint(baseApiUrl).build();
            ObtenexAppResource appService = restAdapter.create(ObtenexAppResource.class);
            long startTime = System.currentTimeMillis();
            final WorkoutApplicationPublicDto_v2_0 resultsObject = appService.fetch(mAppContext.getString(R.string.workout_application_id));
            F7Manager.AnalyticsHelper.registerServerRequestInfo(AnalyticsHelper.ServerRequestType.WORKOUT_APPLICATION_FETCH, startTime, System.currentTimeMillis());
            // Only the first metadata entry is used. An empty list throws
            // IndexOutOfBoundsException, which the RetrofitError handler does not catch.
            WorkoutApplicationPublicDto_v2_0.TrainingProgramsMetadataDto trainingProgramMetadataDto = resultsObject.getTrainingProgramsMetadata().get(0);
            final String programRef = trainingProgramMetadataDto.getTrainingProgramRef();
            final int premiumLevelStart = trainingProgramMetadataDto.getPremiumLevelStart();
            F7Manager.PrefsHelper.setPremiumLevelStart(premiumLevelStart);
            ObtenexProgramGzipResource programService = restAdapter.create(ObtenexProgramGzipResource.class);
            startTime = System.currentTimeMillis();
            // The metadata supplies the program as a reference, and the id taken from it fills the
            // {id} path segment of the gzip request.
            mTrainingProgramDeepDto = programService.fetch(Utils.getIdFromUrl(programRef));
            F7Manager.AnalyticsHelper.registerServerRequestInfo(AnalyticsHelper.ServerRequestType.TRAINING_PROGRAM_FETCH, startTime, System.currentTimeMillis());
            // Only cache the program and clear the fetch flag when the top-level fields are present
            if (mTrainingProgramDeepDto.getName() != null && mTrainingProgramDeepDto.getTrainingLevels() != null && mTrainingProgramDeepDto.getSelfRef() != null) {
                // The save swallows its own IOException, so the flag can be cleared even when the
                // write failed. The next launch then hits TrainingDataLoadException and falls back
                // to fetching.
                saveTrainingProgram(false);
                F7Manager.PrefsHelper.setFetchTrainingProgramFlag(false);
            }
            // This runs even when the completeness check failed, so the response is used for the
            // current session without being cached. A null level list throws NullPointerException
            // inside getAllTrainingDays.
            setTrainingData(mTrainingProgramDeepDto.getTrainingLevels());
        } catch (RetrofitError error) {
            Response response = error.getResponse();
            mLogger.error("Exception in fetching Training Program : " + error + "--" + response);
            if(response != null) {
                mLogger.error("Exception Response : " + response.toString());
                mLogger.error("Status : " + String.valueOf(response.getStatus()));
                // Statuses below 400, such as a 200 whose body failed to convert, are recorded as
                // TRAINING_PROGRAM_200. Every status of 400 or above, 4xx included, is recorded as
                // TRAINING_PROGRAM_500.
                if (error.getResponse().getStatus() < 400) {
                    F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.TRAINING_PROGRAM_200);
                } else {
                    F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.TRAINING_PROGRAM_500);
                }
            } else {
                // Without a response, the failure happened before any HTTP status was received, so
                // only the underlying cause is logged.
                mLogger.error(error.getCause().toString());
            }
            // Rethrowing lets the caller show its own error state; neither the program nor the
            // derived data has been replaced at this point.
            throw error;
        }
    }

    public boolean isLoaded() {
        return mTrainingProgramDeepDto != null;
    }

    /**
     * Gets the training program for the application.
     *
     * @return the training program
     */
    public TrainingProgramDeepDto_v3_1 getTrainingProgram() {
        return mTrainingProgramDeepDto;
    }

    /**
     * getTrainingDays
     *
     * @return List of training days
     */
    public List<TrainingProgramDeepDto_v3_1.TrainingDayDeepDto> getTrainingDays() {
        return mTrainingDays;
    }

    /**
     * getLevelChangesList
     *
     * @return List of levelChanges
     */
    public List<Integer> getLevelChangesList() {
        return mLevelChangesList;
    }

    public int getHighestLevel() {
        return mHighestLevel;
    }

    /**
     * Gets a TrainingDay based on a partial id
     *
     * @param trainingDayId
     * @return a TrainingDay
     */
    public TrainingProgramDeepDto_v3_1.TrainingDayDeepDto getTrainingDay(String trainingDayId) {
        // Matches by substring, so any day id that contains the argument counts. The break leaves
        // only the inner loop, so a match in a later level replaces one found in an earlier level.
        // Returns null when nothing is loaded or nothing matches.
        TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDayDeepDto = null;
        if (isLoaded()) {
            for (TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto trainingLevelDeepDto : mTrainingProgramDeepDto.getTrainingLevels()) {
                for (TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay : trainingLevelDeepDto.getTrainingDays()) {
                    if (trainingDay.getId().contains(trainingDayId)) {
                        trainingDayDeepDto = trainingDay;
                        break;
                    }
                }
            }
        }
        return trainingDayDeepDto;
    }

    /**
     * Gets a workout based on a partial ref
     *
     * @param workoutRef
     * @return a WorkoutDeepDto
     */
    public TrainingProgramDeepDto_v3_1.WorkoutDeepDto getWorkout(String workoutRef) {
        // Returns the first workout in list order whose selfRef contains the argument, or null
        // when nothing is loaded or nothing matches.
        TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout = null;
        if (isLoaded()) {
            for (TrainingProgramDeepDto_v3_1.WorkoutDeepDto workoutDeepDto : mTrainingProgramDeepDto.getWorkouts()) {
                if (workoutDeepDto.getSelfRef().contains(workoutRef)) {
                    workout = workoutDeepDto;
                    break;
                }
            }
        }
        return workout;
    }

    /**
     * Gets a exercise based on a partial ref
     *
     * @param exerciseRef
     * @return a ExerciseDeepDto
     */
    public TrainingProgramDeepDto_v3_1.ExerciseDeepDto getExercise(String exerciseRef) {
        // Follows the same substring-on-selfRef rule as getWorkout, applied to the program's
        // exercise list.
        TrainingProgramDeepDto_v3_1.ExerciseDeepDto exercise = null;
        if (isLoaded()) {
            for (TrainingProgramDeepDto_v3_1.ExerciseDeepDto exerciseDeepDto : mTrainingProgramDeepDto.getExercises()) {
                if (exerciseDeepDto.getSelfRef().contains(exerciseRef)) {
                    exercise = exerciseDeepDto;
                    break;
                }
            }
        }
        return exercise;
    }

    /**
     * Method to recover the position of any day based on its partial id.
     *
     * @param trainingDayId
     * @return position
     */
    public int getPosition(String trainingDayId) {
        // Returns 0 when no id matches, which cannot be told apart from a match on the first day.
        int position = 0;
        for (int i = 0; i < mTrainingDays.size(); i++) {
            if (mTrainingDays.get(i).getId().contains(trainingDayId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Method to recover the position of the next workout.
     *
     * @param trainingDayId
     * @return position
     */
    public int getNextPosition(String trainingDayId) {
        int position = getPosition(trainingDayId);

        // The last day stays put: with 10 days, position 9 is returned as 9 while position 4
        // becomes 5. With an empty list, getPosition gives 0, so the result is 1.
        if (position + 1 != mTrainingDays.size()) {
            position++;
        }
        return position;
    }

    /**
     * Gets the level of a specific day based on its position.
     *
     * @param position
     * @return level
     */
    public int getLevel(int position) {
        // Counts how many level start positions are at or before the position, giving a 1-based
        // ordinal rather than the DTO's level number. With [0, 5, 12], position 7 passes 0 and 5
        // but not 12, giving 2. A negative position gives 0.
        int level = 0;
        for (int i = 0; i < mLevelChangesList.size(); i = i + 1) {
            if (position >= mLevelChangesList.get(i)) {
                level = i + 1;
            }
        }
        return level;
    }

    /**
     * This method reads a WorkoutDeepDto for an specific workout and generates counters to know how many
     * element groups does the workout have and how many elements does each group have.
     *
     * @param workoutDeepDto
     */
    public void setWorkoutElements(TrainingProgramDeepDto_v3_1.WorkoutDeepDto workoutDeepDto) {
        // Groups of 3, 2 and 4 elements yield counts [3, 5, 9] and a flat list of 9 elements.
        // Positions 0–2 belong to the first group, 3–4 to the second and 5–8 to the third.
        mWorkoutDeepDto = workoutDeepDto;
        Integer counter = 0;
        mElementGroupCounts.clear();
        mElementDeepDtos.clear();
        for (TrainingProgramDeepDto_v3_1.WorkoutElementGroupDeepDto workoutGroup : workoutDeepDto.getWorkoutElementGroups()) {
            counter = counter + workoutGroup.getWorkoutElements().size();
            mElementGroupCounts.add(counter);
            mElementDeepDtos.addAll(workoutGroup.getWorkoutElements());
        }
    }

    /**
     * This method returns true if the position corresponds to the first element of a group.
     *
     * @param position
     * @return true if position is the first element on group
     */
    public boolean isFirstWorkoutElementInGroup(int position) {
        // A group starts at 0 or at any earlier group's end total; with [3, 5, 9], positions 0, 3
        // and 5 are true. If no groups are stored the loop never runs, so even position 0 returns
        // false.
        boolean returnedBoolean = false;
        for (int i : mElementGroupCounts) {
            if (position == 0 || position == i) {
                returnedBoolean = true;
                break;
            }
        }
        return returnedBoolean;
    }

    /**
     * This method returns the number of the group to which the position belongs.
     *
     * @param position
     * @return group ordinal
     */
    public int getGroupNumber(int position) {
        // Gives a 0-based group index: with [3, 5, 9], position 4 passes 3 and stops at 5, giving
        // 1, the second group. That index is what getGroupName expects.
        int groupNumber = 0;
        for (int i : mElementGroupCounts) {
            if (position >= i) {
                groupNumber = groupNumber + 1;
            } else {
                break;
            }
        }
        return groupNumber;
    }

    /**
     * This method returns the name of the group with the given number.
     *
     * @param groupNumber
     * @return group name
     */
    public String getGroupName(int groupNumber) {
        // Depends on setWorkoutElements having stored a workout; an out-of-range number throws
        // IndexOutOfBoundsException.
        return mWorkoutDeepDto.getWorkoutElementGroups().get(groupNumber).getName();
    }

    /**
     * This method returns the total number of elements in the workout.
     *
     * @return amount of workout elements
     */
    public Integer getWorkoutElementsTotal() {
        return mElementDeepDtos.size();
    }

    /**
     * This method returns the WorkoutElementDeepDto that belongs to a given position
     *
     * @param position
     * @return requested WorkoutElementDeepDto
     */
    public TrainingProgramDeepDto_v3_1.WorkoutElementDeepDto getWorkoutElement(Integer position) {
        // Loads the workout lazily from the current training day or library workout stored in
        // preferences. An unmatched day makes getTrainingDay return null, which throws here. A
        // workout with no elements is reloaded on every call, and the get below then fails.
        if (getWorkoutElementsTotal() == 0) {
            if (!mIsLibraryProgram) {
                String trainingDayRef = F7Manager.PrefsHelper.getCurrentTrainingDay();
                TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDay = getTrainingDay(trainingDayRef);
                setWorkoutElements(getWorkout(trainingDay.getWorkoutRef()));
            } else {
                setWorkoutElements(getWorkout(F7Manager.PrefsHelper.getCurrentLibWorkout()));
            }
        }
        return mElementDeepDtos.get(position);
    }

    /**
     * Read the stored training program file from disk
     */
    public void getSavedTrainingProgram() {
        getSavedTrainingProgram(false);
    }

    /**
     * The file holds one serialized String containing the program as Gson JSON. A main-program
     * failure throws TrainingDataLoadException, which lets initializeTrainingProgram fall back to
     * the network. A library failure only returns false. Load timing is reported to analytics for
     * the main program only.
     */
    public boolean getSavedTrainingProgram(boolean isLibraryProgram) {
        String filename = isLibraryProgram ? LIBRARY_PROGRAM_FILE_NAME: TRAINING_PROGRAM_FILE_NAME;
        boolean result = true;
        try {
            File fileToOpen = new File(mAppContext.getFilesDir().toString(), filename);
            long startTime = System.currentTimeMillis();
            try (FileInputStream fileInputStream = new FileInputStream(fileToOpen);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                String programDeepDto = (String) objectInputStream.readObject();
                mTrainingProgramDeepDto = new Gson().fromJson(programDeepDto, TrainingProgramDeepDto_v3_1.class);
                mLogger.info("TrainingProgramHelper.getSavedTrainingProgram: finished loading training program data from disk");
                setTrainingData(mTrainingProgramDeepDto.getTrainingLevels());
            }
            if (!isLibraryProgram) {
                F7Manager.AnalyticsHelper.registerClientProcessInfo(AnalyticsHelper.ClientProcess.TRAINING_PROGRAM_LOAD, startTime, System.currentTimeMillis());
            }
        } catch (IOException | ClassNotFoundException e) {
            mLogger.error("training program load failed");
            if (!isLibraryProgram) {
                throw new TrainingDataLoadException(e);
            }
            result = false;
        }
        return result;
    }

    /**
     * Write the training program file to disk
     */
    public void saveTrainingProgram() {
        // This public no-argument overload writes the library file. fetchTrainingProgram writes
        // the main-program file through the private overload.
        saveTrainingProgram(true);
    }

    /**
     * Overwrites the chosen file with the current program as one serialized JSON String, the
     * format getSavedTrainingProgram reads back. IOException is printed and swallowed, so callers
     * cannot tell whether the write succeeded.
     */
    private void saveTrainingProgram(boolean isLibraryProgram) {
        String filename = isLibraryProgram ? LIBRARY_PROGRAM_FILE_NAME: TRAINING_PROGRAM_FILE_NAME;
        try {
            long startTime = System.currentTimeMillis();
            File fileName = new File(mAppContext.getFilesDir(), filename);
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileName);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(new Gson().toJson(mTrainingProgramDeepDto));
                objectOutputStream.flush();
            }
            F7Manager.AnalyticsHelper.registerClientProcessInfo(AnalyticsHelper.ClientProcess.TRAINING_PROGRAM_CACHE, startTime, System.currentTimeMillis());
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Generates useful data structures to do some arithmetic operations with the training days
     */
    private void setTrainingData(List<TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto> trainingLevels) {
        // Each step replaces its field wholesale from the same level list. An empty level list
        // makes findHighestLevel throw IndexOutOfBoundsException after the days and level starts
        // have already been replaced.
        getAllTrainingDays(trainingLevels);
        generateLevelChangesList(trainingLevels);
        findHighestLevel(trainingLevels);
        buildProductList();
    }

    public List<ProductWithGroupRef> getCompleteProductsList() {
        return mCompleteProductsList;
    }

    private void buildProductList() {
        // Fresh lists are assigned rather than clearing the old ones, so lists already handed out
        // by getCompleteProductsList or getProductList keep their contents.
        mCompleteProductsList = new ArrayList<>();
        mBaseProductList = new ArrayList<>();
    }

    //Method to recover all the training days from all levels
    private void getAllTrainingDays(List<TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto> trainingLevelDtos) {
        // Building a new list and swapping it in leaves any list previously returned by
        // getTrainingDays unchanged.
        List<TrainingProgramDeepDto_v3_1.TrainingDayDeepDto> days = new ArrayList<>();
        for (TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto level : trainingLevelDtos) {
            for (TrainingProgramDeepDto_v3_1.TrainingDayDeepDto day : level.getTrainingDays()) {
                days.add(day);
            }
        }
        mTrainingDays = days;
    }

    private void generateLevelChangesList(List<TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto> levelsDto) {
        List<Integer> levelChangeList = new ArrayList<>();
        int levelUp = 0;
        // Each level records the running day total before its own days are added: levels of 5, 7
        // and 3 days give [0, 5, 12].
        for (TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto i : levelsDto) {
            levelChangeList.add(levelUp);
            levelUp = levelUp + i.getTrainingDays().size();
        }
        mLevelChangesList = levelChangeList;
    }

    private void findHighestLevel(List<TrainingProgramDeepDto_v3_1.TrainingLevelDeepDto> trainingLevels) {
        // Takes the level number of the last entry in list order, not the largest number in the
        // list.
        mHighestLevel = trainingLevels.get(trainingLevels.size() - 1).getLevelNumber();
    }

    public ProductWithGroupRef findProductFromProgram(String productRef) {
        return null;
    }

    public List<ProductWithGroupRef> getProductList() {
        return mBaseProductList;
    }


    /**
     * Returns products of the same group after the first three in list order: if the group has
     * five entries, the fourth and fifth are returned. Group names are compared with equals, so a
     * null name on a listed product throws NullPointerException.
     */
    public List<ProductWithGroupRef> getExtraProducts(ProductWithGroupRef productWithGroupRef) {
        List<ProductWithGroupRef> result = new ArrayList<>();
        int i = 0;

        for (ProductWithGroupRef p : mCompleteProductsList) {
            if (p.getGroupName().equals(productWithGroupRef.getGroupName())) {
                if (i >= 3) {
                    result.add(p);
                }
                i++;
            }
        }
        return result;
    }

}
