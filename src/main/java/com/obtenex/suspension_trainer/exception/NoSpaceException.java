package com.obtenex.suspension_trainer.exception;

/**
 * Unchecked; thrown when there is not enough free storage to save the training program.
 */
public class NoSpaceException extends RuntimeException {
    public NoSpaceException() {
        super();
    }
}
