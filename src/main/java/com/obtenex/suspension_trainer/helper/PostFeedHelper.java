/*
 * Binds social-feed posts and their comments into view holders and wires every tap on them to a
 * screen, a like request or a dialog. One post row is filled by bindPostViewHolder and each
 * comment row by bindCommentViewHolder, both driven by a FeedType that decides which expansion
 * control responds and whether media is shown. Likes go through F7Manager.LikeHelper with the
 * hosting Activity cast to LikeListener. Delete and report run through two dialogs,
 * deleteOrMarkInappropriate then confirmAction, and end in a PostAndCommentTask. Every method is
 * static and the class keeps no state, though the binders rewrite "null" name fields on the DTOs
 * they are given. A progress dialog with a ten-second timeout that can cancel a running task is
 * also provided.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.activity.ProfileActivity;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.TotalLikesActivity;
import com.obtenex.suspension_trainer.activity.YouTubeOverlayActivity;
import com.obtenex.suspension_trainer.asynctask.PostAndCommentTask;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.RoundedTransformation;
import com.obtenex.suspension_trainer.view.SpannableTextView;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostFeedHelper {

    private static final String COMMENT = "comment";
    private static final String LIKE = "like";
    /**
     * POSTED_IN and BLANK build the post header, so a post by Ann Lee in the topic Yoga reads "Ann
     * Lee posted in Yoga".
     */
    private static final String POSTED_IN = "posted in";
    private static final String BLANK = " ";

    /**
     * The highlight color handed to SpannableTextView for the clickable name spans in post headers
     * and comments.
     */
    public static final String COLOR_STRING = "#3498db";
    /**
     * Intent extra keys under which the single-post and likes screens are given their post,
     * comment, topic and keyboard values.
     */
    public static final String POST_REF = "postRef";
    public static final String COMMENT_ID = "commentId";
    public static final String TOPIC_NAME = "topicName";
    public static final String TOPIC_IMAGE = "topicImage";
    public static final String SHOW_KEYBOARD = "showKeyboard";

    /**
     * SOCIAL_FEED toggles expansion through the RecyclerViewExpandableItemManager and TOPIC_POSTS
     * through the ExpandableListView. SINGLE_POST expands its group on bind, hides post media and
     * lets a tap on the card toggle the comments.
     */
    public enum FeedType{
        SOCIAL_FEED,
        TOPIC_POSTS,
        SINGLE_POST
    }

    /**
     * Chooses the dialog title, and whether PostAndCommentTask is told to delete (DELETE) or not
     * (REPORT_POST).
     */
    private enum PostAction {
        DELETE,
        REPORT_POST
    }

    /**
     * Fills one post row and sets every listener on it. Each view's state is set on both branches
     * of its condition, so a recycled holder shows the new post and not the last one. Either
     * manager or expandableListView may be null; the taps that need the missing one then do
     * nothing. postDto is changed in place when its name fields hold the text "null".
     */
    public static void bindPostViewHolder(final Activity context,
                                          final DialogInterface.OnCancelListener listener,
                                          final OnPostAndCommentDeleteListener deleteListener,
                                          final TopicPostGroupViewHolder holder,
                                          final PostDto_v1_1 postDto,
                                          final int groupPosition,
                                          final SpannableTextView.ClickableSpanListener listener2,
                                          final RecyclerViewExpandableItemManager manager,
                                          final ExpandableListView expandableListView,
                                          final FeedType feedType) {

        // In single-post mode the group is expanded on every bind, so the comments appear without
        // a tap.
        if(feedType == FeedType.SINGLE_POST && expandableListView != null){
            expandableListView.expandGroup(groupPosition);
        }

        final String topicImageRef = postDto.getTopicImageRef();

        // The feed header shows only on group 1, and only for a caller that passes a manager.
        // Every other row hides it, so a recycled holder never keeps a header it showed before.
        if(groupPosition == 1 && manager != null) {
            holder.mFeedHeader.setVisibility(View.VISIBLE);
        } else {
            holder.mFeedHeader.setVisibility(View.GONE);
        }

        holder.itemView.setClickable(true);
        // A tap on the card toggles the comments and drops the keyboard in single-post mode. In
        // the feeds it opens the post on its own screen with the keyboard closed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feedType == FeedType.SINGLE_POST && expandableListView != null){
                    if (!expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.expandGroup(groupPosition);
                    } else {
                        expandableListView.collapseGroup(groupPosition);
                    }
                    hideKeyboard(context, null);
                } else {
                    openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(), postDto.getTopicImageRef(),
                            false);
                }
            }
        });

        // SINGLE_POST has no case here, so in that mode a tap on the comment count does nothing. A
        // tap also does nothing when that feed's expansion control is null.
        holder.mCommentCountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch(feedType){
                    case SOCIAL_FEED:
                        if(manager != null) {
                            if (manager.isGroupExpanded(groupPosition)) {
                                manager.collapseGroup(groupPosition);
                            } else {
                                manager.expandGroup(groupPosition);
                            }
                        }
                    break;

                    case TOPIC_POSTS:
                        if(expandableListView != null){
                            if (expandableListView.isGroupExpanded(groupPosition)) {
                                expandableListView.collapseGroup(groupPosition);
                            } else {
                                expandableListView.expandGroup(groupPosition);
                            }
                        }
                    break;
                }
            }
        });

        holder.mLikeCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Like Layout clicked", Toast.LENGTH_LONG).show();
            }
        });


        // The text "null" is handled like a real null and becomes "". A first name "Ann" with last
        // name "null" therefore gives the full name "Ann " and not "Ann null".
        if (postDto.getFirstName() == null || postDto.getFirstName().equals("null")) {
            postDto.setFirstName("");
        }

        if (postDto.getLastName() == null || postDto.getLastName().equals("null")) {
            postDto.setLastName("");
        }

        // The like icon reflects whether the current user already liked the post.
        if(postDto.isUserLiked()) {
            holder.mLikePostButton.setImageResource(R.drawable.like_active);
        } else {
            holder.mLikePostButton.setImageResource(R.drawable.like);
        }

        // A YouTube id wins over an image reference. Both are ignored in SINGLE_POST, which always
        // ends in the last branch with the image hidden. The thumbnail URL comes from a string
        // resource formatted with the video id. The progress bar and play button are handed to
        // ImageHelper.setImage together with the image view.
        if(postDto.getYouTubeVideoId() != null && !"null".equals(postDto.getYouTubeVideoId()) && feedType != FeedType.SINGLE_POST) {
            holder.mPlayButton.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            ImageHelper.setImage(context,
                    context.getString(R.string.youtube_thumbnail_url, postDto.getYouTubeVideoId()),
                    holder.mPostImage,
                    context.getResources().getColor(android.R.color.transparent),
                    ImageHelper.ImageType.EVENT_CARD,
                    holder.mProgressBar,
                    holder.mPlayButton);

            holder.mPostImage.setVisibility(View.VISIBLE);
            holder.mPostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the video in YouTubeOverlayActivity, which gets only the video id, not
                    // the post.
                    Intent i = new Intent(context, YouTubeOverlayActivity.class);
                    i.putExtra(YouTubeOverlayActivity.YOUTUBE_VIDEO_ID, postDto.getYouTubeVideoId());
                    context.startActivity(i);
                }
            });

        } else if (postDto.getImageRef() != null && !"null".equals(postDto.getImageRef()) && feedType != FeedType.SINGLE_POST) {
            // A plain image has no play button, so null goes in that slot of ImageHelper.setImage,
            // and a tap on the image opens the single-post screen.
            holder.mPlayButton.setVisibility(View.GONE);
            holder.mPostImage.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            ImageHelper.setImage(context,
                    postDto.getImageRef(),
                    holder.mPostImage,
                    context.getResources().getColor(android.R.color.transparent),
                    ImageHelper.ImageType.EVENT_CARD,
                    holder.mProgressBar,
                    null);

            holder.mPostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(), postDto.getTopicImageRef(), false);
                }
            });

        } else {
            holder.mPlayButton.setVisibility(View.GONE);
            holder.mPostImage.setVisibility(View.GONE);
        }

        // Built after the "null" cleanup above, so the header and the name span hold the same
        // text.
        final String fullName = postDto.getFirstName() + BLANK + postDto.getLastName();
        setCircularImage(context, postDto.getUserImageRef(), holder.mProfilePic);
        // The topic icon is loaded only when a manager is given, that is, on the social-feed path.
        if (manager != null) {
            ImageHelper.setImage(context, holder.mIconImage, postDto.getTopicIconRef());
        }
        // The header text is name, "posted in" and topic, and fullName is passed in both arrays as
        // the span text. listener2 and COLOR_STRING apply to that span, so only the name part is
        // styled and clickable.
        SpannableTextView.setFormattedText(holder.mNameAndCategory,
                fullName + BLANK + POSTED_IN + BLANK + postDto.getTopicName(),
                new String[]{fullName},
                new String[]{fullName},
                null,
                listener2, context, COLOR_STRING);
        holder.mPostSubject.setText(postDto.getSubject());
        holder.mPostBody.setText(postDto.getBody());
        holder.mTimeDisplay.setText(DateHelper.formatForEvent(context, postDto.getPostedDatetime()));
        // Linkify works on the text the view holds at call time, so it has to run after the body
        // text is set or the URLs in it would not become links.
        Linkify.addLinks(holder.mPostBody, Linkify.WEB_URLS);

        holder.mLikePostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users who are not social users are sent to sign in, and come back to this
                // feed. Otherwise the like goes through F7Manager with the Activity cast to
                // LikeListener, so the hosting Activity must implement it or the click throws.
                if (!F7Manager.PrefsHelper.getIsSocialUser()) {
                    Intent intent = new Intent(context, SignInActivity.class);
                    context.startActivity(intent);
                } else if (!postDto.isUserLiked()) {
                    // The post id is taken from the end of selfRef by Utils.getIdFromUrl. The
                    // holder and the DTO are passed along with the listener so the like can be
                    // tied back to this row.
                    F7Manager.LikeHelper.likePost(
                            Utils.getIdFromUrl(postDto.getSelfRef()),
                            (LikeListener) context,
                            holder,
                            postDto);
                } else {
                    F7Manager.LikeHelper.unlikePost(Utils.getIdFromUrl(postDto.getSelfRef()), (LikeListener) context, holder, postDto);
                }

            }
        });

        // Only exactly 1 is singular: 0 gives "0 likes", 1 gives "1 like" and 5 gives "5 likes".
        if (postDto.getLikeCount() != 1) {
            holder.mLikeCount.setText(postDto.getLikeCount() + " likes");
        } else {
            holder.mLikeCount.setText(postDto.getLikeCount() + " like");
        }
        // As with likes, only exactly 1 is singular: 0 gives "0 comments " and 1 gives "1 comment".
        if (postDto.getCommentCount() != 1) {
            holder.mCommentsCount.setText(postDto.getCommentCount() + " comments ");
        } else {
            holder.mCommentsCount.setText(postDto.getCommentCount() + " comment");
        }


        // Opens the list of people who liked the post. Passing null as the comment reference marks
        // it as the post's likes and not a comment's.
        holder.mLikeCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLikesActivity(context, topicImageRef, postDto.getSelfRef(), null);
            }
        });

        // The comment button opens the same single-post screen as a card tap, but with
        // SHOW_KEYBOARD true.
        holder.mCommentPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(), postDto.getTopicImageRef(), true);
            }
        });

        // Ownership is found by comparing the id in the post's userRef with the id in the stored
        // current-user ref. The author gets the delete option and anyone else the report option. A
        // null comment id makes both dialogs speak of the post.
        holder.mMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getIdFromUrl(postDto.getUserRef()).equals(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()))) {
                    deleteOrMarkInappropriate(context, listener, deleteListener, PostAction.DELETE,
                            postDto.getSelfRef(), null);
                } else {
                    deleteOrMarkInappropriate(context, listener, deleteListener, PostAction.REPORT_POST,
                            postDto.getSelfRef(), null);
                }
            }
        });

        // The profile picture and the name line both open the author's profile, which
        // showProfileActivity shows as the user's own profile when the ids match.
        holder.mProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfileActivity(context, postDto.getUserRef());
            }
        });

        holder.mNameAndCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfileActivity(context, postDto.getUserRef());
            }
        });

        // "View more" only appears when the post has comments. In either feed the first tap
        // expands the group, and a tap on an expanded group opens the single-post screen. In
        // SINGLE_POST, or when the needed control is null, a tap does nothing.
        if (postDto.getCommentCount() > 0) {
            holder.mViewMore.setVisibility(View.VISIBLE);
            holder.mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedType != FeedType.SINGLE_POST) {
                        switch (feedType) {
                            case SOCIAL_FEED:
                                if(manager != null) {
                                    if (manager.isGroupExpanded(groupPosition)) {
                                        openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(), postDto.getTopicImageRef(),
                                                false);
                                    } else {
                                        manager.expandGroup(groupPosition);
                                    }
                                }
                            break;

                            case TOPIC_POSTS:
                                if(expandableListView != null){
                                    if (expandableListView.isGroupExpanded(groupPosition)) {
                                        openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(), postDto.getTopicImageRef(),
                                                false);
                                    } else {
                                        expandableListView.expandGroup(groupPosition);
                                    }
                                }
                            break;
                        }
                    }
                }
            });
        } else {
            holder.mViewMore.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one comment row, the comment at childPosition in postDto.getComments(). childPosition
     * must be a valid index into that list. The comment DTO's "null" names are rewritten to "" in
     * the same way as the post's. The holder keeps the comment number in mCommentId for its
     * like-count tap.
     */
    public static void bindCommentViewHolder(final Activity context,
                                             final DialogInterface.OnCancelListener listener,
                                             final OnPostAndCommentDeleteListener deleteListener,
                                             final ExpandedCommentsViewHolder commentsViewHolder,
                                             final PostDto_v1_1 postDto,
                                             final int groupPosition,
                                             final SpannableTextView.ClickableSpanListener listener2,
                                             final int childPosition,
                                             final FeedType feedType) {

        final String topicImageRef = postDto.getTopicImageRef();

        // A no-op listener is installed first. If the comment list is empty the like icon then has
        // no action, instead of the handler left from the holder's last binding.
        commentsViewHolder.mLikeFirstCommentPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // In single-post mode the keyboard is hidden each time a comment row is bound.
        if(feedType == FeedType.SINGLE_POST) {
            hideKeyboard(context, null);
        }

        // Everything below runs only when the post carries at least one comment.
        if (postDto.getComments().size() != 0) {

            List<CommentDto> commentDtoList = postDto.getComments();
            if (commentDtoList != null && commentDtoList.size() != 0) {

                final CommentDto commentDetails = commentDtoList.get(childPosition);

                if (commentDetails.getFirstName() == null || commentDetails.getFirstName().equals("null")) {
                    commentDetails.setFirstName("");
                }

                if (commentDetails.getLastName() == null || commentDetails.getLastName().equals("null")) {
                    commentDetails.setLastName("");
                }

                // Name and comment share one text, for example "Ann Lee Great workout", with "Ann
                // Lee" as the styled, clickable span.
                final String commentatorName = commentDetails.getFirstName() + BLANK + commentDetails.getLastName();
                final String commentText = commentatorName + BLANK + commentDetails.getComment();
                SpannableTextView.setFormattedText(commentsViewHolder.mFirstCommentator,
                        commentText + "",
                        new String[]{commentatorName},
                        new String[]{commentatorName},
                        null,
                        listener2, context, COLOR_STRING);

                commentsViewHolder.mFirstCommentator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProfileActivity(context, commentDetails.getUserRef());
                    }
                });


                PostFeedHelper.setCircularImage(context, commentDetails.getImageRef(), commentsViewHolder.mFirstProfilePic);
                // The comment number is kept on the holder as a string, and the like-count tap
                // below reads it when it opens the likes screen.
                commentsViewHolder.mCommentId = String.valueOf(commentDetails.getNumber());
                commentsViewHolder.mFirstCommentTime.setText(DateHelper.formatForEvent(context, commentDetails.getPostedDatetime()));

                if(commentDetails.isUserLiked()) {
                    commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like_active);
                } else {
                    commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like);
                }

                // Comment likes are addressed by the post id from selfRef plus the comment number
                // as a string. A user who is not a social user is sent to sign-in instead, as for
                // posts.
                commentsViewHolder.mLikeFirstCommentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!F7Manager.PrefsHelper.getIsSocialUser()) {
                            Intent intent = new Intent(context, SignInActivity.class);
                            context.startActivity(intent);
                        } else if (!commentDetails.isUserLiked()) {
                            F7Manager.LikeHelper.likeComment(Utils.getIdFromUrl(postDto.getSelfRef()),
                                    Integer.toString(commentDetails.getNumber()),
                                    (LikeListener) context,
                                    commentsViewHolder,
                                    commentDetails);
                        } else {
                            F7Manager.LikeHelper.unlikeComment(Utils.getIdFromUrl(postDto.getSelfRef()),
                                    Integer.toString(commentDetails.getNumber()),
                                    (LikeListener) context,
                                    commentsViewHolder,
                                    commentDetails);
                        }
                    }
                });

                // The same rule as for posts and LikeButtonHelper: only exactly 1 is singular.
                if (commentDetails.getLikeCount() != 1) {
                    commentsViewHolder.mFirstCommentLikeCount.setText(commentDetails.getLikeCount() + " likes");
                } else {
                    commentsViewHolder.mFirstCommentLikeCount.setText(commentDetails.getLikeCount() + " like");
                }

                if(commentDetails.isUserLiked()) {
                    commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like_smaller_active);
                } else {
                    commentsViewHolder.mLikeFirstCommentPic.setImageResource(R.drawable.like_smaller);
                }

                // The same ownership test as for posts, but against the comment's author. The
                // comment number is passed, so the dialogs use the comment titles.
                commentsViewHolder.mFirstCommentMoreOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.getIdFromUrl(commentDetails.getUserRef()).equals(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()))) {
                            deleteOrMarkInappropriate(context, listener, deleteListener, PostAction.DELETE,
                                    postDto.getSelfRef(), String.valueOf(commentDetails.getNumber()));
                        } else {
                            deleteOrMarkInappropriate(context, listener, deleteListener, PostAction.REPORT_POST,
                                    postDto.getSelfRef(), String.valueOf(commentDetails.getNumber()));
                        }
                    }
                });

                commentsViewHolder.mFirstProfilePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProfileActivity(context, commentDetails.getUserRef());
                    }
                });
            }

            // Shows who liked this comment, using the number stored on the holder during the bind
            // above.
            commentsViewHolder.mFirstCommentLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLikesActivity(context, topicImageRef, postDto.getSelfRef(), commentsViewHolder.mCommentId);
                }
            });


            // The load-more bar is shown only on the last preview row, and only in the feeds when
            // the post has more comments than the preview size. If that size were 3, a post with 5
            // comments would show the bar under childPosition 2 and nowhere else. A post with 3
            // comments would show no bar.
            if ((postDto.getCommentCount() > Integer.valueOf(TopicPostsHelper.ALL_POSTS_COMMENT_SIZE)) &&
                    (feedType != FeedType.SINGLE_POST) &&
                    (childPosition == Integer.valueOf(TopicPostsHelper.ALL_POSTS_COMMENT_SIZE) - 1)) {
                commentsViewHolder.mLoadMoreBar.setVisibility(View.VISIBLE);
                commentsViewHolder.mLoadMoreBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSinglePost(context, postDto.getSelfRef(), postDto.getTopicName(),
                                postDto.getTopicImageRef(), false);
                    }
                });
            } else {
                commentsViewHolder.mLoadMoreBar.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Puts the topic image, post reference and comment reference under the shared keys and starts
     * TotalLikesActivity. commentRef is null for a post's likes.
     */
    public static void openLikesActivity(Activity context, String topicImageRef, String postRef, String commentRef) {
        Intent likeActivity = new Intent(context, TotalLikesActivity.class);
        likeActivity.putExtra(TOPIC_IMAGE, topicImageRef);
        likeActivity.putExtra(POST_REF, postRef);
        likeActivity.putExtra(COMMENT_ID, commentRef);
        context.startActivity(likeActivity);
    }

    /**
     * Loads a user picture into an ImageView with rounded corners. The radius is 50, or 200 on
     * displays wider than 768 pixels: 1080 gives 200, while 720 and exactly 768 give 50. A null
     * reference sets the avatar drawable and skips Picasso.
     */
    private static void setCircularImage(Activity context, String imageRef, ImageView placeHolder) {

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int radius = 50; //Default Radius

        if (metrics.widthPixels > 768) {
            radius = 200;
        }

        if (imageRef == null) {
            placeHolder.setImageResource(R.drawable.avatar);
            return;
        }

        // The avatar serves as both placeholder and error image. The URL is chosen by
        // ImageHelper.determineFetchSize for the small profile-picture size, and the result is
        // resized to the small circular dimension and center-cropped.
        Picasso.with(context)
                .load(ImageHelper.determineFetchSize(imageRef, ImageHelper.ImageType.PROFILE_PIC_SMALL))
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .transform(new RoundedTransformation(radius, 4))
                .resizeDimen(R.dimen.circular_image_size_small, R.dimen.circular_image_size_small)
                .centerCrop()
                .into(placeHolder);
    }

    /**
     * Shows a one-item list dialog whose single entry names the action. The title depends on the
     * action and on whether commentId is null, which gives four possible titles. Picking the entry
     * opens confirmAction, so nothing is sent until the user also confirms.
     */
    private static void deleteOrMarkInappropriate(final Activity context, final DialogInterface.OnCancelListener listener,
                                                  final OnPostAndCommentDeleteListener deleteListener,
                                                  final PostAction action, final String postId, final String commentId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = "";
        if (action == PostAction.DELETE) {
            if (commentId == null) {
                title = context.getResources().getString(R.string.delete_post);
            } else {
                title = context.getResources().getString(R.string.delete_comment);
            }
        } else {
            if (commentId == null) {
                title = context.getResources().getString(R.string.inappropriate_post);
            } else {
                title = context.getResources().getString(R.string.inappropriate_comment);
            }
        }
        CharSequence[] items = {title};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmAction(context, deleteListener, action, postId, commentId);
            }
        });

        // The caller's cancel listener is attached only when one is given.
        if (listener != null) {
            builder.setOnCancelListener(listener);
            builder.setCancelable(true);
        }

        Dialog dialog = builder.create();
        // A touch outside the dialog dismisses it without running the action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Starts PostActivity for one post, with its topic name and image and a flag telling it
     * whether to open the keyboard.
     */
    private static void openSinglePost(Activity context, String postRef, String topicName, String topicImageRef,
                                       boolean showKeyboard) {
        Intent singlePostActivity = new Intent(context, PostActivity.class);
        singlePostActivity.putExtra(POST_REF, postRef);
        singlePostActivity.putExtra(TOPIC_NAME, topicName);
        singlePostActivity.putExtra(TOPIC_IMAGE, topicImageRef);
        singlePostActivity.putExtra(SHOW_KEYBOARD, showKeyboard);
        context.startActivity(singlePostActivity);
    }

    /**
     * When the user's id matches the stored current user, ProfileActivity gets CURRENT_USER true
     * and no reference. Any other user is passed by reference under the literal key "userRef".
     */
    public static void showProfileActivity(Activity context, String userRef) {
        Intent intent = new Intent(context, ProfileActivity.class);
        if (Utils.getIdFromUrl(userRef).equals(Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()))) {
            intent.putExtra(ProfileActivity.CURRENT_USER, true);
        } else {
            intent.putExtra("userRef", userRef);
        }
        context.startActivity(intent);
    }

    /**
     * Asks for a yes or no. Yes builds a new PostAndCommentTask on each click, because an
     * AsyncTask instance can run only once. isDelete is true for DELETE and false for REPORT_POST.
     * No closes the dialog and does nothing else.
     */
    private static void confirmAction(final Activity context, final OnPostAndCommentDeleteListener listener,
                                      final PostAction action, final String postId, final String commentId) {
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(context);

        dialogBuilder.setTitle(R.string.continue_conformation);
        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isDelete = action == PostAction.DELETE;
                PostAndCommentTask postAndCommentTask =
                        new PostAndCommentTask(postId, commentId, isDelete, listener, context);
                postAndCommentTask.execute();
            }
        });

        dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //do nothing
            }
        });

        // The dim is set on the dialog window after show(): 0.7 of full dimming, with
        // FLAG_DIM_BEHIND added so the screen behind is darkened.
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Hides the soft keyboard for the given view, or for the view that has focus when none is
     * given. With neither, it does nothing. HIDE_NOT_ALWAYS leaves a keyboard the user explicitly
     * opened in place.
     */
    private static void hideKeyboard(Activity activity, View view) {
        View v = null;
        if (view != null) {
            v = view;
        } else {
            v = activity.getCurrentFocus();
        }
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a non-cancelable spinner and returns it, so the caller can dismiss it when its work
     * ends. A ten-second timer runs alongside with empty one-second ticks. When it ends it acts
     * only if isPostTaskFinished is false. In that case it cancels topicTask and may interrupt its
     * thread, then closes the spinner if it is still showing, after a call to
     * Utils.checkForNetworkError.
     */
    public static ProgressDialog setProgressBarAndTimer(final Context context, final AsyncTask topicTask,
                                                        final boolean isPostTaskFinished, ProgressDialog progress) {
        String progressMessage = context.getResources().getString(R.string.topics_opearation);
        final ProgressDialog inProgress = PostFeedHelper.showProgress(context, progress, progressMessage);

        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (!isPostTaskFinished) {
                    topicTask.cancel(true);
                    // new Handler() binds to the looper of the thread that runs onFinish, which
                    // for CountDownTimer is the thread that started it. The dismissal therefore
                    // runs there too.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (inProgress != null && inProgress.isShowing()) {
                                Utils.checkForNetworkError(context, "Progress Bar Error");
                                inProgress.dismiss();
                            }
                        }
                    });
                }
            }
        }.start();

        return inProgress;
    }

    /**
     * Always builds a new ProgressDialog, sets the message and the spinner style, and shows it at
     * once. It cannot be cancelled with back, so it stays up until the caller, or the timer above,
     * dismisses the returned dialog.
     */
    public static ProgressDialog showProgress(Context context, ProgressDialog progress, String message) {
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();
        return progress;
    }
}
