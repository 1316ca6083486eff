/*
 * Fetches the topic list from the server, caches it in a private file and records the user's
 * favorite topics both on the server and in a preference string. getAllTopicsList loads the list
 * into mAllTopicsList and then calls saveAllTopicsToFile, which writes the list as Gson JSON
 * wrapped in Java serialization. getSavedAllTopics reads that file back and rebuilds the topics
 * from its "elements" array. Until a fetch and save have succeeded, getSavedAllTopics reports
 * MISSING_FILE. The favorite methods change the local preference list only after the server
 * answers with status 200.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.exception.AllTopicsDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TopicDto;
import com.velvotor.webservice.dto.TopicsDto;
import com.velvotor.webservice.dto.UserFavoriteTopicDto;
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
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Loads topics from the API, caches them on disk and manages the user's favorite topics.
 */
public class TopicsHelper {
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    /**
     * The key under which Gson writes the topic list of TopicsDto. getSavedAllTopics reads the
     * topics from this array.
     */
    private static final String ALL_TOPICS_ARRAY_NAME_IN_JSON = "elements";
    private static final String ALL_TOPICS_FILE_NAME = "all_topics_file";
    private Context mAppContext;
    /**
     * Set by getAllTopicsList and read by saveAllTopicsToFile. If a save runs before any fetch,
     * the field is null and Gson writes the text null.
     */
    private TopicsDto mAllTopicsList = null;


    public TopicsHelper(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Hit the API to get all topics and save them to a file.
     * Errors are logged and not rethrown.
     */
    public void getAllTopicsList() {
        try {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexFindTopics topicsResource = restAdapter.create(ObtenexFindTopics.class);
            // The assignment happens only if listTopics returns, so a failed fetch leaves the
            // field and the cache file unchanged.
            mAllTopicsList = topicsResource.listTopics();

            saveAllTopicsToFile();
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding User: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
        }
    }


    //post user Favorite topic
    public void setFavoriteTopic(String topicRef) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            UserFavoriteTopicDto favTopic = new UserFavoriteTopicDto(topicRef);

            mLogger.info("application/vnd.obtenex.user-favorite-topic-v1+json; level=0");
            ObtenexPostUserFavoriteTopic topicResource = restAdapter.create(ObtenexPostUserFavoriteTopic.class);

            try {
                // The user id comes from the stored user ref, while the request body carries the
                // full topicRef.
                Response mResponse = topicResource.setFavTopic(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), favTopic);

                // Only status 200 updates the preference. Each success appends topicRef and a
                // comma, so "" becomes "a," and then "a,b,". Adding the same topic twice stores it
                // twice. Any other 2xx status returns normally but leaves the preference
                // unchanged.
                if(mResponse.getStatus() == 200) {
                    //Save favorite topic to local storage
                    F7Manager.PrefsHelper.setFavTopicList((F7Manager.PrefsHelper.getFavTopicList()) + topicRef + ",");
                }
            } catch (RetrofitError retrofitError) {
                mLogger.error("Failed to set Favorite Topic");
                throw retrofitError;
            } catch (Exception exception) {
                mLogger.error("Failed to set Favorite Topic");
                throw exception;
            }
    }


    //delete user Favorite topic
    public void deleteFavoriteTopic(String topicRef) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();

        ObtenexDeleteFavTopics topicResource = restAdapter.create(ObtenexDeleteFavTopics.class);

        try {
            // Both the user ref and the topic ref are reduced to ids for the DELETE path.
            Response mResponse = topicResource.unFavoriteTopic(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), Utils.getIdFromUrl(topicRef));
            // The preference is changed only on status 200 and only if topicRef followed by a
            // comma is present. replace then removes every such occurrence, so "a,b,a," with ref
            // "a" becomes "b,".
            if(mResponse.getStatus() == 200 && F7Manager.PrefsHelper.getFavTopicList().contains(topicRef + ",")) {
                //Remove the topic from the Fav topics
                String newFavTopicList = F7Manager.PrefsHelper.getFavTopicList().replace(topicRef + ",", "");

                //Saving all FavTopics to Pref
                F7Manager.PrefsHelper.setFavTopicList(newFavTopicList);
            }
        } catch (RetrofitError retrofitError) {
            mLogger.error("Failed to un Favorite Topic");
            throw retrofitError;
        } catch (Exception exception) {
            mLogger.error("Failed to un Favorite Topic");
            throw exception;
        }
    }


//     Write All Topics data to HD
    public void saveAllTopicsToFile() {

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Uses the same storage format as the social feed cache: a JSON string written as a
            // serialized Java String.
            File file = new File(mAppContext.getFilesDir(), ALL_TOPICS_FILE_NAME);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(new Gson().toJson(mAllTopicsList));
            oos.flush();
            oos.close();
            mLogger.error("SAVED TOPICS TO FILE");
        } catch (IOException io) {
            System.out.println(io.toString());
            mLogger.error("ERROR SAVING TOPICS TO FILE");
        } finally {
            // closeQuietly in finally releases both streams even when the constructor or the write
            // throws.
            Utils.closeQuietly(oos);
            Utils.closeQuietly(fos);
        }
    }

    /**
     * Load topics from HD
     * @return topic list from file
     */
    public TopicsDto getSavedAllTopics() {
        TopicsDto mAllTopics = new TopicsDto();
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File file = new File(mAppContext.getFilesDir(), ALL_TOPICS_FILE_NAME);
            // Checking for the file first lets callers tell a cache that was never written
            // (MISSING_FILE) apart from one that could not be read (OTHER).
            if (!file.exists()) {
                throw new AllTopicsDataLoadException(new Exception("file not found"), AllTopicsDataLoadException.ErrorType.MISSING_FILE);
            }

            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);

            JsonParser parser = new JsonParser();
            // The stored JSON must be an object containing an "elements" array, which is how
            // saveAllTopicsToFile writes a TopicsDto.
            JsonArray topicsArray = parser.parse((String) ois.readObject()).getAsJsonObject().getAsJsonArray(ALL_TOPICS_ARRAY_NAME_IN_JSON);

            List<TopicDto> topicsList = new ArrayList<>();
            TopicDto topic;
            Gson gson = new Gson();
            for(JsonElement obj : topicsArray) {
                topic = gson.fromJson(obj, TopicDto.class);
                topicsList.add(topic);
            }

            // Only the elements list of the new TopicsDto is filled in; no other field is restored
            // from the file.
            mAllTopics.setElements(topicsList);

            System.out.println(topicsList);

            fis.close();
            ois.close();

            mLogger.debug("TopicsHelper.getSavedAllTopics: finished loading All Topics from disk");
            return mAllTopics;
        } catch (ClassNotFoundException ex) {
            throw new AllTopicsDataLoadException(ex, AllTopicsDataLoadException.ErrorType.OTHER);
        } catch (IOException io) {
            System.out.println(io.toString());
            throw new AllTopicsDataLoadException(io, AllTopicsDataLoadException.ErrorType.OTHER);
        } finally {
            Utils.closeQuietly(ois);
            Utils.closeQuietly(fis);
        }
    }

    /**
     * ObtenexFindTopics takes no parameters and returns the whole topic list in a single response.
     */
    interface ObtenexFindTopics {
        @GET("/v1/topics/")
        @Headers("Accept: application/vnd.obtenex.topics-v1+json; level=0")
        TopicsDto listTopics();
    }

    /**
     * Returning a raw Response lets the caller check the status code itself instead of having
     * Retrofit convert a body.
     */
    interface ObtenexPostUserFavoriteTopic {
        @Headers({"Accept: application/vnd.obtenex.user-favorite-topic-v1+json; level=0",
                "Content-Type: application/vnd.obtenex.user-favorite-topic-v1+json; level=0"})
        @POST("/v1/users/{user_id}/topics/")
        Response setFavTopic(@Path("user_id") String user_id, @Body UserFavoriteTopicDto favTopic);
    }

    interface ObtenexDeleteFavTopics {
        @DELETE("/v1/users/{user_id}/topics/{topic_id}")
        @Headers("Accept: application/vnd.obtenex.topics-v1+json; level=0")
        Response unFavoriteTopic(@Path("user_id") String user_id, @Path("topic_id") String topic_id);
    }
}
