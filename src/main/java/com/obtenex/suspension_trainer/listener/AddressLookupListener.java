/*
 * Callback that delivers an address string when a lookup completes.
 */
package com.obtenex.suspension_trainer.listener;

public interface AddressLookupListener {

    void onAddressLookupComplete(String address);
}
