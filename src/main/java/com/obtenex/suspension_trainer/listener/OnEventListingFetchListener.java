package com.obtenex.suspension_trainer.listener;

/**
 * Result of an event listing fetch. Both callbacks carry no data; the fetched listing is read from
 * the search events helper.
 */
public interface OnEventListingFetchListener {
    void onEventListingFetched();

    void onEventListingFailed();
}
