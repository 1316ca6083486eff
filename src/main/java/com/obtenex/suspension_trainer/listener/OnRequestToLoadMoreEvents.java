/*
 * Asks the implementer to load another batch of events.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnRequestToLoadMoreEvents {
    void onRequestToLoadMoreEvents();
}
