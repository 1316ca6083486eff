/*
 * Unchecked exception that wraps the cause of a failed topics load and carries an ErrorType, so
 * callers can tell a missing file apart from any other failure.
 */
package com.obtenex.suspension_trainer.exception;

public class AllTopicsDataLoadException extends RuntimeException {
    public enum ErrorType {
        OTHER, MISSING_FILE
    }

    private ErrorType mType;

    public AllTopicsDataLoadException(Throwable throwable, ErrorType type) {
        super(throwable);
        mType = type;
    }

    public ErrorType getType() {
        return mType;
    }

}
