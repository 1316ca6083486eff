/*
 * Reports an uploaded image key, a save, or a failure with its reason and exception.
 */
package com.obtenex.suspension_trainer.listener;

public interface ImageUpdateListener {

    void onImageUploaded(String imageKey);

    void onImageSaved();

    void onImageFailed(String failureReason, Exception e);
}
