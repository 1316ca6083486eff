/*
 * Hosts the post-composition fragment in R.id.container, seeded with the topic passed in intent
 * extras. As SelectTopicFragmentListener it swaps in a topic-picker fragment. When a topic is
 * chosen it builds a fresh CreatePostFragment from the new topic plus the draft body, subject,
 * image and video cached here through the public setters. That cache lets a draft survive the
 * fragment swap. Image picks from activity results go to the current fragment, and the shared
 * cropped-image state in NotificationsAtRegularIntervals is cleared on first create and on
 * destroy.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.CreatePostFragment;
import com.obtenex.suspension_trainer.listener.SelectTopicFragmentListener;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;

public class CreatePostActivity extends AnalyticsActivity implements SelectTopicFragmentListener {

    public static final String YOUTUBE_ID = "youtubeId";

    private CreatePostFragment mCreatePostFragment;
    private String mTopicImage, mTopicName, mTopicRef;
    private String mBodyText, mSubjectText, mImageUri, mVideoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_post_screen);

        mTopicImage = getIntent().getStringExtra("topicImage");
        mTopicName = getIntent().getStringExtra("topicName");
        // The extra named topicId fills mTopicRef.
        mTopicRef = getIntent().getStringExtra("topicId");

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only the first time; otherwise mCreatePostFragment is taken from the restored fragment.
        if (savedInstanceState == null) {
            // A new post starts without media: a crop left by sign-in or the profile is not reused.
            NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
            NotificationsAtRegularIntervals.getInstance().setCroppedImage(null);
            mCreatePostFragment = CreatePostFragment.newInstance(mTopicName, mTopicRef, mTopicImage);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mCreatePostFragment).commit();
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
            if (restored instanceof CreatePostFragment) {
                mCreatePostFragment = (CreatePostFragment) restored;
            }
        }
    }

    @Override
    public void onTopicSelect(Fragment selectTopicFragment) {
        replaceFragmentToSelectTopic(selectTopicFragment);
    }

    @Override
    public void onTopicSelect(Bundle resources) {
        // Expects at least three entries in the order ref, name, image; for example, {ref, name,
        // image} sets the three topic fields in that order.
        String[] topicNameAndRef = resources.getStringArray("resources");
        mTopicRef = topicNameAndRef[0];
        mTopicName = topicNameAndRef[1];
        mTopicImage = topicNameAndRef[2];
        // Carries the cached draft into the new fragment so text and media entered before the
        // topic switch are restored.
        mCreatePostFragment = CreatePostFragment.newInstance(mTopicName, mTopicRef, mTopicImage, mBodyText, mSubjectText, mImageUri, mVideoUri);
        replaceFragmentToSelectTopic(mCreatePostFragment);
    }

    private void replaceFragmentToSelectTopic(Fragment fragment) {
        // Replaces rather than adds and skips the back stack, so Back does not bring the replaced
        // fragment back.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result except request code 2 is treated as an image pick; a RESULT_OK
        // with request code 2 is ignored here.
        if (resultCode == RESULT_OK && requestCode != 2) {

            if (data != null) {
                Uri selectedImageUri = data.getData();
                // Null when the fragment restored after recreation was not a CreatePostFragment,
                // in which case the pick is dropped.
                if (mCreatePostFragment != null) {
                    mCreatePostFragment.setSelectedImage(selectedImageUri);
                }
            }
        }
    }

    public void setBodyText(String bodyText) {
        mBodyText = bodyText;
    }

    public void setSubjectText(String subjectText) {
        mSubjectText = subjectText;
    }

    public void setImageUri(Uri imageUri) {
        // A null Uri clears the cached image.
        mImageUri = imageUri != null ? imageUri.toString() : null;
    }

    public void setVideo(Uri videoUri) {
        // Callers must pass a non-null Uri; clearVideo is the way to drop the cached video.
        mVideoUri = videoUri.toString();
    }

    public void clearVideo() {
        mVideoUri = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
        NotificationsAtRegularIntervals.getInstance().setCroppedImage(null);
    }
}
