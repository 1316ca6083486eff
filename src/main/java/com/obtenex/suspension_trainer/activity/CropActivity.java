/*
 * Lets the user crop an image to a square, starting from the intent's data Uri or a gallery pick.
 * The Crop button writes the cropped bitmap to a timestamped PNG in a public external directory
 * and records the file in NotificationsAtRegularIntervals. It then asks the media scanner to index
 * the file, and on completion stores the scanned Uri. Outside the profile flow it returns that Uri
 * as the result and finishes. In the profile flow the file is also uploaded in the background
 * through F7Manager.ImageUploadHelper with this activity as listener, and onImageUploaded returns
 * the uploaded reference under UPLOADED_IMAGE_REF.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.BitmapLoadUtils;
import com.obtenex.suspension_trainer.listener.ImageUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CropActivity extends Activity implements ImageUpdateListener {

    private ImageCropView mImageCropView;
    /**
     * Set by the crop click before the upload task starts, and read by that task on its background
     * thread.
     */
    private File mCroppedImage;

    /**
     * Result extra key under which the uploaded image reference is returned.
     */
    public static String UPLOADED_IMAGE_REF = "uploadedImageRef";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mImageCropView = (ImageCropView) findViewById(R.id.image);
        final Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null) {
            mImageCropView.setImageFilePath(data.toString());
            // A 10 by 10 ratio gives a 1:1 square crop frame.
            mImageCropView.setAspectRatio(10, 10);
        }

        findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop clicks are ignored while the view is still zooming.
                if (!mImageCropView.isChangingScale()) {
                    Bitmap croppedBitmap = mImageCropView.getCroppedImage();

                    mCroppedImage = bitmapConvertToFile(croppedBitmap);
                    // Only the profile flow uploads here; sign-in and create post upload the
                    // cropped file themselves.
                    if (mCroppedImage != null && intent.getBooleanExtra(ProfileActivity.IS_PROFILE_ACTIVITY, false))
                        new UploadPostImage().execute();
                }
            }


        });


        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
            }
        });
    }

    private boolean isPossibleCrop(int width, int height) {
        boolean isPossible = true;

        int viewWidth = mImageCropView.getViewBitmap().getWidth();
        int viewHeight = mImageCropView.getViewBitmap().getHeight();

        isPossible = viewWidth >= width || viewHeight >= height;

        return isPossible;
    }

    public File bitmapConvertToFile(Bitmap bitmap) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Target is the public external directory image_crop_sample, created with a single
            // mkdir if missing.
            file = new File(Environment.getExternalStoragePublicDirectory("image_crop_sample"), "");
            if (!file.exists()) file.mkdir();
            // The yyyyMMddHHmmss pattern yields a 14-digit name with second resolution.
            file = new File(file, "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + ".png");
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect; a false return is turned
            // into an exception.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream))
                throw new IOException("Could not write cropped image");

            // Recorded before scanning, so the shared state holds the file even if the scan
            // callback never arrives.
            NotificationsAtRegularIntervals.getInstance().setCroppedImage(file);

            // The scan runs asynchronously and reports on a non-UI thread, hence the runOnUiThread
            // hop before touching the activity.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                    null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, final Uri uri) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The scanned content Uri is stored in every flow, profile
                                    // included.
                                    NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(uri);
                                    // Hands the cropped image back and closes, except in the
                                    // profile flow, which closes after upload instead.
                                    if (!getIntent().getBooleanExtra(ProfileActivity.IS_PROFILE_ACTIVITY, false)) {
                                        setResult(RESULT_OK, new Intent().setData(uri));
                                        finish();
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Any failure is logged and no file is returned.
            e.printStackTrace();
            // Returning null makes the crop click skip the upload.
            file = null;
        } finally {
            // The stream is flushed and closed whenever it was opened, and errors during closing
            // are ignored.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick leaves the current image unchanged.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                // GALLERY is the gallery pick request sent by pickFromGallery.
                case RequestCodes.GALLERY:
                    Uri uri = intent.getData();
                    // Converts the content Uri returned by the picker into a file path that the
                    // crop view can load.
                    path = BitmapLoadUtils.getPathFromUri(this, uri);
                    mImageCropView.setImageFilePath(path.toString());
                    mImageCropView.setAspectRatio(10, 10);
            }
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent destIntent = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(destIntent, RequestCodes.GALLERY);
    }

    /**
     * Returns false if the upload call throws and true otherwise; onPostExecute does nothing with
     * the value.
     */
    class UploadPostImage extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... str) {
            boolean retFlag = true;
            try {
                uploadImageFromAsyncTask();
            } catch (Exception e) {
                retFlag = false;
            }
            return retFlag;
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);
        }
    }

    private void uploadImageFromAsyncTask() {
        // Passing this activity as listener routes the upload's outcome to onImageUploaded or
        // onImageFailed.
        F7Manager.ImageUploadHelper.uploadPostImage(mCroppedImage, CropActivity.this);
    }

    @Override
    public void onImageSaved() {
    }

    @Override
    public void onImageUploaded(String s) {
        // Only the profile flow returns the uploaded reference and closes; otherwise the reference
        // is just logged.
        if (getIntent().getBooleanExtra(ProfileActivity.IS_PROFILE_ACTIVITY, false)) {
            Log.d("CropActivity", "came from profile in crop activity -->>" + s);
            Intent intent = new Intent();
            intent.putExtra(UPLOADED_IMAGE_REF,s);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Log.d("CropActivity", "came normally in crop activity -->>" + s);
        }

    }

    @Override
    public void onImageFailed(String message, Exception e) {
    }
}
