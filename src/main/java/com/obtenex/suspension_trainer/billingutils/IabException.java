package com.obtenex.suspension_trainer.billingutils;

/**
 * Thrown by the blocking IabHelper calls when the billing service fails or answers with an error.
 * The cause is the underlying exception, when there is one.
 */
public class IabException extends Exception {
    private IabResult mResult;

    public IabException(int response, String message) {
        this(response, message, null);
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    private IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        mResult = result;
    }

    public IabResult getResult() {
        return mResult;
    }
}
