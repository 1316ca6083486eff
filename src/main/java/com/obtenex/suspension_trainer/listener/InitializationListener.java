/*
 * Reports that initialization finished, either with or without a success flag.
 */
package com.obtenex.suspension_trainer.listener;

public interface InitializationListener {

    void onInitializationComplete(boolean success);

    void onInitializationComplete();
}
