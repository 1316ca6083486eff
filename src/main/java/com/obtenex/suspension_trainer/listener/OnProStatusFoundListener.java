/*
 * Signals that a pro status check finished, and carries no result.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnProStatusFoundListener {
    void onProStatusChecked();
}
