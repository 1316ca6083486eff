/*
 * Saves a remote image to a single file on external storage and uploads local images as multipart
 * POSTs, reporting results through an ImageUpdateListener. The mPath field is the state the
 * methods share: saveImage writes to it, and postImage may overwrite it with a gallery file path
 * and then uploads from it, while uploadPostImage takes its file directly. Disk and network work
 * runs off the main thread, through AsyncTask for file writes and Retrofit callbacks for uploads,
 * so each method returns before its listener is called.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.listener.ImageUpdateListener;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public class ImageUploadHelper {

    // Logging object
    private Logger mLogger;
    /**
     * Used for Glide loading, the content resolver, string resources and toasts; the constructor
     * keeps whatever Context it is given.
     */
    private Context mAppContext;

    /**
     * Starts as user_profile.png at the external storage root; postImage replaces it with a chosen
     * gallery file's path, so later calls on the same instance use that path instead.
     */
    private String mPath;

    public ImageUploadHelper(Context context) {
        mPath = Environment.getExternalStorageDirectory().getPath() + "/user_profile.png";
        mLogger = LoggerFactory.getLogger("c.g.w.helper");
        mAppContext = context;
    }

    /**
     * This method receives a URL for an image posted somewhere online and saves it to an image
     * file.
     *
     * @param url      location of the image to save
     * @param listener notified when the image was saved or saving failed
     */
    public void saveImage(final String url, final ImageUpdateListener listener) {
        //Takes in the URL of the image and saves it to a file.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                int count;

                // Streams the raw bytes at url straight to mPath in the background; this branch
                // only logs and never calls the listener.
                try {
                    java.net.URL fitImage = new URL(url);

                    InputStream input = fitImage.openStream();

                    OutputStream output = new FileOutputStream(mPath);

                    // Copies in 2048-byte chunks, writing only the count actually read: a
                    // 5000-byte image is written as 2048, 2048 and 904 bytes before read returns
                    // -1.
                    byte data[] = new byte[2048];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    input.close();
                    output.close();

                    // Reopens the path only to log that the file exists and its byte length.
                    File uncroppedImageFile = new File(mPath);
                    if (uncroppedImageFile.exists()) {
                        mLogger.error("FILE CREATED.");
                        mLogger.error("Size is: " + uncroppedImageFile.length());
                    }

                } catch (IOException e) {
                    mLogger.error("THIS DIDN'T WORK");
                }
                return null;
            }
        }.execute(url);
        // Load the image as a bitmap and write it to the file as PNG.
        Glide.with(mAppContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            // Glide fetches and decodes the same url independently of the download above and
            // delivers the Bitmap here on the main thread, so the file write is pushed into a
            // second AsyncTask.
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                if ((bitmap != null) && (bitmap instanceof Bitmap)) {
                    mLogger.debug("bitmap is not null");
                    new AsyncTask<Bitmap, Void, Void>() {

                        @Override
                        protected Void doInBackground(Bitmap... bitmap) {

                            // This write targets the same mPath as the raw download, and whichever
                            // task writes last leaves its bytes in the file.
                            File file = new File(mPath);

                            FileOutputStream ostream = null;
                            try {
                                // Don't recreate the file if the user has already created the file once before
                                if (!file.exists()) {
                                    file.createNewFile();
                                    file.mkdir();
                                    mLogger.error("CREATING FILE");
                                }

                                ostream = new FileOutputStream(file);

                                // PNG is lossless, so Android ignores the quality value 75;
                                // compress returns false when it cannot encode, and that is turned
                                // into an exception so the catch below reports it.
                                boolean success = bitmap[0].compress(Bitmap.CompressFormat.PNG,
                                        75, ostream);

                                if (success) {
                                    mLogger.error("SUCCESSFULLY CREATED FILE AT " + mPath);
                                    mLogger.error("Size is: " + file.length());
                                    // onImageSaved is called from the background thread, not the
                                    // main thread.
                                    listener.onImageSaved();
                                } else
                                    throw new Exception("COMPRESSION FAILED");


                            } catch (Exception e) {
                                e.printStackTrace();
                                mLogger.error("UNABLE TO CREATE FILE.");
                                // Any failure, including the thrown compression failure, reaches
                                // the listener with its exception, also from the background
                                // thread.
                                listener.onImageFailed("Failed to create file.", e);
                            } finally {
                                // Flushing and closing run whether or not writing succeeded; a
                                // close error is only logged, after the listener has already been
                                // told the outcome.
                                if (ostream != null) {
                                    try {
                                        ostream.flush();
                                        ostream.close();
                                    } catch (Exception e) {
                                        mLogger.error("ERROR CLOSING STREAM.");
                                    }
                                }
                            }

                            return null;
                        }

                    }.execute(bitmap);
                } else {
                    mLogger.error("bitmap is null");
                    // A null bitmap is reported at once on the main thread, with no exception
                    // attached.
                    listener.onImageFailed("Failed to create file. Bitmap is null.", null);
                }
            }
        });
    }

    /**
     * Resolves a gallery Uri to a file path, stores it in mPath and posts that file; with a null
     * Uri it posts whatever mPath currently holds, by default the profile image that saveImage
     * writes.
     */
    public void postImage(final Uri chosenImage, final ImageUpdateListener listener) {
        try {
            final String MEDIA_TYPE = "image/png";
            String imgDecodableString;
            if (chosenImage != null) {
                //Gets an image from the device gallery to be uploaded.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = mAppContext.getContentResolver().query(chosenImage, filePathColumn, null, null, null);
                // Move to first row
                if (cursor == null) {
                    // When the resolver returns no cursor, the Uri's own path is used as the file
                    // path.
                    imgDecodableString = chosenImage.getPath();
                } else {
                    // Only the first row is read; the DATA column holds the file system path of
                    // the media item.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();
                }
                mPath = imgDecodableString;
            }
            File image = new File(mPath);
            // The part is always labelled image/png, whatever the file's real format.
            final TypedFile file = new TypedFile(MEDIA_TYPE, image);
            // A new RestAdapter and service proxy are built on every call, with the base URL taken
            // from the api_url string resource.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexPostImageResource imageResource = restAdapter.create(ObtenexPostImageResource.class);
            // The call returns immediately; Retrofit runs the request in the background and
            // invokes the callback on the main thread, which the toast in failure needs.
            imageResource.postImage(file, "upload", new Callback<JsonElement>() {
                @Override
                public void success(JsonElement image, Response response) {
                    List<Header> headers = response.getHeaders();
                    String imageRef = null;
                    // Every header whose name contains Location is checked, so the last match
                    // wins; with none, imageRef stays null and the listener receives null.
                    for (Header header : headers) {
                        if (header.getName() != null && header.getName().contains("Location"))
                            imageRef = header.getValue();
                    }
                    mLogger.error("IMAGE UPLOAD SUCCESSFUL");
                    listener.onImageUploaded(imageRef);
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    // Message and status default to empty strings, since a network failure may
                    // carry no HTTP response.
                    String error = "";
                    if (retrofitError.getMessage() != null)
                        error = retrofitError.getMessage();
                    String status = "";
                    if (retrofitError.getResponse() != null)
                        status = String.valueOf(retrofitError.getResponse().getStatus());
                    mLogger.error(status + ": " + error);
                    Toast.makeText(mAppContext, mAppContext.getText(R.string.image_save_fail), Toast.LENGTH_SHORT).show();
                    // The file is checked again at failure time to tell a missing local file from
                    // a failed request.
                    String errorMessage = !file.file().exists() ? "CAN'T FIND IMAGE." : "POST FAILED";
                    listener.onImageFailed(errorMessage, retrofitError);
                }


            });
        } catch (RetrofitError e) {

        }
    }

    /**
     * Same multipart upload as postImage, but from a given File, without touching mPath or showing
     * a toast.
     */
    public void uploadPostImage(File choosenImage, final ImageUpdateListener listener) {
        try {
            final String MEDIA_TYPE = "image/png";
            TypedFile file = new TypedFile(MEDIA_TYPE, choosenImage);
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(mAppContext.getString(R.string.api_url)).build();
            ObtenexPostImageResource imageResource = restAdapter.create(ObtenexPostImageResource.class);
            imageResource.postImage(file, "upload", new Callback<JsonElement>() {
                @Override
                public void success(JsonElement image, Response response) {
                    List<Header> headers = response.getHeaders();
                    String imageRef = null;
                    for (Header header : headers) {
                        if (header.getName() != null && header.getName().contains("Location"))
                            imageRef = header.getValue();
                    }
                    listener.onImageUploaded(imageRef);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    String error = "";
                    if (retrofitError.getMessage() != null)
                        error = retrofitError.getMessage();
                    String status = "";
                    if (retrofitError.getResponse() != null)
                        status = String.valueOf(retrofitError.getResponse().getStatus());
                    mLogger.error(status + ": " + error);
                    // Failure is signalled by onImageUploaded with null, the same value success
                    // yields when no Location header is present; onImageFailed is never called
                    // here.
                    listener.onImageUploaded(null);
                }


            });
        } catch (RetrofitError e) {

        }
    }

    // Retrofit interface for the image upload routine
    interface ObtenexPostImageResource {

        /**
         * Multipart POST to /v1/images/ relative to the endpoint; both callers send the literal
         * description upload.
         */
        @Multipart
        @POST("/v1/images/")
        void postImage(
                @Part("image") TypedFile image,
                @Part("description") String description,
                Callback<JsonElement> cb);

    }


}
