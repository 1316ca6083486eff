/*
 * Shows one event occurrence and lets the user attend it, open its third-party registration link,
 * or leave it. onCreate reads the event, occurrence, activity type and place from either the
 * search cache or the My Events cache, using references passed in the launching intent. If the
 * event, occurrence or place is missing, it shows a toast and finishes. Otherwise loadUiData
 * builds the screen, either right away or later from onInitializationComplete. Two togglers are
 * kept in the same state, and that state decides whether the details fragment or the wall fragment
 * fills the central container. The action button's state decides what a tap does, and leaving goes
 * through a confirmation dialog that is reused.
 */
package com.obtenex.suspension_trainer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.dialog.EventDialog;
import com.obtenex.suspension_trainer.fragment.EventDetailsFragment;
import com.obtenex.suspension_trainer.fragment.WallPostEventFragment;
import com.obtenex.suspension_trainer.helper.DateHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.PlaceHelper;
import com.obtenex.suspension_trainer.helper.ToastHelper;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.obtenex.suspension_trainer.view.EventActionButton;
import com.obtenex.suspension_trainer.view.EventActionButton.DropDownListItem;
import com.obtenex.suspension_trainer.view.EventActionButton.EventActionBtnState;
import com.obtenex.suspension_trainer.view.ObservableScrollView;
import com.obtenex.suspension_trainer.view.TogglerView;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventActivity extends ObtenexActivity implements TogglerView.OnTogglerButtonClicked, EventActionButton.OnEventActionButtonClicked, EventDialog.ActionListener {
    public static final String EXTRA_EVENT_SELFREF = "EVENT_SELFREF";
    public static final String EXTRA_EVENT_OCCURRENCE_SELFREF = "EVENT_OCCURRENCE_SELFREF";
    /**
     * A VIEW intent that carries this extra skips the in-app browser redirect in startActivity and
     * goes to the default handling.
     */
    public static final String NOT_LINKIFY = "intent_not_linkify";
    /**
     * This extra must be present for onCreate to read anything. Its boolean value picks between
     * the search cache and the My Events cache.
     */
    public static final String EXTRA_EVENT_IS_FROM_SEARCH = "EVENT_IS_FROM_SEARCH";

    /**
     * Tag under which the dialog fragment is shown, so showEventDialog can find and remove an
     * earlier one.
     */
    private static final String DIALOG_EVENT = "eventDialog";

    private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

    private boolean mIsRegistrationEvent;
    private boolean mIsAttended;
    private TogglerView mStickyToggler;
    private TogglerView mCentralToggler;
    private Resources mRes;
    private EventListingV2_1Dto.EventOccurrenceDto mOccurrence;
    private EventActionButton mEventActionBtn;
    private EventListingV2_1Dto.ActivityTypeDto mActivityType;
    /**
     * Only used to tell the details fragment whether a My Events occurrence is in the past.
     */
    private EventViewType mEventType;
    private PlaceWithDistance mPlace;
    private EventListingV2_1Dto.EventDto mEvent;
    private boolean mIsEventFromSearch;
    private EventDialog mEventDialog;

    @Override
    boolean isShowingHamburger() {
        return false;
    }

    @Override
    protected boolean needDrawerNavigation() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadLayout(R.layout.event_screen);

        // These start as null, so an intent without the needed extras ends in the "Event Not
        // Found" path below.
        mEvent = null;
        mOccurrence = null;
        mActivityType = null;

        Intent eventIntent = getIntent();
        // All three extras must be present and both references non-null. Otherwise nothing is
        // looked up and the activity finishes below.
        if (eventIntent != null && eventIntent.hasExtra(EXTRA_EVENT_IS_FROM_SEARCH) && eventIntent.hasExtra(EXTRA_EVENT_SELFREF) && eventIntent.getStringExtra(EXTRA_EVENT_SELFREF) != null
                && eventIntent.hasExtra(EXTRA_EVENT_OCCURRENCE_SELFREF) && eventIntent.getStringExtra(EXTRA_EVENT_OCCURRENCE_SELFREF) != null) {
            String eventId = eventIntent.getStringExtra(EXTRA_EVENT_SELFREF);
            String occurrenceId = eventIntent.getStringExtra(EXTRA_EVENT_OCCURRENCE_SELFREF);

            mIsEventFromSearch = eventIntent.getBooleanExtra(EXTRA_EVENT_IS_FROM_SEARCH, false);

            if (mIsEventFromSearch) {
                // The occurrence is looked up on its own, but the activity type and place are only
                // looked up when the event was found. Search results are always shown as upcoming.
                mEvent = F7Manager.SearchEventsHelper.retrieveEvent(eventId);
                mOccurrence = F7Manager.SearchEventsHelper.retrieveEventOccurrence(occurrenceId);
                mActivityType = mEvent == null ? null : F7Manager.SearchEventsHelper.retrieveActivityType(mEvent.getActivityTypeRef());
                // The cast is required because onPrepareOptionsMenu reads the distance from the
                // place.
                mPlace = mEvent == null ? null : (PlaceWithDistance) F7Manager.SearchEventsHelper.retrievePlace(mEvent.getPlaceRef());
                mEventType = EventViewType.UPCOMING;
            } else {
                mEvent = F7Manager.MyEventsHelper.retrieveEvent(eventId);
                mOccurrence = F7Manager.MyEventsHelper.retrieveOccurrence(occurrenceId);
                mActivityType = mEvent == null ? null : F7Manager.MyEventsHelper.retrieveActivityType(mEvent.getActivityTypeRef());
                mPlace = mEvent == null ? null : (PlaceWithDistance) F7Manager.MyEventsHelper.retrievePlace(mEvent.getPlaceRef());
                // An occurrence counts as past when DateHelper finds that its start, in the
                // occurrence_datetime_format pattern, has already gone by.
                if (mOccurrence != null && DateHelper.isPastDate(this, mOccurrence.getStart().getDateTime(), R.string.occurrence_datetime_format)) {
                    mEventType = EventViewType.PAST;
                } else {
                    mEventType = EventViewType.UPCOMING;
                }
            }
        }

        // mActivityType may still be null here, because the toolbar code handles a missing type.
        if (mEvent == null || mOccurrence == null || mPlace == null) {
            ToastHelper.showToast(this, getLayoutInflater(), "Event Not Found", Toast.LENGTH_SHORT);

            finish();
        } else {
            // This flag drives the button state, the visible registration text, and forces the
            // details fragment in buildBottomView.
            mIsRegistrationEvent = mEvent.isThirdPartyRegistrationRequired();
            // When both flags are set, the action button treats attended as taking priority over
            // third-party registration. Attending is per occurrence, as Attend and Leave are.
            mIsAttended = F7Manager.MyEventsHelper.retrieveOccurrence(mOccurrence.getSelfRef()) != null;

            mRes = getResources();

            // While the splash loads the program, onInitializationComplete builds the screen.
            if (!isLoading()) {
                loadUiData();
            }
        }
    }

    @Override
    public void onInitializationComplete() {
        super.onInitializationComplete();
        // This is the second route into loadUiData, used when onCreate skipped it because the
        // program was still loading.
        loadUiData();
    }

    @Override
    ToolBarHelper.ToolBarType getToolBarType() {
        return ToolBarHelper.ToolBarType.TOOLBAR_CUSTOM;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        String eventName;

        // The title is "<activity type> <category>", or only the category when there is no
        // activity type.
        if (mActivityType == null) {
            eventName = mEvent.getEventCategoryName();
        } else {
            eventName = mActivityType.getName() + " " + mEvent.getEventCategoryName();
        }

        int nameSize = eventName.length();

        TextView textToolBar = (TextView) findViewById(R.id.txt_toolbar_event);
        textToolBar.setText(eventName);

        // Long titles are shrunk. For example, a 25-character name gets size 14, a 30-character
        // name gets size 12, and anything under 22 keeps the size from the layout.
        if (nameSize >= 22 && nameSize < 28) {
            textToolBar.setTextSize(14);
        } else if (nameSize >= 28) {
            textToolBar.setTextSize(12);
        }

        if (mActivityType != null) {
            ImageHelper.setImage(this, mActivityType.getWhiteImageRef(), (ImageView) findViewById(R.id.img_toolbar_event_activity_type), R.drawable.activity_icon_default);
        }

        // The custom toolbar has its own action view, and tapping it closes the screen.
        findViewById(R.id.txt_toolbar_event_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void loadUiData() {

        // Both togglers must be assigned here, before buildCentralView attaches listeners and
        // before the scroll listener uses them.
        mStickyToggler = (TogglerView) findViewById(R.id.toggler_event_sticky);
        mCentralToggler = (TogglerView) findViewById(R.id.toggler_event_central);

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll_event);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Once the scroll offset reaches the top of the central toggler, that toggler is
                // off screen, so the sticky copy is shown in its place. Scrolling back above it
                // reverses this. The visibility checks stop the swap from repeating on every
                // scroll event. For example, with the central top at 400, y=420 shows the sticky
                // toggler and y=380 brings the central one back.
                if (y >= mCentralToggler.getTop() && mStickyToggler.getVisibility() != View.VISIBLE) {
                    mStickyToggler.show();
                    mCentralToggler.hide();
                } else {
                    if (mCentralToggler.getTop() > y && mStickyToggler.getVisibility() == View.VISIBLE) {
                        mCentralToggler.show();
                        mStickyToggler.hide();
                    }
                }
            }
        });

        // top section
        buildTopView();
        // Order matters: buildCentralView sets the toggler listeners, and then buildBottomView
        // reads the central toggler's state to choose the first fragment.
        buildCentralView();
        buildBottomView();
    }

    private void buildTopView() {
        ImageHelper.setImage(this, (ImageView) findViewById(R.id.event_picture), R.drawable.placeholder, mEvent, mPlace);

        mEventActionBtn = (EventActionButton) findViewById(R.id.eab_event);
        if (mIsAttended) {
            mEventActionBtn.setState(EventActionBtnState.MULTI_ATTENDING);
        } else if (mIsRegistrationEvent) {
            mEventActionBtn.setState(EventActionBtnState.SINGLE_REGISTER);
        } else {
            mEventActionBtn.setState(EventActionBtnState.SINGLE_ATTEND);
        }
        mEventActionBtn.setOnEventActionButtonSelectedListener(this);

        ((TextView) findViewById(R.id.event_name)).setText(mEvent.getName());
        ((TextView) findViewById(R.id.event_time)).setText(DateHelper.formatForEvent(this, mOccurrence.getStart().getDateTime()));
    }

    private void buildBottomView() {
        // Registration events always show the details fragment, whatever the toggler state.
        if (mIsRegistrationEvent) {
            showCentralFragment(true);
        } else {
            TogglerView middleToggler = (TogglerView) findViewById(R.id.toggler_event_central);
            // FIRST_BUTTON means the details fragment; any other state shows the wall fragment.
            showCentralFragment(middleToggler.getCurrentState() == TogglerView.TogglerState.FIRST_BUTTON);
        }
    }

    /**
     * The fragment is replaced only when the container does not already hold the wanted type, so
     * toggling to the state already shown does not recreate it. When nothing needs replacing, the
     * transaction that was begun is never committed.
     */
    private void showCentralFragment(boolean showDetails) {
        Fragment centralFragment = getSupportFragmentManager().findFragmentById(R.id.event_fragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        boolean commit = false;

        if (showDetails && !(centralFragment instanceof EventDetailsFragment)) {
            commit = true;

            if (mIsEventFromSearch) {
                centralFragment = EventDetailsFragment.newInstanceForEventListing(mEvent.getSelfRef());
            } else {
                // Only the My Events path passes whether the occurrence is past; search results
                // use the event-listing factory.
                centralFragment = EventDetailsFragment.newInstanceForMyEvent(mEvent.getSelfRef(), mEventType == EventViewType.PAST);
            }
        } else if (!showDetails && !(centralFragment instanceof WallPostEventFragment)) {
            commit = true;
            centralFragment = new WallPostEventFragment();
        }

        if (commit) {
            fragmentTransaction.replace(R.id.event_fragment, centralFragment);
            fragmentTransaction.commit();
        }
    }

    private void buildCentralView() {
        // The registration description appears only for events that need third-party registration.
        TextView registration = (TextView) findViewById(R.id.txt_event_central_register);
        if (mIsRegistrationEvent) {
            registration.setVisibility(View.VISIBLE);
            registration.setText(mEvent.getThirdPartyRegistrationDescription());
        } else {
            registration.setVisibility(View.GONE);
        }

        mCentralToggler.setOnTogglerButtonClickListener(this);
        mStickyToggler.setOnTogglerButtonClickListener(this);

        // Both togglers are used as two-button switches between details and wall.
        mCentralToggler.hideThirdButton();
        mStickyToggler.hideThirdButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.event_screen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause, but the field is kept so showEventDialog can reuse the
        // same instance later.
        if (this.mEventDialog != null) {
            this.mEventDialog.dismiss();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The distance is written into the action view of the distance menu item, converted by
        // PlaceHelper from meters to a two-line miles label.
        if (this.mPlace != null) {

            MenuItem item = menu.findItem(R.id.distance);

            TextView distanceText = (TextView) MenuItemCompat.getActionView(item).findViewById(R.id.distance_text);
            distanceText.setText((PlaceHelper.metersToMilesOn2Lines(getApplicationContext(), mPlace.getDistance())));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Any dialog already under DIALOG_EVENT is removed in the same transaction, which is added to
     * the back stack. A single EventDialog is created once and then reused by resetting its type
     * and listener before each show.
     */
    private void showEventDialog(EventDialog.EventDialogType type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(DIALOG_EVENT);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        if (this.mEventDialog == null) {
            this.mEventDialog = EventDialog.newInstance(type, this);
        } else {
            this.mEventDialog.setType(type);
            this.mEventDialog.setActionListener(this);
        }
        this.mEventDialog.show(ft, DIALOG_EVENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTogglerButtonClicked(View v, TogglerView.TogglerState targetState) {
        // The clicked toggler's target state picks the fragment. The other toggler is then updated
        // to match, so whichever one is visible always shows the current choice.
        showCentralFragment(targetState == TogglerView.TogglerState.FIRST_BUTTON);

        if (v.getId() == mStickyToggler.getId()) {
            mCentralToggler.updateState(targetState);
        } else {
            mStickyToggler.updateState(targetState);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // VIEW intents, such as links opened from the event content, are sent to
        // WebBrowserActivity with the event name as the title. Intents that carry NOT_LINKIFY, and
        // intents with any other action, go through the normal startActivity.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.hasExtra(NOT_LINKIFY) == false) {
            final Intent webIntent = WebBrowserActivity.createIntentWithoutLoadingImage(this, mEvent.getName(), intent.getDataString());

            // When no browser intent can be built, nothing is started.
            if (webIntent != null) {
                startActivity(webIntent);
            }
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void onEventActionButtonDropDownItemClicked(View view, DropDownListItem item) {
        switch (item) {
            // Only removal is handled. It asks for confirmation first, and the removal itself
            // happens in onPositiveClicked.
            case REMOVE_FROM_MY_EVENTS:
                showEventDialog(EventDialog.EventDialogType.CONFIRMATION_LEAVING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventActionButtonClicked(View view, EventActionBtnState currentState) {
        switch (currentState) {
            case SINGLE_ATTEND:

                // The occurrence is saved to My Events together with its event, place and activity
                // type, and then the button switches to attending. mIsAttended is not changed
                // here; it is only read in buildTopView.
                F7Manager.MyEventsHelper.addEventToMyEvents(mEvent, mOccurrence, mPlace, mActivityType);

                // Update Action Button
                mEventActionBtn.setState(EventActionBtnState.MULTI_ATTENDING);
                break;
            case SINGLE_REGISTER:
                // Opens App Browser to open the link
                final Intent webIntent = WebBrowserActivity.createIntentWithoutLoadingImage(this, mEvent.getName(), mEvent.getThirdPartyRegistrationURL());

                if (webIntent != null) {
                    startActivity(webIntent);
                }
                break;
            // Tapping the button while attending only writes a log entry.
            case MULTI_ATTENDING:
                Log.e("EventActivity", "multi clicked");

                break;
        }
    }

    @Override
    public void onPositiveClicked(EventDialog.EventDialogType dialogType) {
        // Leaving removes the occurrence from My Events and resets the button to SINGLE_ATTEND.
        if (dialogType == EventDialog.EventDialogType.CONFIRMATION_LEAVING) {
            F7Manager.MyEventsHelper.removeEventFromMyEvents(mOccurrence);
            mEventActionBtn.setState(EventActionBtnState.SINGLE_ATTEND);
            showToast("Leaving Event");
        }

        if (dialogType != null) {
            // Every non-null dialog type is logged by name at error level, including
            // CONFIRMATION_LEAVING.
            this.mLogger.error(dialogType.name());
        }
    }

    @Override
    public void onNegativeClicked(EventDialog.EventDialogType dialogType) {
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Search results are always UPCOMING. My Events occurrences become PAST once their start time
     * has gone by.
     */
    private enum EventViewType {
        UPCOMING, PAST;
    }
}
