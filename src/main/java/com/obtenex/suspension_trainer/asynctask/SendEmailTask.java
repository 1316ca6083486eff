/*
 * Sends a product by email through EmailHelper using the first two params, returning true only
 * when the context is non-null and the call throws nothing; the class does not act on the result
 * itself.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.helper.EmailHelper;

public class SendEmailTask extends AsyncTask<String, Void, Boolean> {

    private final Context mContext;

    /**
     * Initialize the context.
     * 
     * @param context Application Context.
     */
    public SendEmailTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (mContext != null) {

            try {
                // Passing fewer than two params throws inside the try and is caught, so the result
                // is false.
                EmailHelper.executeSendProductByEmail(mContext, params[0], params[1]);
                return true;
            } catch (Exception exp) {
                return false;
            }
        }

        return false;
    }

}
