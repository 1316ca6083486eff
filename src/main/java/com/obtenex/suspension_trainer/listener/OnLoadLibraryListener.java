/*
 * Signals, with no arguments, that a library has finished loading.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnLoadLibraryListener {

    void onLibraryLoaded();
}
