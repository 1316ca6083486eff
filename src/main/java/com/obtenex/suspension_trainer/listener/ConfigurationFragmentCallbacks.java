/*
 * Callbacks for opening a dialog with a friction value, starting an Intent, and reporting friction
 * changes.
 */
package com.obtenex.suspension_trainer.listener;

import android.content.Intent;

public interface ConfigurationFragmentCallbacks {
    void openDialog(float friction);

    void openActivity(Intent intent);

    void onFrictionChanged(float friction);
}
