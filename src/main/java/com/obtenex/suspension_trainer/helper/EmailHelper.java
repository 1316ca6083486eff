package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.asynctask.SendEmailTask;
import com.velvotor.webservice.dto.ProductInfoMessageDto;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public class EmailHelper
{
    /**
    * method is used for checking valid email id format.
    *
    * @param email The email address to check
    * @return boolean true for valid false for invalid
    */
   public static boolean isEmailValid(String email)
   {
       // A null email throws rather than returning false.
       return Patterns.EMAIL_ADDRESS.matcher(email).matches();
   }

    /**
     * Send a wrapper method that sends off the specific program (or set of exercises) to the specified email address.
     *
     * @param productRef The product reference
     * @param emailAddress The email address to send the email too
     */
    public static void sendProductByEmail(Context appContext, String productRef, String emailAddress) {
        // SendEmailTask receives the arguments by position: productRef first, then emailAddress.
        SendEmailTask taskSendEmail = new SendEmailTask(appContext);
        taskSendEmail.execute(new String[]{productRef, emailAddress});
    }

    /**
     * Shows a toast telling the user whether the email was sent.
     *
     * @param context Context for the toast; nothing is shown when null
     * @param sentSuccessfully Whether the email was sent
     */
    private static void handleSendEmailSuccess(Context context, Boolean sentSuccessfully) {
        if (context != null) {
            Toast.makeText(context, sentSuccessfully ? "Your email has been sent" : "An error occurred while sending your email, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns at once; the outcome is reported only as a toast from the callback, which Retrofit
     * runs on the Android main thread.
     */
    public static void executeSendProductByEmail(final Context appContext, String productRef, String emailAddress) {
        String url = appContext.getString(R.string.api_url);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url).build();

        // create a service with hooks to the Obtenex API endpoints for Product operations
        ObtenexOutboxResource outbox = restAdapter.create(ObtenexOutboxResource.class);

        ProductInfoMessageDto productInfoMessageDto = new ProductInfoMessageDto();
        productInfoMessageDto.setProductRef(productRef);
        productInfoMessageDto.setToAddress(emailAddress);

        outbox.fetch(productInfoMessageDto, new Callback<ProductInfoMessageDto>() {
            @Override
            public void success(ProductInfoMessageDto productInfoMessageDto, Response response) {
                // Notify the user whether the message status is SENT
                handleSendEmailSuccess(appContext, productInfoMessageDto.getStatus() == ProductInfoMessageDto.Status.SENT);
            }

            @Override
            public void failure(RetrofitError error) {
                // Unable to send the message; break out
                handleSendEmailSuccess(appContext, false);
            }
        });
    }

    /**
     * Only Accept is pinned; the request body uses the adapter's default converter.
     */
    interface ObtenexOutboxResource {
        @Headers(
                "Accept: application/vnd.obtenex.product-info-message-v1+json; level=0"
        )
        @POST("/v1/outbox")
        void fetch(@Body ProductInfoMessageDto productInfoMessageDto, Callback<ProductInfoMessageDto> callback);
    }
}
