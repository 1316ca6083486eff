/*
 * Reports whether a user update succeeded or failed, with no details.
 */
package com.obtenex.suspension_trainer.listener;

public interface UserUpdateListener {

    void onUserUpdated();

    void onUserUpdateFailed();
}
