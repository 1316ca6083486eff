/*
 * Unchecked exception that wraps the cause when loading training data fails.
 */
package com.obtenex.suspension_trainer.exception;

public class TrainingDataLoadException extends RuntimeException {
    public TrainingDataLoadException(Throwable throwable) {
        super(throwable);
    }
}
