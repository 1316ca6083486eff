/*
 * Handles notification extras, and tests whether an Intent came from a notification.
 */
package com.obtenex.suspension_trainer.listener;

import android.content.Intent;
import android.os.Bundle;

public interface OnOpeningFromNotification {
    void handleNotificationIntent(Bundle intentExtras);

    boolean checkIfComingFromNotification(Intent intent);
}
