/*
 * Unchecked exception that wraps the cause of a failed notifications data load.
 */
package com.obtenex.suspension_trainer.exception;

public class AllNotificationsDataLoadException extends RuntimeException {
    public AllNotificationsDataLoadException(Throwable throwable) {
        super(throwable);
    }
}
