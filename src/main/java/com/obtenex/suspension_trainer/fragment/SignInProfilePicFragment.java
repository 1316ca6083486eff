/*
 * Lets a user keep or replace a suggested profile picture during sign-in, then uploads it. The
 * suggested URL arrives as a fragment argument and is shown as a circle through Picasso. Tapping
 * the image or the change button opens the gallery; the picked image goes to CropActivity, and the
 * cropped URI is read back from the NotificationsAtRegularIntervals singleton. The keep button
 * either saves the URL image or posts the cropped URI through ImageUploadHelper, which reports
 * back through the ImageUpdateListener callbacks. An upload sets the picture ref and runs the user
 * update, while a failure hides the progress bar and shows a toast.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.CropActivity;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.helper.BitmapLoadUtils;
import com.obtenex.suspension_trainer.listener.ImageUpdateListener;
import static com.obtenex.suspension_trainer.manager.F7Manager.ImageUploadHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.PrefsHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.UserHelper;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.view.CircleTransform;
import com.squareup.picasso.Picasso;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignInProfilePicFragment extends Fragment implements ImageUpdateListener {

    /**
     * onCreate reads this argument without a check, so the fragment must be created through
     * newInstance.
     */
    private static String URL_KEY = "profilePicUrl";

    String mProfilePicUrl;

    /**
     * Extra key that startCrop puts as true on the crop intent.
     */
    public static final String IS_SIGN_IN_ACTIVITY = "isSignInActivity";

    /**
     * Stays null until a crop result arrives, and that null is what sends the keep button to
     * saveImage instead of postImage.
     */
    Uri mChosenImageUri = null;

    Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");

    /**
     * Crop request code; RESULT_LOAD_IMG, set to 1, marks the gallery pick, and onActivityResult
     * tells the two apart by these values.
     */
    public static final int ACTION_REQUEST_CROP = 100;

    public static SignInProfilePicFragment newInstance(String profilePic) {
        SignInProfilePicFragment frag = new SignInProfilePicFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, profilePic);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps mChosenImageUri across configuration changes, so an image
        // cropped before a rotation is still the one uploaded.
        setRetainInstance(true);
        mProfilePicUrl = getArguments().getString(URL_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sign_in_profile_pic_fragment, container, false);
        initializeUi(root);
        return root;
    }

    private void initializeUi(View root) {
        ImageView image = (ImageView) root.findViewById(R.id.profile_pic);

        View.OnClickListener changeImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The picked image comes back to the first branch of onActivityResult.
                startActivityForResult(i, RESULT_LOAD_IMG);
            }
        };

        // Falls back to add_photo_icon when the URL image fails to load.
        Picasso.with(getActivity()).load(mProfilePicUrl).fit()
                .centerCrop().error(R.drawable.add_photo_icon).transform(new CircleTransform()).into(image);

        image.setOnClickListener(changeImage);

        root.findViewById(R.id.change_button).setOnClickListener(changeImage);

        // Inside the anonymous listener, this would be the listener, so the fragment is captured
        // to pass as the ImageUpdateListener.
        final SignInProfilePicFragment fragment = this;
        root.findViewById(R.id.keep_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignInActivity) getActivity()).showProgressBar();

                //We just want to use the associated image
                if (mChosenImageUri == null) {
                    ImageUploadHelper.saveImage(mProfilePicUrl, fragment);
                }
                else { //We picked an image from the gallery
                    ImageUploadHelper.postImage(mChosenImageUri, fragment);
                }
            }
        });

        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs out of Facebook and finishes with RESULT_CANCELED.
                LoginManager.getInstance().logOut();
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onImageSaved() {
        // Second step of the keep path for the URL image: posts with a null URI, and the outcome
        // arrives in onImageUploaded or onImageFailed.
        ImageUploadHelper.postImage(null, this);
    }

    @Override
    public void onImageUploaded(String selfRef) {
        // A null selfRef leaves the stored picture ref unchanged, but the user update still runs.
        if(selfRef != null) {
            PrefsHelper.setUserPicRef(selfRef);
        }

        UserHelper.performUserUpdate((SignInActivity) getActivity());

        // Sets RESULT_OK without finishing the activity.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onImageFailed(String failCode, Exception e) {
        ((SignInActivity) getActivity()).hideProgressBar();
        // Logs the message, or the stack trace when there is no message; failCode is logged in
        // every case.
        if(e != null) {
            if(e.getMessage() != null) {
                mLogger.error(e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
        mLogger.error(failCode);
        Toast.makeText(getActivity(), getText(R.string.image_save_fail), Toast.LENGTH_SHORT).show();
    }

    private static int RESULT_LOAD_IMG = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK
                    && null != data) {

                Uri selectedImage = data.getData();

                // A resolved file path is preferred and turned into a Uri; otherwise the content
                // URI is cropped as is. If both are null, no crop starts.
                String imagePath = BitmapLoadUtils.getPathFromUri(
                        getActivity(), selectedImage);
                if(imagePath != null) {
                    Uri uri = Uri.parse(imagePath);
                    startCrop(uri);
                } else if (selectedImage != null){
                    startCrop(selectedImage);
                }
            } else if(requestCode == ACTION_REQUEST_CROP && resultCode == Activity.RESULT_OK
                    && null != data) {

                // The cropped URI is taken from the singleton, not from data. If it is null, any
                // earlier choice is kept.
                if (NotificationsAtRegularIntervals.getInstance().getCroppedImageUri() != null)
                    mChosenImageUri = NotificationsAtRegularIntervals.getInstance().getCroppedImageUri();


                ImageView image = null;
                if(getView() != null) {
                    image = ((ImageView) getView().findViewById(R.id.profile_pic));
                }

                if(image != null) {
                    Picasso.with(getActivity()).load(mChosenImageUri)
                            .fit().centerCrop().error(R.drawable.add_photo_icon).transform(new CircleTransform()).into(image);
                }

                // Clearing the singleton stops a later crop result from reusing this URI.
                NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
            } else {
                mLogger.debug("Image not picked.");
                // Handle other activities...
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            // Any exception from the pick or crop handling is logged and toasted, then passed to
            // the superclass.
            mLogger.error("Something went wrong", e);
            Toast.makeText(getActivity(), getText(R.string.image_save_fail), Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startCrop(Uri selectedImage) {
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.setData(selectedImage);
        intent.putExtra(IS_SIGN_IN_ACTIVITY, true);
        startActivityForResult(intent, ACTION_REQUEST_CROP);
    }
}
