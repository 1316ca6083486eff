/*
 * Shows one post and its comments in an ExpandableListView: the single group row is the post
 * itself, and its children are the post's comments in list order. Row binding is delegated to
 * PostFeedHelper, with the hosting activity cast to PostActivity, so the activity passed in must
 * be a PostActivity. Tapping the comment count or the view-more link first expands the group. Once
 * it is open, further taps start a background task that fetches the next page of comments, using
 * the current comment count as the offset, and prepends them through refreshList. A post with a
 * YouTube video id gets a player fragment on its first bind.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.helper.TopicPostsHelper;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.SpannableTextView;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The Adapter that defines the look of comment view page
 * <p/>
 * Holds the List for comments in a single group
 * <p/>
 */
public class PostListAdapter extends BaseExpandableListAdapter implements
		SpannableTextView.ClickableSpanListener, YouTubePlayer.OnInitializedListener {

	/**
	 * Blank constant
	 */
	private static final String BLANK = " ";

	/**
	 * Expandable List
	 */
	private ExpandableListView mExpandableListView;

	/**
	 * Current Context
	 */
	private Context mContext;

	/**
	 * Used as the fragment host and, cast to PostActivity, as the helper callbacks, the player
	 * listener, the keyboard opener and the progress owner.
	 */
	private ActionBarActivity mActivity;

	/**
	 * Post shown by this adapter
	 */
	private PostDto_v1_1 mPostDto;

	/**
	 * boolean val to check if the comments fetch task has finished or not
	 */
	private boolean mIsPostTaskFinished;

	/**
	 * Defines the fetched task to display further comments
	 */
	private FetchNextCommentsTask mFetchNextCommentsTask;

	/**
	 * Player fragments keyed by YouTube video id; an id already here gets no second player.
	 */
	private HashMap<String, YouTubePlayerSupportFragment> mVideoMap = new HashMap<>();

	public PostListAdapter(Context context, ActionBarActivity activityInstance, PostDto_v1_1 postDto, ExpandableListView expandableListView,
						   String topicName, String topicImageRef, OnPostAndCommentDeleteListener onAllCommentSelectedForDelete) {

		mContext = context;
		mActivity = activityInstance;
		mPostDto = postDto;
		mExpandableListView = expandableListView;

	}

	/**
	 * Puts the fetched comments ahead of the existing ones by appending the old list to the given
	 * one, which is modified and becomes the post's comment list. For example, fetched [c4, c5]
	 * with existing [c1, c2, c3] gives [c4, c5, c1, c2, c3]. notifyDataSetChanged then makes the
	 * list view rebind its rows.
	 */
	public void refreshList(final List<CommentDto> commentDto) {
		commentDto.addAll(mPostDto.getComments());
		mPostDto.setComments(commentDto);
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// groupPosition is ignored because there is only one group; the child index maps straight
		// to the comment list.
		return this.mPostDto.getComments().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 final boolean isLastChild, View rowView, ViewGroup parent) {

		ExpandedCommentsViewHolder commentsViewHolder;

		// The holder is built only for a freshly inflated row and kept in its tag, so recycled
		// rows skip the findViewById lookups.
		if (rowView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = infalInflater.inflate(R.layout.comments_child_view, null);

			commentsViewHolder = new ExpandedCommentsViewHolder(rowView);

			commentsViewHolder.mFirstProfilePic = (ImageView) rowView
					.findViewById(R.id.comment_profile_pic_first);

			commentsViewHolder.mFirstCommentator = (TextView) rowView
					.findViewById(R.id.commentator_name_first);

			commentsViewHolder.mFirstCommentTime = (TextView) rowView
					.findViewById(R.id.comment_time_first);

			commentsViewHolder.mFirstCommentMoreOptions = (ImageView) rowView
					.findViewById(R.id.more_options_first);

			commentsViewHolder.mLikeFirstCommentPic = (ImageView) rowView
					.findViewById(R.id.like_comment_first);

			commentsViewHolder.mFirstCommentLikeCount = (TextView) rowView
					.findViewById(R.id.like_count_first);



			// save the commentsViewHolder object in row view
			rowView.setTag(commentsViewHolder);

		} else {

			commentsViewHolder = (ExpandedCommentsViewHolder) rowView.getTag();

		}

		// PostFeedHelper sets all text, images and actions for the comment at childPosition; the
		// PostActivity casts throw ClassCastException if the activity is any other type.
		PostFeedHelper.bindCommentViewHolder(mActivity, (PostActivity) mActivity, (PostActivity) mActivity, commentsViewHolder,
				mPostDto, groupPosition, this, childPosition, PostFeedHelper.FeedType.SINGLE_POST);

		return rowView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every comment in the post is a child, so expanding the group shows the whole current
		// list.
		return mPostDto.getComments().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mPostDto;
	}

	@Override
	public int getGroupCount() {
		/* consisting of single group*/
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View rowView,
							 ViewGroup parent) {

		TopicPostGroupViewHolder viewHolder;

		// Same holder pattern as getChildView: the lookups happen once per inflated header row.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.like_comment_header, null);

			viewHolder = new TopicPostGroupViewHolder(rowView);

			viewHolder.mProfilePic = (ImageView) rowView.findViewById(R.id.profile_pic);
			viewHolder.mNameAndCategory = (TextView) rowView.findViewById(R.id.name_and_category);
			viewHolder.mPostSubject = (TextView) rowView.findViewById(R.id.post_subject);
			viewHolder.mPostBody = (TextView) rowView.findViewById(R.id.post_body);
			viewHolder.mTimeDisplay = (TextView) rowView.findViewById(R.id.time_display);
			viewHolder.mLikePostButton = (ImageView) rowView.findViewById(R.id.like_button);
			viewHolder.mCommentPostButton = (ImageView) rowView.findViewById(R.id.comments_button);
			viewHolder.mMoreOptions = (ImageView) rowView.findViewById(R.id.more_options);
			viewHolder.mLikeCount = (TextView) rowView.findViewById(R.id.like_count);
			viewHolder.mDash = (TextView) rowView.findViewById(R.id.dash);
			viewHolder.mCommentsCount = (TextView) rowView.findViewById(R.id.comments_count);
			viewHolder.mLikeCountLayout = (RelativeLayout) rowView.findViewById(R.id.like_count_layout);
			viewHolder.mCommentCountLayout = (RelativeLayout) rowView.findViewById(R.id.comments_count_layout);
			viewHolder.mViewMore = (TextView) rowView.findViewById(R.id.view_more);
			viewHolder.mPostImage = (ImageView)rowView.findViewById(R.id.post_image);
			viewHolder.mMediaContainer = (RelativeLayout)rowView.findViewById(R.id.media_container);

			// save the viewHolder object in row view
			rowView.setTag(viewHolder);

		} else {

			viewHolder = (TopicPostGroupViewHolder) rowView.getTag();

		}

		// Binds the shared post fields first; the lines after it then override the name styling
		// and set up this screen's own click handling.
		PostFeedHelper.bindPostViewHolder(mActivity, (PostActivity) mActivity,
				(PostActivity) mActivity, viewHolder,
				mPostDto, groupPosition, this, null, mExpandableListView, PostFeedHelper.FeedType.SINGLE_POST);

		// The first tap expands the single group; later taps, with the group already open, fetch
		// the next page unless a fetch is still running.
		View.OnClickListener expander=  new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mExpandableListView.isGroupExpanded(groupPosition)) {
					mExpandableListView.expandGroup(groupPosition);
				} else {
					if (mPostDto.getCommentCount() > Integer.valueOf(TopicPostsHelper.SINGLE_POST_COMMENT_SIZE)) {   /* Fetch next comments only if commentCount
							is more than the single post comment size */
						if (mFetchNextCommentsTask == null || mFetchNextCommentsTask.getStatus() == AsyncTask.Status.FINISHED) {
							// A new task is created each time because an AsyncTask instance can
							// run only once. The status check keeps two fetches from running
							// together, which would both read the same comment count and ask for
							// the same offset.
							mFetchNextCommentsTask = new FetchNextCommentsTask();
							mFetchNextCommentsTask.execute();
						}

					}
				}
			}
		};

		// The same listener object serves both the comment count area and the view-more link.
		viewHolder.mCommentCountLayout.setOnClickListener(expander);
		viewHolder.mNameAndCategory.setTextColor(mContext.getResources().getColor(R.color.obtenex_blue_two));
		viewHolder.mNameAndCategory.setTypeface(null, Typeface.BOLD);
		viewHolder.mNameAndCategory.setTextSize(16f);

		// With no more comments than the first page holds, there is nothing to page in, so the
		// view-more link is hidden instead of wired.
		if(mPostDto.getCommentCount() > Integer.valueOf(TopicPostsHelper.SINGLE_POST_COMMENT_SIZE)){
			viewHolder.mViewMore.setOnClickListener(expander);
		}else {
			viewHolder.mViewMore.setVisibility(View.GONE);
		}

		if (mPostDto != null) {

			PostDto_v1_1 post = mPostDto;

			// The literal string "null" is treated like a missing image reference, and the image
			// view is hidden.
			if(post.getImageRef() != null && !"null".equals(post.getImageRef())){
				viewHolder.mPostImage.setVisibility(View.VISIBLE);
				ImageHelper.setImage(mContext, post.getImageRef(), viewHolder.mPostImage,
						R.drawable.transparent, ImageHelper.ImageType.EVENT_IMAGE);
			}else{
				viewHolder.mPostImage.setVisibility(View.GONE);
			}

				// getGroupView runs again on every layout pass and rebind, so the map check keeps
				// a second player fragment from being added for the same video.
				if(post.getYouTubeVideoId() != null && post.getYouTubeVideoId().length() != 0
						&& !mVideoMap.containsKey(post.getYouTubeVideoId()))
				{
					// The first bind with a video id commits a player fragment into media_container
					// and registers it with PostActivity and mVideoMap.
					FragmentManager fragmentManager =  mActivity.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					YouTubePlayerSupportFragment youTubePlayerFragment =YouTubePlayerSupportFragment.newInstance();

					Bundle videoIdInfo = new Bundle();
					videoIdInfo.putString("VideoId", post.getYouTubeVideoId());

					youTubePlayerFragment.setArguments(videoIdInfo);

					// The fragment goes into the view with id media_container; commit is
					// asynchronous, so the fragment attaches after this method returns.
					fragmentTransaction.add(R.id.media_container, youTubePlayerFragment, "HELLO");
					fragmentTransaction.commit();

					((PostActivity) mActivity).setPlayer(post.getYouTubeVideoId(), rowView);

					// Initialization results go to PostActivity, not to this adapter's own
					// OnInitializedListener methods.
					youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", (PostActivity) mActivity);
					mVideoMap.put(post.getYouTubeVideoId(), youTubePlayerFragment);


				}


				// Overwrites the name field set by the helper's bind with the first and last name
				// joined by a space.
				String fullName = post.getFirstName() + " " + post.getLastName();
				viewHolder.mNameAndCategory.setText(fullName);


			// Tapping the comment button opens the keyboard in PostActivity instead of leaving the
			// screen.
			viewHolder.mCommentPostButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((PostActivity) mActivity).showKeyboard();
				}
			});
		}

		return rowView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and comments can be prepended, so an id does not stay tied to one
		// comment.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Span clicks that would show a profile are ignored on this screen.
	 */
	@Override
	public void showProfileDetails(String senderUserName) {

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

	}

	/**
	 * Loads the next page of comments off the UI thread and merges it on the UI thread when done.
	 */
	class FetchNextCommentsTask extends AsyncTask<String, Void, List<CommentDto>> {



        @Override
		protected List<CommentDto> doInBackground(String... strings) {
			List<CommentDto> commentDto = null;

			// Any exception leaves the result null, which onPostExecute reports the same way as an
			// empty page.
			try {
				if (!isCancelled()) {

					// The offset is the number of comments already loaded, sent as a string; with
					// 10 comments shown, the request passes "10".
					commentDto = F7Manager.TopicPostsHelper.getNextComments(mPostDto.getSelfRef(), String.valueOf(mPostDto.getComments().size()));
				}


			} catch (Exception ex) {
			}

			return commentDto;
		}

		@Override
		protected void onPostExecute(List<CommentDto> commentDtos) {
			super.onPostExecute(commentDtos);

			// Null and empty results both show the no-more-comments toast; otherwise the page is
			// prepended through refreshList.
			if (commentDtos != null && commentDtos.size() != 0) {
				refreshList(commentDtos);
			} else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.no_more_comments), Toast.LENGTH_LONG).show();
			}

			// The progress indicator is dismissed on every completion, whatever the result.
			mIsPostTaskFinished = true;
			((PostActivity)mActivity).dismissProgress();

		}
	}
}
