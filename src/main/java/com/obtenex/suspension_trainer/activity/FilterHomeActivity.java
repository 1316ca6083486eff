/*
 * Runs a filter screen that is opened for a result in one of two modes: events, with a radius seek
 * bar and an activity type list, or locker room, with a product group list. Callers build the
 * launch intent with one of the static factory methods. onCreate reads the mode, loads the
 * matching layout and data, and then sets up the shared list. Taps on the list and seek bar
 * releases only write into a pending Bundle, which is returned when the toolbar apply text is
 * tapped. The adapter keeps position 0 for a "no selection" row, so list indexes are shifted by
 * one throughout.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.FilterHomeAdapter;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.view.DividerItemDecoration;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.ArrayList;
import java.util.List;

public class FilterHomeActivity extends ObtenexActivity {

    /**
     * The mode travels in the intent as a Serializable extra and picks the layout, the data and
     * the click handler.
     */
    public static enum FilterType {
        EVENT_FILTER,
        LOCKER_ROOM_FILTER
    }

    public static final int ACTIVITY_FOR_RESULT_CODE = 333;

    /**
     * Sentinel stored instead of null in both the launch extras and the result bundle, meaning the
     * "no selection" row.
     */
    public static final String NO_ITEM_SELECTED = "no_item_selected";

    /**
     * Keys of the result bundle. The radius is stored as a String holding the number of miles, not
     * as an int.
     */
    public static final String FILTER_BUNDLE_RADIUS = "filter_bundle_radius";
    public static final String FILTER_BUNDLE_ACTIVITY_TYPE_SELECTED = "filter_bundle_activity_type_selected";
    public static final String FILTER_BUNDLE_PRODUCT_GROUP_SELECTED = "filter_bundle_product_group_selected";

    private static final String EXTRA_FILTER_TYPE = "filter_home_activity_filter_type";
    private static final String EXTRA_EVENT_RADIUS = "filter_home_activity_event_radius";
    private static final String EXTRA_EVENT_SELECTED_AT = "filter_home_activity_event_selected_activity_type";
    private static final String EXTRA_LOCKER_ROOM_SELECTED_PG_NAME = "filter_home_activity_locker_room_selected_product_group";

    /**
     * Seek bar progress starts at 0, so radius = progress + MINIMUM_RADIUS_VALUE; for example,
     * radius 25 maps to progress 24.
     */
    private static final int MINIMUM_RADIUS_VALUE = 1;
    private static final int DEFAULT_RADIUS = 25;

    private TextView mTxtRadius;
    private SeekBar mSBRadius;
    private RecyclerView mRecycler;

    private List<FilterItem> mProductGroups;
    private FilterHomeAdapter mAdapter;
    private FilterType mFilterType;
    private int mRadius;
    private int mSelectedListPosition;
    private String mTitle;
    private Bundle mResultToApply;
    private ArrayList<EventListingV2_1Dto.ActivityTypeDto> mActivityTypes;

    /**
     * A null activity type is replaced by the sentinel, so the extra is always present when the
     * screen reads it.
     */
    public static Intent createIntentForEventFilter(Activity activity, int radius, String selectedActivityType) {
        Intent intent = new Intent(activity, FilterHomeActivity.class);
        intent.putExtra(EXTRA_FILTER_TYPE, FilterType.EVENT_FILTER);
        intent.putExtra(EXTRA_EVENT_RADIUS, radius);
        intent.putExtra(EXTRA_EVENT_SELECTED_AT,
                (selectedActivityType != null) ? selectedActivityType : NO_ITEM_SELECTED);
        return intent;
    }

    public static Intent createIntentForLockerRoomFilter(Activity activity, String selectedProductGroup) {
        Intent intent = new Intent(activity, FilterHomeActivity.class);
        intent.putExtra(EXTRA_FILTER_TYPE, FilterType.LOCKER_ROOM_FILTER);
        intent.putExtra(EXTRA_LOCKER_ROOM_SELECTED_PG_NAME,
                (selectedProductGroup != null) ? selectedProductGroup : NO_ITEM_SELECTED);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds only the filters the user actually touched; untouched filters are absent from the
        // returned extras.
        mResultToApply = new Bundle();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Any value other than EVENT_FILTER, including a missing extra that yields null, falls
            // through to the locker room branch.
            mFilterType = (FilterType)intent.getSerializableExtra(EXTRA_FILTER_TYPE);
            if (mFilterType == FilterType.EVENT_FILTER) {
                setActivityContent(R.layout.filter_home_events_screen);

                initEventFilterData();
                initEventFilterUI();
                // onToolBarReady reads mTitle to fill the toolbar title.
                mTitle = "Filter Events";

            } else {
                setActivityContent(R.layout.filter_home_locker_screen);

                initLockerRoomFilterData();
                initLockerRoomFilterUI();
                mTitle = "Jump to Category";
            }
        }

    }

    //TOOL BAR CODE
    @Override
    ToolBarHelper.ToolBarType getToolBarType() {
        return ToolBarHelper.ToolBarType.TOOLBAR_CUSTOM;
    }

    @Override
    public void onToolBarReady() {

        // The close icon finishes without calling setResult, so pending choices in mResultToApply
        // are discarded.
        findViewById(R.id.img_toolbar_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTitle = (TextView)findViewById(R.id.txt_toolbar_filter);
        txtTitle.setText(mTitle);

        TextView txtApply = (TextView)findViewById(R.id.txt_toolbar_filter_apply);
        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish();
            }
        });

    }

    @Override
    protected boolean needDrawerNavigation() {
        return false;
    }

    @Override
    boolean isShowingHamburger() {
        return false;
    }

    /**
     * Reuses the launch intent, so the original extras go back to the caller together with the
     * chosen filter keys.
     */
    private void setResultAndFinish() {
        Intent intent = getIntent();
        intent.putExtras(mResultToApply);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initLockerRoomFilterData() {
        mProductGroups = new ArrayList<>();

        // Get preselected product group name from intent
        String preSelectedPG = getIntent().getStringExtra(EXTRA_LOCKER_ROOM_SELECTED_PG_NAME);

        // By default don't select any of the elements in the list
        mSelectedListPosition = -1;

        // Get the product list
        List<ProductWithGroupRef> products = F7Manager.LockerRoomHelper.getProfileProducts();

        List<String> imageRefs = new ArrayList<>();
        List<String> group = new ArrayList<>();
        // Populate product group list, one item per distinct group name
        for (ProductWithGroupRef pwg : products) {

            // Groups are deduplicated by name; the first product seen in each group supplies that
            // row's image reference.
            if (!group.contains(pwg.getGroupName())) {
                group.add(pwg.getGroupName());
                mProductGroups.add(new FilterItem(pwg.getGroupName(), pwg.getImageRef()));
                // Adapter position 0 is the "no selection" row, so the new row's position is
                // the list size.
                if (pwg.getGroupName().equals(preSelectedPG)) {
                    // Example: if the preselected group is the third distinct group, the size is 3
                    // here, which is its adapter position after the "no selection" row.
                    mSelectedListPosition = mProductGroups.size();
                }
            }

        }

    }

    private void initLockerRoomFilterUI() {

        // Setup the adapter
        mAdapter = new FilterHomeAdapter(
                mFilterType,
                mProductGroups,
                null,
                mSelectedListPosition,
                mOnProductGroupClicked,
                this);

        // General code for events and locker room
        initCommomUI();
    }

    private void initEventFilterData() {

        mActivityTypes = new ArrayList<>();
        // A null list from the helper leaves mActivityTypes empty, so the adapter gets a list and
        // never null.
        if (F7Manager.SearchEventsHelper.getActivityTypes() != null) {
            mActivityTypes.addAll(F7Manager.SearchEventsHelper.getActivityTypes());
        }

        // Localize init values from intent extras
        mRadius = getIntent().getIntExtra(EXTRA_EVENT_RADIUS, DEFAULT_RADIUS);

        String selectedATRef = getIntent().getStringExtra(EXTRA_EVENT_SELECTED_AT);


        // By default don't select any of the elements in the list
        mSelectedListPosition = -1;

        // Null, empty or sentinel values keep the selection at -1, so no row is highlighted.
        if (selectedATRef != null &&
                !selectedATRef.isEmpty() &&
                !selectedATRef.equals(NO_ITEM_SELECTED)) {

            // Check if the activity type is the preselected one
            for(EventListingV2_1Dto.ActivityTypeDto at : mActivityTypes) {

                if (at.getSelfRef().equals(selectedATRef)) {

                    // Shifted by one for the "no selection" row; for example, the first activity
                    // type becomes adapter position 1. If several types share the same reference,
                    // the last match wins.
                    mSelectedListPosition = mActivityTypes.indexOf(at) + 1;
                }
            }
        }

    }

    private void initEventFilterUI() {

        // Setup the seek bar
        mSBRadius = (SeekBar)findViewById(R.id.seekbar_filter_event_radius);
        // The listener is attached, and mTxtRadius is found, before setProgress runs, so a change
        // of progress made by setProgress updates the radius label through onProgressChanged.
        mSBRadius.setOnSeekBarChangeListener(mOnSeekBarChanged);

        mTxtRadius = (TextView)findViewById(R.id.txt_seekbar_filter_event_radius);

        // Setting the initial progress does not write FILTER_BUNDLE_RADIUS; only a user touch
        // release does that.
        mSBRadius.setProgress((mRadius - MINIMUM_RADIUS_VALUE));

        // Setup the adapter
        mAdapter = new FilterHomeAdapter(
                mFilterType,
                null,
                mActivityTypes,
                mSelectedListPosition,
                mOnActivityTypeClicked,
                this);

        // General code for events and locker room
        initCommomUI();
    }

    /**
     * Shared by both modes and called after each mode has built mAdapter, which must not be null
     * here.
     */
    private void initCommomUI() {

        // Find all the views
        mRecycler = (RecyclerView)findViewById(R.id.recycler_filter_home);

        // Setup the list
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new DividerItemDecoration(this,
                1, .0f));
        mRecycler.setAdapter(mAdapter);

    }

    private ObtenexViewHolderBase.OnItemClicked mOnActivityTypeClicked = new ObtenexViewHolderBase.OnItemClicked() {
        @Override
        public void onItemClicked(View view, int position) {

            // Position 0 is the "no selection" item, so the list index is shifted by one

            // Select the new item changed
            mAdapter.notifySelectedItemChanged(position);

            // Select as active activity type the one clicked
            String value;
            // Maps the adapter position back to a list index: position 0 sends the sentinel and
            // position n reads element n - 1.
            if (position > 0) {
                value = mActivityTypes.get(position - 1).getSelfRef();
            } else {
                value = NO_ITEM_SELECTED;
            }

            mResultToApply.putString(FILTER_BUNDLE_ACTIVITY_TYPE_SELECTED, value);

        }
    };

    private ObtenexViewHolderBase.OnItemClicked mOnProductGroupClicked = new ObtenexViewHolderBase.OnItemClicked() {
        @Override
        public void onItemClicked(View view, int position) {

            // Select the new item changed
            mAdapter.notifySelectedItemChanged(position);

            // Select as active product group the one clicked
            String value;
            if (position > 0) {
                // Same shift as for activity types; the group name, not an image reference, is
                // returned to the caller.
                value = mProductGroups.get(position-1).groupName;
            } else {
                value = NO_ITEM_SELECTED;
            }

            mResultToApply.putString(FILTER_BUNDLE_PRODUCT_GROUP_SELECTED, value);
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs on every progress change, whether from the user or from code, so the label
            // always shows progress + 1.
            mTxtRadius.setText(getSeekBarValue(seekBar) + " miles");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // With bundle convert to string
            mResultToApply.putString(FILTER_BUNDLE_RADIUS, getSeekBarValue(seekBar));

        }
    };

    /**
     * A null seek bar falls back to the default_radius resource. Otherwise progress 24 gives "25".
     */
    private String getSeekBarValue(SeekBar seekBar) {
        // Get the value from one integer less of the seek bar,
        // because the seek bar always starts from 0
        return String.valueOf((seekBar == null) ?getResources().getInteger(R.integer.default_radius) :
                seekBar.getProgress() + MINIMUM_RADIUS_VALUE);
    }

    /**
     * Non-static inner class holding one row of the locker room list: the group name and the image
     * reference of the first product found in that group.
     */
    public class FilterItem {
        public String groupName;
        public String imageRef;

        public FilterItem(String groupName, String ref) {
            this.groupName = groupName;
            this.imageRef = ref;
        }

    }

}
