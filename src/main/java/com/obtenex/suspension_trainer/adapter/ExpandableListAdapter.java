/*
 * Shows topic posts in an ExpandableListView: each post is a group and its comments are that
 * group's children. Group and child rows are inflated once and recycled through holders kept in
 * the view tag. All content binding goes to PostFeedHelper with the TOPIC_POSTS feed type, passing
 * the activity, the delete listener, the post for the group, and this adapter. Group binds also
 * pass the list view. Tapping a user name in a span calls showProfileDetails, which only shows a
 * dimmed "coming soon" dialog. Both constructors store the post list by reference. Only the first
 * stores topic details; the second leaves them null.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.view.SpannableTextView;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpandableListAdapter extends BaseExpandableListAdapter
        implements SpannableTextView.ClickableSpanListener {

    public static final String POST_REF = "postRef";
    public static final String TOPIC_NAME = "topicName";
    public static final String TOPIC_IMAGE = "topicImage";
    public static final String COMMENT_ID = "commentId";

    private Activity mActivity;
    /**
     * Used to get the layout inflater and to build the dialog. mActivity is the one passed to the
     * bind helpers.
     */
    private Context mContext;
    /**
     * Shared with the caller. Group and child counts read it on every call, so each post's comment
     * list must be non-null.
     */
    private List<PostDto_v1_1> mPostDtoList;
    /**
     * Set only by the first constructor. It stays null when the second one is used.
     */
    private List<SocialFeedDto_v1_1.TopicDeepDto> mSocialTopicDto;
    private String mTopicName;
    private String mTopicImageRef;
    private ExpandableListView mExpandableListView;
    private Logger mLogger = LoggerFactory.getLogger("c.g.w.adapter");

    /**
     * Public and passed to both bind helpers, so a caller can replace it after construction.
     */
    public OnPostAndCommentDeleteListener mDeleteListener;



    /**
     * The context is the hosting Activity, which the bind helpers receive.
     */
    public ExpandableListAdapter(Context context, List<PostDto_v1_1> postDtoList,
                                 ExpandableListView expandableListView, String topicName,
                                 String topicImageRef, List<SocialFeedDto_v1_1.TopicDeepDto> topicDeepDto,
                                 OnPostAndCommentDeleteListener listener)
    {
        mContext = context;
        // The context must be an Activity. Any other Context makes this cast throw a
        // ClassCastException.
        mActivity = (Activity) context;
        mPostDtoList = postDtoList;
        mExpandableListView = expandableListView;
        mTopicName = topicName;
        mTopicImageRef = topicImageRef;
        mSocialTopicDto = topicDeepDto;

        mDeleteListener = listener;

    }

    public ExpandableListAdapter(Context context, Activity activity, List<PostDto_v1_1> postDtoList,
                                 ExpandableListView expandableListView, String topicName,
                                 String topicImageRef, OnPostAndCommentDeleteListener listener){

        mContext = context;
        mActivity = activity;
        mPostDtoList = postDtoList;
        mExpandableListView = expandableListView;
        mTopicName = topicName;
        mTopicImageRef = topicImageRef;
        mDeleteListener = listener;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are indexed straight into the post's comment list, so childPosition must be
        // below that list's size.
        return mPostDtoList.get(groupPosition).getComments().get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids come from positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ExpandedCommentsViewHolder commentsViewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root is not attached here, and the list
            // attaches it.
            convertView = inflater.inflate(R.layout.comments_child_view, null);

            commentsViewHolder = new ExpandedCommentsViewHolder(convertView);

            // The holder is built from the view, but its fields are then assigned one by one from
            // these ids. The bind helper reads them through the holder.
            commentsViewHolder.mFirstProfilePic = (ImageView) convertView.findViewById
                    (R.id.comment_profile_pic_first);
            commentsViewHolder.mFirstCommentator = (TextView) convertView.findViewById
                    (R.id.commentator_name_first);
            commentsViewHolder.mFirstCommentTime = (TextView) convertView.findViewById
                    (R.id.comment_time_first);
            commentsViewHolder.mFirstCommentMoreOptions = (ImageView) convertView.findViewById
                    (R.id.more_options_first);
            commentsViewHolder.mLikeFirstCommentPic = (ImageView) convertView.findViewById
                    (R.id.like_comment_first);
            commentsViewHolder.mFirstCommentLikeCount = (TextView) convertView.findViewById
                    (R.id.like_count_first);

            commentsViewHolder.mLoadMoreBar = (TextView) convertView.findViewById(R.id.load_more_bar);

            convertView.setTag(commentsViewHolder);
        }
        else {
            commentsViewHolder = (ExpandedCommentsViewHolder) convertView.getTag();
        }

        // The child position is passed with the whole group post, not the single comment from
        // getChild, so the helper picks the comment itself.
        PostFeedHelper.bindCommentViewHolder(mActivity, null, mDeleteListener, commentsViewHolder,
                mPostDtoList.get(groupPosition), groupPosition, this, childPosition,
                PostFeedHelper.FeedType.TOPIC_POSTS);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a post with 3 comments gives 3 child rows under its group, with child positions
        // 0 to 2.
        return mPostDtoList.get(groupPosition).getComments().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPostDtoList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mPostDtoList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        TopicPostGroupViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Like child rows, group rows are inflated without a parent and then recycled through
            // their tag.
            convertView = inflater.inflate(R.layout.like_comment_header, null);

            viewHolder = new TopicPostGroupViewHolder(convertView);

            viewHolder.mProfilePic = (ImageView) convertView.findViewById(R.id.profile_pic);
            viewHolder.mNameAndCategory = (TextView) convertView.findViewById(R.id.name_and_category);
            viewHolder.mPostSubject = (TextView) convertView.findViewById(R.id.post_subject);
            viewHolder.mPostBody = (TextView) convertView.findViewById(R.id.post_body);
            viewHolder.mTimeDisplay = (TextView) convertView.findViewById(R.id.time_display);
            viewHolder.mLikePostButton = (ImageView) convertView.findViewById(R.id.like_button);
            viewHolder.mCommentPostButton = (ImageView) convertView.findViewById(R.id.comments_button);
            viewHolder.mMoreOptions = (ImageView) convertView.findViewById(R.id.more_options);
            viewHolder.mLikeCount = (TextView) convertView.findViewById(R.id.like_count);
            viewHolder.mDash = (TextView) convertView.findViewById(R.id.dash);
            viewHolder.mCommentsCount = (TextView) convertView.findViewById(R.id.comments_count);
            viewHolder.mLikeCountLayout = (RelativeLayout) convertView.findViewById(R.id.like_count_layout);
            viewHolder.mCommentCountLayout = (RelativeLayout) convertView.findViewById(R.id.comments_count_layout);
            viewHolder.mIconImage = (ImageView) convertView.findViewById(R.id.topic_icon);
            viewHolder.mPostImage = (ImageView) convertView.findViewById(R.id.post_image);
            viewHolder.mViewMore = (TextView) convertView.findViewById(R.id.view_more);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (TopicPostGroupViewHolder) convertView.getTag();
        }

        // Group binding also receives the ExpandableListView, which child binding does not get.
        PostFeedHelper.bindPostViewHolder(mActivity, null, mDeleteListener, viewHolder,
                mPostDtoList.get(groupPosition), groupPosition, this, null, mExpandableListView,
                PostFeedHelper.FeedType.TOPIC_POSTS);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are just positions, which change when the post list
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true for every child, so each comment row can be selected.
        return true;
    }

    private enum PostAction {
        DELETE, REPORT_POST
    }

    @Override
    public void showProfileDetails(String userName) {
        // The user name is ignored. Every tap shows the same dialog.
        fadeScreenAndShowPopup();
    }

    /**
     * Fade the screen and display an Alert Dialog saying that user profiles are coming soon
     */
    private void fadeScreenAndShowPopup() {
        // Create the dialogBuilder object
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        // The dialog uses only string resources and a close button with no listener, which just
        // dismisses it.
        dialogBuilder.setTitle(R.string.feature_coming_soon);
        dialogBuilder.setMessage(R.string.user_profile_coming_soon);

        dialogBuilder.setPositiveButton(R.string.close, null);
        AlertDialog dialog = dialogBuilder.create();
        // The window attributes below are changed after show(), on the dialog's live window.
        dialog.show();

        // Fade screen
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dim amount runs from 0 (no dimming) to 1 (fully dark), so 0.7 darkens the screen
        // behind the dialog strongly.
        lp.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(lp);
        // Asks the window manager to blur what lies behind the dialog, on top of the dimming.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }
}
