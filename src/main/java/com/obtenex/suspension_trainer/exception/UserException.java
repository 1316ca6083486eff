/*
 * Checked exception that wraps the underlying exception with a type naming the user-account
 * operation that failed.
 */
package com.obtenex.suspension_trainer.exception;

import com.obtenex.suspension_trainer.manager.F7Manager;

public class UserException extends Exception {

    public enum UserExceptionType {
        GET_USER_BY_REF_ERROR, GET_USER_BY_DEVICE_ID_NETWORK_ERROR, GET_USER_BY_DEVICE_ID_ERROR,
        GET_USER_BY_EMAIL_ERROR, USER_CREATE_ERROR, SET_USER_DATA, USER_UPDATE_ERROR
    }

    private UserExceptionType type;

    public UserException(Exception e, UserExceptionType type) {
        super(e);
        this.type = type;
        // Reporting happens at construction, so every instance counts as one account error even if
        // it is never thrown; later setType calls are not reported.
        F7Manager.AnalyticsHelper.registerUserAccountError(type);
    }

    public UserExceptionType getType() {
        return type;
    }

    public void setType(UserExceptionType type) {
        this.type = type;
    }
}
