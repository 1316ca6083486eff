package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.QueryMap;

/**
 * Loads the marketing content feed and stores it in F7Manager.HomeFeedHelper.
 */
public class MarketingContentHelper {


    interface MarketingContentResource {
        @GET("/v1/marketing_content_feed/")
        @Headers("Accept: application/vnd.obtenex.marketing-content-feed-v1+json; level=0")
        MarketingContentFeedPublicDto fetchMarketingContent(@QueryMap Map<String, String> data_prop);
    }


    /**
     * @ingroup    APICallLibrary
     * @brief Method to request for an obtain the MarketingContentFeedPublicDto for the given
     * query parameters
     * @param context for initiate RestAdapter
     */
    public static void fetchMarketingContent(Context context) {


        // The fetch below is synchronous, so it must run off the main thread. A RetrofitError from
        // a failed request propagates to the caller.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_url))
                .build();

        MarketingContentResource resource = restAdapter.create(MarketingContentResource.class);
        Map<String, String> queryMap = new HashMap<>();
        // activity_type is sent as a full resource URL, not as a bare id: the program's own type.
        queryMap.put("activity_type", F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getSelfRef());
        queryMap.put("platform", "ANDROID");

        MarketingContentFeedPublicDto data = resource.fetchMarketingContent(queryMap);

        // This is reached only when the fetch succeeded, so a failure leaves the previously stored
        // feed unchanged.
        F7Manager.HomeFeedHelper.setMarketingContentFeedDto(data);

    }


}
