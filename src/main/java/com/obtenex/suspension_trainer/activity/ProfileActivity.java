/*
 * Shows a user's profile: a header with picture, name and bio above a paged list of posts (and
 * notifications), plus an optional bottom nav bar. Without a USER_REF extra it fills the header
 * from stored prefs for the signed-in user, and when opened from the nav bar it lets that user
 * edit the bio and picture. With a USER_REF it loads that user through FetchUser and shows it
 * read-only. A picture change runs camera or gallery, then CropActivity, then setUserProfilePic,
 * which chains FetchUser(null) and UpdateUser to push the change. mUploadedImageRef is the state
 * shared between the crop result and FetchUser, and it decides whether the picture or the bio is
 * saved.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.ViewPagerAdapter;
import com.obtenex.suspension_trainer.fragment.BaseFragment;
import com.obtenex.suspension_trainer.fragment.NotificationFragment;
import com.obtenex.suspension_trainer.fragment.UserPostFragment;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.helper.BitmapLoadUtils;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.LikeButtonHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.CanScrollVerticallyDelegate;
import com.obtenex.suspension_trainer.listener.ConfigurationFragmentCallbacks;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.listener.OnScrollChangedListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.view.RoundedTransformation;
import com.obtenex.suspension_trainer.view.ScrollableLayout;
import com.obtenex.suspension_trainer.view.TabsLayout;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.velvotor.webservice.dto.UserDto_v2_2;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Profile Page
 * <p>
 * Listener callbacks:
 * Friction slider in the configuration drawer, likes and notifications
 */

public class ProfileActivity extends AnalyticsActivity implements ConfigurationFragmentCallbacks,
        NotificationsAtRegularIntervals.OnNotificationFetchListener, LikeListener {

    /**
     * Intent extra with the ref of the user to show; when absent, the signed-in user is shown from
     * prefs and editing can be enabled.
     */
    public static final String USER_REF = "userRef";
    /**
     * Boolean extra; true shows the bottom tab bar and wires up editing. In getFragments only its
     * presence matters, not its value.
     */
    public static final String FROM_NAV_BAR = "fromNavBar";
    /**
     * Boolean extra; if present at all, onCreate skips the server lookup, and when true the posts
     * tab uses the stored user ref instead of USER_REF.
     */
    public static String CURRENT_USER = "currentUser";
    /**
     * Put on the crop intent, set to true, by startCrop.
     */
    public static String IS_PROFILE_ACTIVITY = "isProfileActivity";
    /**
     * Request codes that onActivityResult tells apart: gallery pick, crop result and camera
     * capture.
     */
    public static final int ACTION_REQUEST_GALLERY = 99;
    public static final int ACTION_REQUEST_CROP = 100;
    public static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Bundle keys for the scroll offset and the pending camera output URI.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    private static final String ARG_FILE_URI = "arg.FileUri";

    /**
     * Folder under the public Pictures directory that holds camera photos; also used as the log
     * tag when that folder can't be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Obtenex Click";

    /**
     * Collapsing container for header and tabs; its scroll offset is saved and restored across
     * recreation.
     */
    private ScrollableLayout mScrollableLayout;

    private ImageView mProfile;
    private EditText mUserBio;

    protected TextView mNotificationCount;

    private TextView mUserName;

    /**
     * Set from the crop result. While it is non-null, FetchUser(null) saves the picture ref
     * instead of the bio text, and clears it.
     */
    private String mUploadedImageRef;

    /**
     * Signed-in user as last loaded by FetchUser(null); edited in place there and then sent by
     * UpdateUser, which reads this field.
     */
    private UserDto_v2_2 mUserDetails;

    /**
     * Output URI handed to the camera; saved with the instance state so a capture result can still
     * locate the file if the activity was recreated meanwhile.
     */
    private Uri mFileUri;

    /**
     * Static, so the file from the last getOutputMediaFile call outlives this instance;
     * onActivityResult rebuilds it from mFileUri when it is null.
     */
    static File mImageFile;

    /**
     * True from a tap on the bio until the header tap that commits it, so a header tap without a
     * bio tap saves nothing.
     */
    private boolean isEdited = false;

    /**
     * Outer-activity reference used for Toasts from listeners and the async tasks.
     */
    private Activity mActivity = this;

    /**
     * Created with the activity, so runnables posted to it run on the thread that created the
     * activity; used to start cropping from the media scan callback.
     */
    private Handler imageHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        // Another user's profile is fetched from the server; with CURRENT_USER present the lookup
        // is skipped and the prefs-based values stay.
        String userReference = getIntent().getStringExtra(USER_REF);
        if (userReference != null && !getIntent().hasExtra(CURRENT_USER))
            new FetchUser(userReference).execute();
        // FetchUser runs asynchronously and delivers its result after onCreate returns, so the
        // views found here exist before it writes to them.
        initializeUi();


        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // Restores the camera URI so a REQUEST_IMAGE_CAPTURE result after recreation can still
            // find the photo.
            mFileUri = savedInstanceState.getParcelable(ARG_FILE_URI);
            // Restore the scroll position once the layout has been laid out
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }

        // The bottom tabs exist only if the layout has them; FROM_NAV_BAR shows them and
        // highlights the profile tab, otherwise they are hidden.
        if (findViewById(R.id.nav_bar_profile) != null) {
            if (getIntent().getBooleanExtra(FROM_NAV_BAR, false)) {
                findViewById(R.id.bottom_tabs_layout).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.nav_bar_profile)).setImageResource(R.drawable.bottom_tabs_profile_active);
            } else {
                findViewById(R.id.bottom_tabs_layout).setVisibility(View.GONE);
            }
        }
    }

    private void initializeUi() {
        final View header = findViewById(R.id.header);
        final TabsLayout tabs = (TabsLayout) findViewById(R.id.tabs);
        mProfile = (ImageView) findViewById(R.id.pic);
        mUserBio = (EditText) findViewById(R.id.user_bio);
        mUserName = (TextView) findViewById(R.id.user_name);
        // Keeps the soft keyboard hidden when the screen opens, even though the bio is an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Own profile: picture, bio and name come from stored prefs, with no server call.
        if (getIntent().getStringExtra(USER_REF) == null) {
            setCircularImage(F7Manager.PrefsHelper.getUserPicRef(), mProfile);
            mUserBio.setText(F7Manager.PrefsHelper.getUserBio());
            mUserBio.setClickable(true);
            mUserBio.setHint("Tap to Update Bio");
            mUserName.setText(F7Manager.PrefsHelper.getUserFirstName() + " " + F7Manager.PrefsHelper.getUserLastName());
            // Picture and bio editing are wired up only when reached from the nav bar.
            if (getIntent().getBooleanExtra(FROM_NAV_BAR, false)) {
                mProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectImage();
                    }
                });
                mUserBio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the cursor and marks the bio dirty; nothing is sent until the
                        // header is tapped.
                        mUserBio.setCursorVisible(true);
                        isEdited = true;
                    }
                });

                // A header tap commits a bio edit. USER_REF is null in this branch, so FetchUser
                // loads the signed-in user by the stored user ref. Which field gets saved depends
                // on mUploadedImageRef (see FetchUser.onPostExecute).
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEdited) {
                            mUserBio.setCursorVisible(false);
                            isEdited = false;
                            Toast.makeText(mActivity, "Updating Profile", Toast.LENGTH_SHORT).show();
                            new FetchUser(getIntent().getStringExtra(USER_REF)).execute();
                            Utils.hideKeyboard(mUserBio, mActivity);
                        }
                    }
                });

                // Edit markers appear only when editing is wired up.
                findViewById(R.id.edit_bio).setVisibility(View.VISIBLE);
                findViewById(R.id.edit_pic).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.header_view).setVisibility(View.INVISIBLE);
        } else {
            // Another user's bio: dropping the key listener and disabling the view make it
            // read-only, and the toolbar image acts as a back button that finishes this screen.
            mUserBio.setKeyListener(null);
            mUserBio.setEnabled(false);
            findViewById(R.id.header_view).setBackgroundColor(getResources().getColor(R.color.transparent));
            findViewById(R.id.img_simple_toolbar).setBackgroundColor(getResources().getColor(R.color.transparent));
            findViewById(R.id.img_simple_toolbar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }

        mNotificationCount = (TextView) findViewById(R.id.notification_count);


        // Bottom bar navigation; each button delegates to ActivityHelper, the profile one
        // included.
        findViewById(R.id.nav_bar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.showHomeActivity(ProfileActivity.this);
            }
        });

        findViewById(R.id.nav_bar_topics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.showTopicsActivity(ProfileActivity.this);
            }
        });

        findViewById(R.id.nav_bar_resources).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.showLibraryActivity(ProfileActivity.this);
            }
        });

        findViewById(R.id.nav_bar_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHelper.showProfileActivity(ProfileActivity.this);
            }
        });

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        // Drags on the tabs strip move the scrollable layout.
        mScrollableLayout.setDraggableView(tabs);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The pages come from getFragments, so there are one or two of them depending on
        // FROM_NAV_BAR.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(),
                getFragments());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);

        // Lets the layout ask the visible page whether it can still scroll in the given direction.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
            }
        });
        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                // Example with maxY 300: y 250 leaves the tabs at 0; y 320 moves them down by 20,
                // cancelling the extra scroll so they stay pinned at the top.
                if (y < maxY) {
                    // We're within the maximum scroll area so we need to scroll our normal content
                    tabsTranslationY = 0;
                } else {
                    // We're past the max scroll so we need to fix the tabs to the top of the view
                    tabsTranslationY = y - maxY;
                }
                tabs.setTranslationY(tabsTranslationY);

                // The header moves at half the scroll speed for a parallax effect; integer
                // division, so y 25 gives a 12 pixel shift.
                header.setTranslationY(y / 2);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set only while the screen is visible; onPause clears it so the singleton
        // holds no reference to a paused activity.
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save whatever you need to maintain the current view state
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        // The camera URI is kept so a capture finished after recreation still has its output path.
        outState.putParcelable(ARG_FILE_URI, mFileUri);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Only forwards to super; the intent is not stored, so getIntent keeps returning the one
        // the activity started with.
        super.onNewIntent(intent);
    }

    private List<BaseFragment> getFragments() {
        FragmentManager fm = getSupportFragmentManager();

        List<BaseFragment> fragments = new ArrayList<>();
        // Checks presence, not value: any FROM_NAV_BAR extra, even false, gives the notifications
        // and own-posts tabs.
        if (getIntent().hasExtra(FROM_NAV_BAR)) {
            // A fragment the FragmentManager still holds under this tag after recreation is
            // reused; otherwise a new one is created.
            NotificationFragment notificationFragment = (NotificationFragment) fm.findFragmentByTag("tag.ListViewFragment");
            if (notificationFragment == null) {
                notificationFragment = NotificationFragment.newInstance();
            }

            UserPostFragment userPostFragment = (UserPostFragment) fm.findFragmentByTag("tag.ListViewFragment");
            if (userPostFragment == null) {
                // The posts tab gets the id part of the stored user ref, taken by
                // Utils.getIdFromUrl.
                userPostFragment = UserPostFragment.newInstance(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()));
            }
            Collections.addAll(fragments, new BaseFragment[]{notificationFragment, userPostFragment});
        } else {
            UserPostFragment userPostFragment = (UserPostFragment) fm.findFragmentByTag("tag.ListViewFragment");
            if (userPostFragment == null) {
                // CURRENT_USER true shows the signed-in user's posts, otherwise those of the
                // USER_REF user.
                if (getIntent().getBooleanExtra(CURRENT_USER, false))
                    userPostFragment = UserPostFragment.newInstance(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()));
                else
                    userPostFragment = UserPostFragment.newInstance(Utils.getIdFromUrl(getIntent().getStringExtra(USER_REF)));
            }
            Collections.addAll(fragments, new UserPostFragment[]{userPostFragment});
        }
        return fragments;
    }

    @Override
    public void onFrictionChanged(float friction) {
        // Friction from the configuration drawer slider goes straight to the scroll layout.
        mScrollableLayout.setFriction(friction);
    }

    @Override
    public void openDialog(float v) {
        //do nothing
    }


    @Override
    public void openActivity(Intent intent) {
        // Lets fragments start activities through the host.
        startActivity(intent);
    }

    private void selectImage() {

        // The chosen item is matched by its text in onClick, so these labels and the strings
        // compared there must stay the same.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A new timestamped file is created for each capture; its URI is kept for
                    // onActivityResult.
                    mFileUri = getOutputMediaFileUri();
                    // Null when the picture folder can't be made; the camera is then not started.
                    if (mFileUri == null) {
                        Toast.makeText(mActivity, "Unable to create the photo file.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);

                } else if (items[item].equals("Choose from Library")) {
                    pickFromGallery();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }


    /**
     * returning image, or null when the picture folder cannot be created
     */
    public Uri getOutputMediaFileUri() {
        // Wraps the file in a file URI, passing null through unchanged.
        File file = getOutputMediaFile();
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * returning image file
     */
    private static File getOutputMediaFile() {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // Written to the static field as well as returned, so onActivityResult can reach the
        // photo.
        mImageFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");

        return mImageFile;
    }

    /**
     * Asks the media scanner to index the new photo and starts cropping only once the scan reports
     * the path.
     */
    private void enableImmediateAvailability(Context context, File file) throws ReceiverCallNotAllowedException {
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection
                .OnScanCompletedListener() {
            @Override
            public void onScanCompleted(final String path, Uri uri) {
                // The scan callback is not tied to the main thread; posting through imageHandler
                // starts the crop activity on the activity's own thread.
                imageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scanned path is parsed into a Uri with no scheme, the same form the
                        // gallery branch uses when it resolves a file path.
                        startCrop(Uri.parse(path));
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_GALLERY:
                    // A file path resolved from the content URI is preferred and wrapped as a Uri;
                    // otherwise the raw URI is used, and if both are null nothing happens.
                    Uri uri = data.getData();
                    String filePath = BitmapLoadUtils.getPathFromUri(this, uri);
                    if (filePath != null) {
                        Uri fileUri = Uri.parse(filePath);
                        startCrop(fileUri);
                    } else if (uri != null) {
                        startCrop(uri);
                    }
                    break;

                case ACTION_REQUEST_CROP:
                    // CropActivity returns the uploaded image's ref; it is shown at once and then
                    // saved to the user through setUserProfilePic.
                    mUploadedImageRef = data.getStringExtra(CropActivity.UPLOADED_IMAGE_REF);
                    setCircularImage(mUploadedImageRef, mProfile);
                    setUserProfilePic();
                    break;

                case REQUEST_IMAGE_CAPTURE:
                    // After recreation the static file may be null while the saved URI remains, so
                    // the file is rebuilt from the URI's path.
                    if (mImageFile == null && mFileUri != null) {
                        mImageFile = new File(mFileUri.getPath());
                    }
                    if (mImageFile != null) {
                        enableImmediateAvailability(this, mImageFile);
                    }
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(uri);
        // Marks the crop as coming from this screen; the result comes back as ACTION_REQUEST_CROP.
        intent.putExtra(IS_PROFILE_ACTIVITY, true);
        startActivityForResult(intent, ACTION_REQUEST_CROP);
    }

    private void pickFromGallery() {
        // Lets the user pick any image type through a system chooser; the result comes back as
        // ACTION_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooserIntent, ACTION_REQUEST_GALLERY);
    }

    private void setCircularImage(String imageRef, final ImageView placeholder) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int resizeDimen = getResources().getDimensionPixelSize(R.dimen.circular_image_size_large);
        // On displays wider than 768 pixels, for example 1080, the first RoundedTransformation
        // argument becomes 200 instead of the dimension size; the resize itself always uses the
        // dimension.
        if (metrics.widthPixels > 768) {
            resizeDimen = 200;
        }

        // A null ref shows the default avatar with no network load; a failed load also falls back
        // to it.
        if (imageRef == null)
            placeholder.setImageResource(R.drawable.avatar);
        else
            Picasso.with(this)
                    .load(ImageHelper.determineFetchSize(imageRef, ImageHelper.ImageType.PROFILE_PIC_SMALL))
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .transform(new RoundedTransformation(resizeDimen, 4))
                    .resizeDimen(R.dimen.circular_image_size_large, R.dimen.circular_image_size_large)
                    .centerCrop()
                    .into(placeholder);
    }

    /**
     * Passing null makes FetchUser load the signed-in user by the stored ref, apply the local
     * change and push it with UpdateUser.
     */
    public void setUserProfilePic() {
        Toast.makeText(mActivity, "Updating Profile", Toast.LENGTH_SHORT).show();
        new FetchUser(null).execute();
    }

    @Override
    public void onLiked(TopicPostGroupViewHolder holder, PostDto_v1_1 post, ExpandedCommentsViewHolder commentViewHolder, CommentDto comment) {
        // Like and unlike results from list rows are handled by LikeButtonHelper; the failure
        // callbacks below do nothing.
        LikeButtonHelper.onLiked(holder, post, commentViewHolder, comment);
    }

    @Override
    public void onLikeFailed() {

    }

    @Override
    public void onUnliked(TopicPostGroupViewHolder holder, PostDto_v1_1 post, ExpandedCommentsViewHolder commentViewHolder, CommentDto comment) {
        LikeButtonHelper.onUnliked(holder, post, commentViewHolder, comment);
    }

    @Override
    public void onUnlikeFailed() {

    }

    /**
     * Loads a user off the main thread. With a ref, the result is only displayed. With null, the
     * signed-in user is fetched, the local edit is merged in and the result is uploaded.
     */
    class FetchUser extends AsyncTask<String, Void, UserDto_v2_2> {

        /**
         * Null selects the update path, any other value the display-only path.
         */
        private String mUserRef;

        public FetchUser(String userRef) {
            mUserRef = userRef;
        }

        @Override
        protected UserDto_v2_2 doInBackground(String... strings) {
            UserDto_v2_2 userDetails = null;
            try {
                // The signed-in user is looked up by the ref kept in prefs.
                if (mUserRef == null)
                    userDetails = F7Manager.UserHelper.getUserUsingRef(F7Manager.PrefsHelper.getUserRef());
                else
                    userDetails = F7Manager.UserHelper.getUserUsingRef(mUserRef);

            } catch (Exception e) {
                // fetch failed, null is returned
            }
            return userDetails;
        }

        @Override
        protected void onPostExecute(UserDto_v2_2 result) {
            super.onPostExecute(result);
            // On failure only the update path shows an error; a failed load of another user leaves
            // the screen as initializeUi set it.
            if (result == null) {
                if (mUserRef == null) {
                    Toast.makeText(mActivity, "Profile update failed. Try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Display path: the fetched picture, bio and name replace the initial values, and the
            // bio is made not clickable.
            if (mUserRef != null) {
                setCircularImage(result.getProfileImageRef(), mProfile);
                mUserBio.setText(result.getProfileBio());
                mUserName.setText(result.getFirstName() + " " + result.getLastName());
                mUserBio.setClickable(false);
            } else {
                mUserDetails = result;
                // A cropped picture takes precedence over the bio, once. Prefs are written before
                // the server call, so they keep the new value even if UpdateUser fails.
                if (mUploadedImageRef != null) {
                    mUserDetails.setProfileImageRef(mUploadedImageRef);
                    F7Manager.PrefsHelper.setUserPicRef(mUploadedImageRef);
                    mUploadedImageRef = null;
                } else {
                    mUserDetails.setProfileBio(mUserBio.getText().toString());
                    F7Manager.PrefsHelper.setUserBio(mUserBio.getText().toString());
                }
                // UpdateUser reads mUserDetails, which is set just above, so it must start after
                // the merge.
                new UpdateUser().execute();
            }
        }
    }

    /**
     * Sends mUserDetails to the server off the main thread and reports the outcome in a Toast;
     * FetchUser(null) sets mUserDetails before starting it.
     */
    class UpdateUser extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean status = false;
            try {
                F7Manager.UserHelper.updateUser(mUserDetails, null, null, false);
                // Reached only if updateUser returns without throwing; any exception leaves status
                // false, and the prefs written earlier in FetchUser keep the new value.
                status = true;

            } catch (Exception e) {
                // update failed, status stays false
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Toast.makeText(mActivity, "Profile updated.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, "Profile update failed. Try again later.", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onNotificationFetch(String notificationCount) {
        // The count argument is not used; each fetch hides the badge.
        mNotificationCount.setVisibility(View.GONE);
    }

}
