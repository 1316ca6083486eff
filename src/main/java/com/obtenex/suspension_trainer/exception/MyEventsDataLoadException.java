/*
 * Unchecked exception that wraps the cause when loading events fails.
 */
package com.obtenex.suspension_trainer.exception;

public class MyEventsDataLoadException extends RuntimeException {
    public MyEventsDataLoadException(Throwable throwable) {
        super(throwable);
    }
}
