/*
 * Builds and holds the list of trending apps shown in a two-column list. The list comes from a
 * saved JSON file, from a web service, or from app name, package and icon arrays bundled as
 * resources. loadSavedTrendingApps tries the file first and calls fetchTrendingApps when the file
 * is missing, unreadable or empty; fetchTrendingApps falls back to the bundled arrays when the
 * request fails or returns nothing. Each source is converted to TrendingPopularApp objects and
 * copied into the one list that getTrendingApps returns, which onBindViewHolder lays out two items
 * per row.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.viewholder.TrendingAppViewHolder;
import com.velvotor.webservice.dto.TrendingAppListPublicDto;
import com.velvotor.webservice.dto.WorkoutApplicationPublicDto_v1_1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class TrendingAppsHelper {

    private static final String TRENDING_APPS_FILE_NAME = "trending_apps_file";

    /**
     * These arrays are static but filled by the constructor, so each new instance reloads them for
     * all instances, and setTrendingAppsFromPopularApps needs at least one instance to have been
     * built.
     */
    private static String[] mAppNames;
    private static String[] mPackageNames;
    private static TypedArray mAppIcons;

    private Logger mLogger;

    /**
     * Stays the same list object, because setTrendingApps replaces its contents in place, so a
     * reference taken from getTrendingApps sees later updates.
     */
    private List<TrendingPopularApp> mTrendingApps = new ArrayList<>();

    private Context mAppContext;

    public TrendingAppsHelper(Context appContext) {

        mLogger = LoggerFactory.getLogger("c.g.w.helper");

        mAppContext = appContext;
        mAppNames = mAppContext.getResources().getStringArray(R.array.app_names);
        mPackageNames = mAppContext.getResources().getStringArray(R.array.package_names);
        mAppIcons = mAppContext.getResources().obtainTypedArray(R.array.app_icons);
    }

    /**
     * Row position p shows items 2p and 2p+1. With five apps, row 2 shows index 4 on the left and,
     * since index 5 does not exist, a blank right side. A non-null web image ref takes precedence
     * over a bundled resource id.
     */
    public static void onBindViewHolder(int position, TrendingAppViewHolder holder, List<TrendingPopularApp> trendingApps) {
        // handle left app
        TrendingPopularApp trendingAppLeft = trendingApps.get(position * 2);

        if (trendingAppLeft.getImageRef() != null) {
            holder.mImgIconWebLeft.setVisibility(View.VISIBLE);
            ImageHelper.setImage(holder.itemView.getContext(), trendingAppLeft.getImageRef(),
                    holder.mImgIconWebLeft, R.drawable.blank_card, ImageHelper.ImageType.APP_ICON);
        } else {
            holder.mImgIconWebLeft.setVisibility(View.GONE);
            // A null or -1 id, as stored for web entries or for a bundled entry without an icon
            // resource, clears the icon so a recycled view does not keep another row's image.
            if (trendingAppLeft.getResourceId() != null && trendingAppLeft.getResourceId() != -1) {
                holder.mImgIconLeft.setImageResource(trendingAppLeft.getResourceId());
            } else {
                holder.mImgIconLeft.setImageDrawable(null);
            }
        }
        holder.mTxtNameLeft.setText(trendingAppLeft.getName());

        // handle right side - check there is actually data
        if (((position * 2) + 1) < trendingApps.size()) {
            TrendingPopularApp trendingAppRight = trendingApps.get((position * 2) + 1);
            if (trendingAppRight.getImageRef() != null) {
                holder.mImgIconWebRight.setVisibility(View.VISIBLE);
                ImageHelper.setImage(holder.itemView.getContext(), trendingAppRight.getImageRef(),
                        holder.mImgIconWebRight, R.drawable.blank_card, ImageHelper.ImageType.APP_ICON);
            } else {
                holder.mImgIconWebRight.setVisibility(View.GONE);
                if (trendingAppRight.getResourceId() != null && trendingAppRight.getResourceId() != -1) {
                    holder.mImgIconRight.setImageResource(trendingAppRight.getResourceId());
                } else {
                    holder.mImgIconRight.setImageDrawable(null);
                }
            }
            holder.mTxtNameRight.setText(trendingAppRight.getName());
        } else {
            // Blanking all three right-hand views stops a recycled holder from showing a previous
            // row's right app.
            holder.mImgIconWebRight.setVisibility(View.GONE);
            holder.mImgIconRight.setImageDrawable(null);
            holder.mTxtNameRight.setText("");
        }
    }

    /**
     * The Retrofit 1 call returns its result directly, so this method blocks until a response or
     * error arrives. A null body or a RetrofitError (network, HTTP or conversion failure) falls
     * back to the bundled list.
     */
    public void fetchTrendingApps() {
        String url = mAppContext.getString(R.string.api_url);
        try {

            mLogger.error("fetching trending apps from web-service");

            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(url)
                    .build();

            TrendingAppListPublicDto trendingApps = adapter.create(TrendingAppsResource.class).fetchTrendingApps("android");

            if (trendingApps != null) {
                setTrendingAppsFromWeb(trendingApps.getTrendingApps());
            }
            else {
                mLogger.error("no trending apps found");
                setTrendingAppsFromPopularApps();
            }
        } catch (RetrofitError e) {
            final Response errResponse = e.getResponse();
            mLogger.error("Exception in fetching Trending Apps : " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
                mLogger.error("Status : " + String.valueOf(errResponse.getStatus()));
            }
            setTrendingAppsFromPopularApps();
        }
    }

    public List<TrendingPopularApp> getTrendingApps() {
        return mTrendingApps;
    }

    /**
     * Clears and then copies rather than replacing the reference, which keeps the list object from
     * getTrendingApps stable.
     */
    public void setTrendingApps(List<TrendingPopularApp> trendingApps) {
        mTrendingApps.clear();
        mTrendingApps.addAll(trendingApps);
    }

    /**
     * Web entries carry an image ref and app URL but no resource id or package name, which sends
     * onBindViewHolder down the web image branch.
     */
    public void setTrendingAppsFromWeb(List<TrendingAppListPublicDto.TrendingAppDto> trendingApps) {
        List<TrendingPopularApp> convertedList = new ArrayList<>();
        for (TrendingAppListPublicDto.TrendingAppDto trendingApp : trendingApps) {
            convertedList.add(new TrendingPopularApp(trendingApp.getName(), null,
                    trendingApp.getImageRef(), trendingApp.getAppURL(), "android", null));
        }
        setTrendingApps(convertedList);
    }

    public void setTrendingAppsFromWorkoutApp(List<WorkoutApplicationPublicDto_v1_1.TrendingAppsDto> trendingApps) {
        List<TrendingPopularApp> convertedList = new ArrayList<>();
        for (WorkoutApplicationPublicDto_v1_1.TrendingAppsDto trendingApp : trendingApps) {
            convertedList.add(new TrendingPopularApp(trendingApp.getAppName(), null,
                    trendingApp.getImageRef(), trendingApp.getAppURL(), "android", null));
        }
        setTrendingApps(convertedList);
    }

    public void setTrendingAppsFromPopularApps() {
        List<TrendingPopularApp> convertedList = new ArrayList<>();
        // The three resource arrays are parallel: index i of names, icons and packages describes
        // one app, so the package array needs at least as many entries as names. getResourceId
        // yields -1 when an icon entry is not a resource, and onBindViewHolder treats that as no
        // icon.
        for (int i = 0; i < mAppNames.length; i++) {
            convertedList.add(new TrendingPopularApp(mAppNames[i], mAppIcons.getResourceId(i, -1), null, null, "android", mPackageNames[i]));
        }
        setTrendingApps(convertedList);
    }

    public void saveTrendingApps(List<WorkoutApplicationPublicDto_v1_1.TrendingAppsDto> trendingAppsDtos) {
        try {
            // The TypeToken keeps the generic element type, so Gson serialises the elements as
            // TrendingAppsDto.
            final Type trendingAppsType = new TypeToken<List<WorkoutApplicationPublicDto_v1_1.TrendingAppsDto>>() {
            }.getType();
            final File file = new File(mAppContext.getFilesDir(), TRENDING_APPS_FILE_NAME);
            // The file holds one Java-serialised String containing the JSON, and it replaces any
            // earlier save in the app's private files directory. loadSavedTrendingApps must read
            // it back in this same form.
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            try {
                outputStream.writeObject(new Gson().toJson(trendingAppsDtos, trendingAppsType));
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }

    public void loadSavedTrendingApps() {


        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the first
            // load falls through to fetchTrendingApps.
            final File file = new File(mAppContext.getFilesDir().toString(), TRENDING_APPS_FILE_NAME);
            FileInputStream fileStream = new FileInputStream(file);
            final WorkoutApplicationPublicDto_v1_1.TrendingAppsDto[] trendingAppsArray;
            try {
                ObjectInputStream inputStream = new ObjectInputStream(fileStream);
                // Gson returns null for the JSON text null, which sends control to
                // fetchTrendingApps below.
                trendingAppsArray = new Gson().fromJson((String) inputStream.readObject(), WorkoutApplicationPublicDto_v1_1.TrendingAppsDto[].class);
                mLogger.info("TrendingAppsHelper.loadSavedTrendingApps: finished loading trending app data from disk");
                inputStream.close();
            } finally {
                fileStream.close();
            }
            if (trendingAppsArray != null) {
                final List<WorkoutApplicationPublicDto_v1_1.TrendingAppsDto> trendingApps = Arrays.asList(trendingAppsArray);
                setTrendingAppsFromWorkoutApp(trendingApps);
            } else {
                fetchTrendingApps();
            }
        } catch (IOException | ClassNotFoundException e) {
            mLogger.error("trending apps from workout app load failed");
            fetchTrendingApps();
        }
    }

    /**
     * Retrofit fills {platform_type} from the argument, which fetchTrendingApps passes as
     * "android". The Accept header requests the versioned trending-app-list media type.
     */
    interface TrendingAppsResource {
        @Headers("Accept: application/vnd.obtenex.trending-app-list-public-v1+json; level=0")
        @GET("/v1/trending_app_list/{platform_type}")
        TrendingAppListPublicDto fetchTrendingApps(@Path("platform_type") String platformType);
    }

}
