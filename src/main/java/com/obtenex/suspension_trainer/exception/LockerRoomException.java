/*
 * Checked exception that wraps the underlying exception together with a type naming which
 * locker-room fetch failed. The type can be replaced through setType after construction, so code
 * that rethrows can retag it.
 */
package com.obtenex.suspension_trainer.exception;

public class LockerRoomException extends Exception {

    public enum LockerRoomExceptionType {
        FETCH_PROFILES_FAILED,FETCH_LOAD_MORE_DATA_FAILED, FETCH_PROFILE_DATA_FAILED
    }

    private LockerRoomExceptionType type;

    public LockerRoomException(Exception e, LockerRoomExceptionType type) {
        super(e);
        this.type = type;
    }

    public LockerRoomExceptionType getType() {
        return type;
    }

    public void setType(LockerRoomExceptionType type) {
        this.type = type;
    }
}
