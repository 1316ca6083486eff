/*
 * Drives a screen for composing a post with a topic, subject, body and at most one image or video.
 * A picked or camera image goes to CropActivity, and the cropped result comes back through the
 * NotificationsAtRegularIntervals singleton, which onResume reads. The post button takes one of
 * three paths: upload the cropped image and create the post in onImageUploaded, hand a video to
 * the video uploader, or create a text-only post. Posting is gated by mCanPost, which setCanPost
 * turns on only once a topic reference exists. The host must be a CreatePostActivity that
 * implements SelectTopicFragmentListener, and draft text and media are mirrored into it as they
 * change.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.CreatePostActivity;
import com.obtenex.suspension_trainer.activity.CropActivity;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.helper.BitmapLoadUtils;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.ImageUpdateListener;
import com.obtenex.suspension_trainer.listener.SelectTopicFragmentListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ImageUpdateListener so that image upload results come back through onImageSaved,
 * onImageFailed and onImageUploaded.
 */
public class CreatePostFragment extends Fragment implements ImageUpdateListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so all three
     * must stay distinct.
     */
    public static final int ACTION_REQUEST_GALLERY = 99;
    public static final int ACTION_REQUEST_VIDEO = 999;
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Folder under the public Pictures directory that receives camera photos; also used as the log
     * tag when the folder cannot be created.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Obtenex Click";
    // topic object
    private String mTopicName;
    /**
     * Null until a topic is known. While null, setCanPost does nothing and the post button shows a
     * "select topic" toast.
     */
    private String mTopicRef;
    // post content
    private String mBodyText;
    private String mSubjectText;
    /**
     * Set true only by setCanPost. The body watcher and the remove-image handler set it false, and
     * while it is false the post button ignores clicks silently.
     */
    private boolean mCanPost;

    private View mRootLayout;

    private RelativeLayout mTopicSelector;
    private TextView mTopicText;
    private ImageView mTopicBackground;
    /**
     * When present, initializeViews loads this into the topic background.
     */
    private String mTopicImageRef;

    private ProgressBar mProgressImage;

    private ImageView mSelectedPic;
    private RelativeLayout mPickImage;
    /**
     * Set by setSelectedImage; cleared by the remove button and by a restored video. Combined with
     * a null mVideoUri, it selects the image-upload path when posting.
     */
    private boolean mIsImagePresent = false;
    /**
     * Argument keys shared by newInstance and onCreate. The topic keys are plain literals, and the
     * topic reference is stored under "topicId".
     */
    private static String BODY_TEXT = "bodyText";
    private static String SUBJECT_TEXT = "subjectText";
    private static String IMAGE_URI = "imageUri";
    private static String VIDEO_URI = "videoUri";

    private TextView mClose;
    private ImageButton mPost;
    private EditText mSubject;
    /**
     * Holds the result of the last CreatePostOnServer run.
     */
    private boolean mIsPostTaskFinished;
    private EditText mBody;
    private ImageView mCancelImage;
    private ProgressDialog mProgress;

    /**
     * Set in onAttach and cleared in onDetach, so the topic selector checks it for null before
     * use.
     */
    private SelectTopicFragmentListener mListener;

    private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");
    private CreatePostOnServer mCreatePostTask;

    public CreatePostFragment() {
    }

    private Handler mHandler;
    /**
     * Starts an empty draft: the body, subject and media arguments are all null.
     */
    public static CreatePostFragment newInstance(String topicName, String topicRef,
                                                 String imageRef) {
        return newInstance(topicName, topicRef, imageRef, null, null, null, null);
    }

    /**
     * Puts every value in the arguments bundle so the draft survives fragment recreation. Nulls
     * are stored as is, and onCreate parses only the URIs that are non-null.
     */
    public static CreatePostFragment newInstance(String topicName, String topicRef,
                                                 String imageRef, String bodyText,
                                                 String subjectText,
                                                 String imageUri, String videoUri) {
        CreatePostFragment fragment = new CreatePostFragment();
        Bundle args = new Bundle();
        args.putString("topicName", topicName);
        args.putString("topicId", topicRef);
        args.putString("topicImage", imageRef);
        args.putString(BODY_TEXT, bodyText);
        args.putString(SUBJECT_TEXT, subjectText);
        args.putString(IMAGE_URI, imageUri);
        args.putString(VIDEO_URI, videoUri);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path. The camera app runs while this fragment may be
        // recreated, and onActivityResult needs the path to scan the photo.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            IMAGE_FILE = new File(savedInstanceState.getString("imageFile"));
        }
        // Only copies values into fields here, because the views do not exist yet. initializeViews
        // later pushes them into the widgets.
        if (getArguments() != null) {
            mTopicName = getArguments().getString("topicName");
            mTopicRef = getArguments().getString("topicId");
            mTopicImageRef = getArguments().getString("topicImage");
            mSubjectText = getArguments().getString(SUBJECT_TEXT);
            mBodyText = getArguments().getString(BODY_TEXT);
            if (getArguments().getString(IMAGE_URI) != null) {
                mImageUri = Uri.parse(getArguments().getString(IMAGE_URI));
            }

            if( getArguments().getString(VIDEO_URI) != null ) {
                mVideoUri = Uri.parse(getArguments().getString(VIDEO_URI));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path only after getOutputMediaFile has created one.
        if (IMAGE_FILE != null) {
            outState.putString("imageFile", IMAGE_FILE.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The crop screen hands back its result through the singleton rather than as an activity
        // result. Once the remove button or CreatePostOnServer clears the singleton, nothing is
        // reapplied on later resumes.
        if (NotificationsAtRegularIntervals.getInstance().getCroppedImage() != null) {
            setSelectedImage(NotificationsAtRegularIntervals.getInstance().getCroppedImageUri());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initializeViews must run before anything calls setSelectedImage, which dereferences the
        // bound views.
        mRootLayout = inflater.inflate(R.layout.create_post_fragment, container, false);
        initializeViews();
        return mRootLayout;
    }

    /**
     * Requires initializeViews to have run. It does not change mCanPost; callers that need posting
     * enabled call setCanPost themselves.
     */
    public void setSelectedImage(Uri img) {
        mImageUri = img;
        mSelectedPic.setImageURI(img);
        mIsImagePresent = true;
        mCancelImage.setVisibility(View.VISIBLE);
    }

    private void initializeViews() {
        mSelectedPic = (ImageView) mRootLayout.findViewById(R.id.cam);
        mCancelImage = (ImageView) mRootLayout.findViewById(R.id.remove_pic);
        mProgressImage = (ProgressBar) mRootLayout.findViewById(R.id.progress);
        // Removing media resets the preview and clears the video and the singleton's cropped
        // image, so onResume will not bring the image back. Posting stays enabled if the body
        // still has text.
        mCancelImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // mImageUri is left set here. The body watcher disables posting on an empty body
                // whether or not an image is set.
                mSelectedPic.setImageResource(R.drawable.camera);
                mIsImagePresent = false;
                mVideoUri = null;
                mCancelImage.setVisibility(View.GONE);
                NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
                NotificationsAtRegularIntervals.getInstance().setCroppedImage(null);
                if (mBody == null || mBody.getText().length() <= 0) {

                    mPost.setImageResource(R.drawable.create_post_inactive);
                    mCanPost = false;
                }

                ((CreatePostActivity) getActivity()).setImageUri(null);
                ((CreatePostActivity) getActivity()).clearVideo(); 

                mProgressImage.setVisibility(View.GONE);
            }
        });
        // select favorite topic view
        mTopicSelector = (RelativeLayout) mRootLayout.findViewById(R.id.select_topic);
        // Opens the favorite-topic picker through the host. Clicks after detach are ignored
        // because the listener is null then.
        mTopicSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTopicSelect(SelectFavoriteTopicFragment.newInstance());
                }
            }
        });

        mTopicText = (TextView) mRootLayout.findViewById(R.id.topic_name);
        // Without a topic name, a prompt string is shown instead.
        if (mTopicName != null) {
            mTopicText.setText(mTopicName);
        } else {
            mTopicText.setText(R.string.select_from_favorite);
        }

        mTopicBackground = (ImageView) mRootLayout.findViewById(R.id.topic_background);
        if (mTopicImageRef != null) {
            // blank_card is shown as the placeholder while the topic image loads.
            ImageHelper.setImage(getActivity(), mTopicImageRef, mTopicBackground,
                    R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);
        }

        // close button
        mClose = (TextView) mRootLayout.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without creating a post.
                getActivity().finish();
            }
        });

        // post content views
        mSubject = (EditText) mRootLayout.findViewById(R.id.subject_text);
        mBody = (EditText) mRootLayout.findViewById(R.id.body_text);

        // actual post button
        mPost = (ImageButton) mRootLayout.findViewById(R.id.add_post_button);
        mPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A disabled button ignores clicks silently, while a missing topic gives a toast.
                // Example: an image picked with no topic leaves mCanPost false, because setCanPost
                // needs mTopicRef.
                if (mCanPost) {
                    if (mTopicRef == null) {
                        Toast.makeText(getActivity(), R.string.select_fav_topic, Toast.LENGTH_SHORT).show();
                    } else {

                        // Image without video uploads asynchronously, and the post is created
                        // later in onImageUploaded. Video hands off to the uploader and closes at
                        // once; anything else is text-only. If both an image and a video were
                        // chosen, mVideoUri is non-null, so the video branch wins.
                        if (mIsImagePresent && mVideoUri == null) {
                            UploadPostImage uploadPostImageTask = new UploadPostImage();
                            uploadPostImageTask.execute();
                        } else if(mVideoUri != null) {

                            mBodyText = mBody.getText().toString();
                            // An empty subject is derived from the body, the same way createPost
                            // does it.
                            mSubjectText = mSubject.getText().length() == 0 ? Utils.getSubjectFromBody(mBodyText) : mSubject.getText().toString();
                            F7Manager.UploadHelper.uploadVideo(getActivity(), mVideoUri, mTopicRef, mBodyText, mSubjectText);
                            getActivity().finish();
                        } else {
                            createPost(null);
                        }

                        // Logged and disabled on every path, before any upload result. Only
                        // onImageFailed makes the button clickable again.
                        F7Manager.AnalyticsHelper.registerSocialEvent(AnalyticsHelper.SocialEventType.POSTED);
                        mPost.setClickable(false);
                    }
                }
            }
        });

        mSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only non-empty subjects are mirrored, so clearing the field leaves the last
                // non-empty subject in the activity.
                if (mSubject.getText().length() != 0) {
                    ((CreatePostActivity) getActivity()).setSubjectText(mSubject.getText().toString());
                }
            }
        });

        mBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty body disables posting whether or not an image is set. Any text calls
                // setCanPost and mirrors the body into the activity. Example: typing "a" with a
                // topic enables posting; deleting it disables posting again.
                if ((mBody.getText().length() == 0) && mImageUri != null) {
                    mPost.setImageResource(R.drawable.create_post_inactive);
                    mCanPost = false;
                } else if ((mBody.getText().length() == 0) && mImageUri == null) {
                    mPost.setImageResource(R.drawable.create_post_inactive);
                    mCanPost = false;
                } else {
                    setCanPost();
                    ((CreatePostActivity) getActivity()).setBodyText(mBody.getText().toString());
                }
            }
        });

        // One shared listener hides the keyboard when either text field loses focus.
        FocusChangeListener focusChangeListener = new FocusChangeListener();
        mSubject.setOnFocusChangeListener(focusChangeListener);
        mBody.setOnFocusChangeListener(focusChangeListener);

        // pick image button
        mPickImage = (RelativeLayout) mRootLayout.findViewById(R.id.post_image);
        mPickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Runs after the watchers are attached, so restoring a non-empty body also enables posting
        // and mirrors the text into the activity.
        if (mBodyText != null) {
            mBody.setText(mBodyText);
        }
        if (mSubjectText != null) {
            mSubject.setText(mSubjectText);
        }

        // A restored image takes precedence over a restored video. It enables posting even when
        // the restored body is empty.
        if (mImageUri != null) {
            setSelectedImage(mImageUri);
            setCanPost();
        } else if( mVideoUri != null ) {
            // Shows a spinner, then after 2000 ms swaps in a fixed video thumbnail drawable. The
            // runnable returns early if the fragment has been detached by then.
            mIsImagePresent = false;
            mSelectedPic.setVisibility(View.INVISIBLE);
            mProgressImage.setVisibility(View.VISIBLE);
            mCancelImage.setVisibility(View.VISIBLE);

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    if (getActivity() == null) {
                        return;
                    }
                    setCanPost();
                    Bitmap videoThumb = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnail_video);
                    mSelectedPic.setVisibility(View.VISIBLE);
                    mSelectedPic.setImageBitmap(videoThumb);

                    mProgressImage.setVisibility(View.GONE);
                }
            };

            // The Handler is created on the thread running initializeViews, so the runnable
            // touches the views on that same thread.
            new Handler().postDelayed(r, 2000);

        }
    }

    /**
     * The result comes back to onActivityResult under ACTION_REQUEST_VIDEO.
     */
    private void pickVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");

        Intent intent1 = Intent.createChooser(intent, "Choose a Video");

        startActivityForResult(intent1, ACTION_REQUEST_VIDEO);
    }

    /**
     * The result comes back to onActivityResult under ACTION_REQUEST_GALLERY.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        Intent intent1 = Intent.createChooser(intent, "Choose a Picture");

        startActivityForResult(intent1, ACTION_REQUEST_GALLERY);

    }

    /**
     * Reads the current field text rather than the stored draft, so edits made after restore are
     * included. imageRef is null for text-only posts. The activity is finished right after handing
     * off, so this screen never waits for the upload result.
     */
    private void createPost(String imageRef) {

        mBodyText = mBody.getText().toString();
        if (mSubject.getText().length() == 0) {
            mSubjectText = Utils.getSubjectFromBody(mBodyText);
        } else {
            mSubjectText = mSubject.getText().toString();
        }
        F7Manager.UploadHelper.uploadImagePost(getActivity(), imageRef, mTopicRef, mBodyText, mSubjectText);

        getActivity().finish();
    }

    /**
     * Fails fast with a clearer message when the host lacks the topic-selection callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (SelectTopicFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SelectTopicFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Keyboard-hiding listener for the subject and body fields.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (v.getId() == R.id.body_text || v.getId() == R.id.subject_text) {

                if (!hasFocus) {
                    // Needs the fragment attached, since getActivity supplies the input method
                    // service.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Creates the post synchronously in the background. A thrown exception is swallowed and leaves
     * the status false.
     */
    class CreatePostOnServer extends AsyncTask<String, Void, Boolean> {

        String mPostPicRef;

        /**
         * Keeps the image reference for doInBackground to use.
         */
        private CreatePostOnServer(String imageRef) {

            mPostPicRef = imageRef;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            boolean status = false;
            try {

                status = F7Manager.CreatePostHelper.createNewPost(mSubjectText, mBodyText, mTopicRef, mPostPicRef, null);

            } catch (Exception e) {

            }

            return status;
        }

        /**
         * Clears the singleton's cropped image on both outcomes. On failure the screen stays open
         * with a toast; on success the user is marked as having posted and the activity closes.
         */
        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
            NotificationsAtRegularIntervals.getInstance().setCroppedImage(null);
            mIsPostTaskFinished = status;
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
            if (!mIsPostTaskFinished) {
                Toast.makeText(getActivity(), getResources()
                        .getString(R.string.unable_to_connect_to_server_on_create_post),
                        Toast.LENGTH_LONG).show();
            } else {

                F7Manager.UserContextHelper.setPosted(true);
                getActivity().finish();
            }
        }
    }

    /**
     * Only starts the image upload. A thrown exception reports failure at once, while success is
     * signalled separately through onImageUploaded, which creates the post.
     */
    class UploadPostImage extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... strings) {

            boolean status = true;
            try {

                uploadImageFromAsyncTask(mImageUri);

            } catch (Exception e) {
                status = false;
            }

            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only false is handled here. True means the upload call returned without throwing,
            // not that the post exists.
            if (!aBoolean) {
                onImageFailed(null, null);
            }
        }
    }


    /**
     * Uploads the cropped bitmap held by the singleton, not the imageUri argument, and registers
     * this fragment as the listener for the result.
     */
    private void uploadImageFromAsyncTask(Uri imageUri) {

        F7Manager.ImageUploadHelper.uploadPostImage(NotificationsAtRegularIntervals.getInstance().
                getCroppedImage(), this );

    }

    private Uri mImageUri;
    private Uri mVideoUri;

    /**
     * Saved-image notifications need no action on this screen.
     */
    @Override
    public void onImageSaved() { }

    @Override
    public void onImageFailed(String context, Exception e) {
        // Posts through mImageHandler, which was created when the fragment was constructed, so the
        // UI work runs on that handler's thread. A detached fragment is skipped. Re-enabling the
        // button lets the user retry.
        mImageHandler.post(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    mPost.setClickable(true);
                    Toast.makeText(getActivity(), R.string.unable_to_connect_to_server_on_create_post,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The returned image reference becomes part of the post, and createPost closes the screen. A
     * failed upload hands back null and is reported instead.
     */
    @Override
    public void onImageUploaded(String imageRef) {
        if (imageRef == null) {
            onImageFailed(null, null);
            return;
        }
        createPost(imageRef);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers and camera runs fall through with no change.
        if ( resultCode == Activity.RESULT_OK) {


            switch(requestCode) {
                case ACTION_REQUEST_GALLERY:

                    // The gallery URI is turned into a file path, where it has one, before
                    // cropping. The cropped result comes back later through onResume.
                    Uri selectedImageUri = data.getData();
                    // Prefers a file path from BitmapLoadUtils and otherwise keeps the content
                    // URI. setCanPost runs before the crop returns, so posting is enabled while
                    // the cropped image is still pending.
                    String filePath = BitmapLoadUtils.getPathFromUri(getActivity(), selectedImageUri);
                    Uri filePathUri = filePath != null ? Uri.parse(filePath) : selectedImageUri;
                    startCrop(filePathUri);
                    ((CreatePostActivity) getActivity()).setImageUri(filePathUri);
                    setCanPost();

                    break;
                case ACTION_REQUEST_VIDEO:

                    // A video result without data is ignored.
                    if (data != null && data.getData() != null) {

                        mProgressImage.setVisibility(View.VISIBLE);
                        // Topic selection is blocked until the 2000 ms delayed runnable restores
                        // it.
                        mTopicSelector.setClickable(false);
                        mVideoUri = data.getData();

                        Runnable r = new Runnable() {
                            @Override
                            public void run() {

                                setCanPost();
                                mProgressImage.setVisibility(View.GONE);
                                // mVideoUri is rechecked because the remove button may have
                                // cleared it during the delay. The activity only learns of the
                                // video once the delay has passed.
                                if(getActivity() != null && mVideoUri != null) {
                                    Bitmap videoThumb = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnail_video);
                                    mSelectedPic.setImageBitmap(videoThumb);
                                    ((CreatePostActivity) getActivity()).setVideo(mVideoUri);
                                }
                                mTopicSelector.setClickable(true);

                            }
                        };

                        new Handler().postDelayed(r, 2000);

                    }
                    break;
                case REQUEST_IMAGE_CAPTURE :
                // Scans the photo the camera wrote to IMAGE_FILE; the scan callback then starts
                // cropping.
                if (resultCode == getActivity().RESULT_OK ) {
                    enableImmediateAvailability(getActivity(), IMAGE_FILE);
                }
                break;
            }
        }
    }

    /**
     * Started without a request code, because the crop result arrives through the singleton and
     * onResume.
     */
    private void startCrop(Uri cameraFileUri) {
        Intent cropIntent = new Intent(getActivity(), CropActivity.class);
        cropIntent.setData(cameraFileUri);
        startActivity(cropIntent);
    }

    private void selectImage() {
        // The click handler matches these exact labels, so renaming an item here means changing
        // its equals check too.
        final CharSequence[] items = { "Take Photo", "Choose Video From Library",
                "Choose Picture From Library", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Media!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {


                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera needs a target file URI in EXTRA_OUTPUT. A null URI means the
                    // folder could not be made, and the camera is not started.
                    mFileUri =   getOutputMediaFileUri();
                    if (mFileUri == null) {
                        Toast.makeText(getActivity(), "Unable to create the photo file.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);

                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

                } else if (items[item].equals("Choose Picture From Library")) {
                    pickFromGallery();
                } else if ( items[item].equals("Choose Video From Library")) {
                    pickVideoFromGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    private Uri mFileUri;

    /*
     * returning image, or null when the picture folder cannot be created
     */

    public Uri getOutputMediaFileUri(){
        File file = getOutputMediaFile();
        return file != null ? Uri.fromFile(file) : null;
    }

    /*
     * returning image file
     */
    private static File IMAGE_FILE;
    /**
     * Builds Pictures/Obtenex Click/IMG_yyyyMMdd_HHmmss.jpg in public external storage. The name
     * changes only once a second. It returns null when the directory cannot be created.
     */
    private static File getOutputMediaFile() {
        // External sdcard location

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs failure is logged and turned into a null return, which the caller reports
            // with a toast.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // Stored in the static field so onActivityResult and onSaveInstanceState can find the path
        // after the camera returns.
        IMAGE_FILE = new File(mediaStorageDir.getPath() + File.separator +  "IMG_" + timeStamp + ".jpg");
        return IMAGE_FILE;
    }

    // [Allow immediate availability of the photos taken from camera by adding a media scanner connection]
    private Handler mImageHandler = new Handler();


    /**
     * Scans the new photo so it becomes visible to the media library. The scan callback posts to
     * mImageHandler so startCrop runs on that handler's thread.
     */
    private void enableImmediateAvailability(Context ctxt, final File f) throws ReceiverCallNotAllowedException {

        MediaScannerConnection.scanFile(ctxt, new String[] { f.toString() },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(final String path, final Uri uri) {

                        mImageHandler.post(
                                new Runnable() {
                                    public void run() {

                                        // The scanned path is parsed into a URI without a scheme,
                                        // just as the gallery path is.
                                        startCrop(Uri.parse(path));
                                    }
                                }
                        );
                    }
                });
    }


    /**
     * Only ever enables posting. Clearing mCanPost is done directly by the callers that need it.
     */
    private void setCanPost() {

        if (mTopicRef != null) {
            mPost.setImageResource(R.drawable.create_post_active);
            mCanPost = true;
        }
    }


}
