/*
 * Shows the topics screen as a swipeable pager of topic fragments with evenly spaced sliding tabs,
 * inside the top-level activity layout. While the screen is resumed, it receives notification
 * counts from the NotificationsAtRegularIntervals singleton and shows them on the badge view.
 * Favorite changes and refresh requests go to the first matching fragment held by the support
 * fragment manager. Like and unlike callbacks are passed to LikeButtonHelper.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.TopicsAdapter;
import com.obtenex.suspension_trainer.fragment.AllTopicsFragment;
import com.obtenex.suspension_trainer.fragment.FavoriteTopicsFragment;
import com.obtenex.suspension_trainer.helper.LikeButtonHelper;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.listener.OnFavoriteChangedListener;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.view.SlidingTabLayout;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;

public class TopicsActivity extends TopLevelActivity  implements NotificationsAtRegularIntervals.OnNotificationFetchListener, OnFavoriteChangedListener, LikeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContent(R.layout.events_tab_layout);

        initializeUI();
    }

    private void initializeUI() {

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TopicsAdapter adapter = new TopicsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and cleared to null in onPause, so the singleton calls
        // back into this activity only while it is in the foreground.
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(null);
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getResources().getString(R.string.topics_text));
    }

    @Override
    public void onNotificationFetch(String notification) {
        // The count arrives as text: "0" hides the badge, and any other value, such as "3", is
        // shown as given.
        if(!notification.equals("0")){
            mNotificationCount.setVisibility(View.VISIBLE);
            mNotificationCount.setText(notification);
        }
        else{
            mNotificationCount.setVisibility(View.GONE);
        }
       Log.d("TopicsActivity",notification);
    }

    // Reloads the list of the first AllTopicsFragment found
    public void refreshAllTopics() {

        // Only the first AllTopicsFragment found is reloaded; if none is held by the manager,
        // nothing happens.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AllTopicsFragment) {
                ((AllTopicsFragment) f).initializeListViewAndSetAdapter();
                break;
            }
        }
    }

    @Override
    public void onFavoriteChanged() {
        // If no FavoriteTopicsFragment is currently held by the manager, the change is not passed
        // on anywhere.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteTopicsFragment) {
                ((FavoriteTopicsFragment) f).checkTopics();
                break;
            }
        }
    }

    // Likes in the feed tab come back to this screen.
    @Override
    public void onLiked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentViewHolder, CommentDto commentDto) {
        // The view update is done by LikeButtonHelper; a failed like or unlike changes nothing on
        // this screen.
        LikeButtonHelper.onLiked(viewHolder, postDto, commentViewHolder, commentDto);
    }

    @Override
    public void onLikeFailed() {}

    @Override
    public void onUnliked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentViewHolder, CommentDto commentDto) {
        LikeButtonHelper.onUnliked(viewHolder, postDto, commentViewHolder, commentDto);
    }

    @Override
    public void onUnlikeFailed() {}
}
