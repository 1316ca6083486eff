/*
 * Fetches the user for the saved email on a background thread; a UserException is only logged, so
 * the task then returns null.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.os.AsyncTask;

import com.obtenex.suspension_trainer.exception.UserException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.UserDto_v2_2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateSocialUser extends AsyncTask<Object, Void, UserDto_v2_2> {
	Logger mLogger = LoggerFactory.getLogger(UpdateSocialUser.class);
    public UpdateSocialUser() {
    	
    }
    
	@Override
    protected UserDto_v2_2 doInBackground(Object... arg) {
		UserDto_v2_2 user = null;
		
		try{
				user = F7Manager.UserHelper.getUserUsingEmailId();
		} catch (UserException e) {
			mLogger.error(e.toString());
		}
		return user;
    }
}
