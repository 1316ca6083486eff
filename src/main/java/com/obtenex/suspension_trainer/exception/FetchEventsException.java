/*
 * Unchecked exception for a failed events fetch, carrying only a message and no cause.
 */
package com.obtenex.suspension_trainer.exception;

public class FetchEventsException extends RuntimeException {
    public FetchEventsException(String message) {
        super(message);
    }
}
