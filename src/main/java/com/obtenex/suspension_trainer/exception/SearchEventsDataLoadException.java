/*
 * Unchecked exception that wraps the cause of a failed event search load.
 */
package com.obtenex.suspension_trainer.exception;

public class SearchEventsDataLoadException extends RuntimeException {
    public SearchEventsDataLoadException(Throwable throwable) {
        super(throwable);
    }
}
