package com.obtenex.suspension_trainer.exception;

/**
 * Unchecked; thrown when a fetch is skipped because the device has no connection.
 */
public class NoNetworkException extends RuntimeException {
    public NoNetworkException() {
        super();
    }
}
