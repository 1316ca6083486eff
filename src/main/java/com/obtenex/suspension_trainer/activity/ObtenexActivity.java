/*
 * Base activity for the app's screens: it shows a splash fragment until the training program is
 * loaded, then places the requested layout inside a slide-out navigation drawer with a bottom tab
 * bar. A subclass calls loadLayout; if the program is loaded the layout is set at once, otherwise
 * its id is stored and onInitializationComplete applies it later. Toolbar setup runs from onStart,
 * or from onInitializationComplete while loading; it then calls onToolBarReady, which builds the
 * drawer once. Drawer items and bottom tabs share one click handler. On each resume, notification
 * extras in the current intent are shown as a push dialog and the matching local poke is marked
 * read.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.dao.LocalPokeDAO;
import com.obtenex.suspension_trainer.dialog.PushDialog;
import com.obtenex.suspension_trainer.fragment.SplashFragment;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.listener.InitializationListener;
import com.obtenex.suspension_trainer.listener.OnOpeningFromNotification;
import com.obtenex.suspension_trainer.listener.OnProStatusFoundListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;
import com.splunk.mint.Mint;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ObtenexActivity extends AnalyticsActivity implements InitializationListener, OnOpeningFromNotification, DialogInterface.OnDismissListener,
		View.OnClickListener, OnProStatusFoundListener {
	private final Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");
	protected ActionBarDrawerToggle mDrawerToggle;
	protected DrawerLayout mDrawerLayout;
	protected ImageView mToggleImage;
	protected TextView mNotificationCount;

	private ToolBarHelper mToolBarHelper;

	/**
	 * Layout id stored by loadLayout while the splash is showing; onInitializationComplete applies
	 * it.
	 */
	private int mLayoutId;
	/**
	 * True from the moment the splash is shown until initialization completes. While set, onStart
	 * skips toolbar setup and isDrawerReady returns false.
	 */
	private boolean mIsLoading;

	private ImageView mTopics;
	private ImageView mResources;
	private ImageView mHome;
	private ImageView mProfile;

	private ViewGroup mMainContainer;
	/**
	 * Screen width in pixels, read in onCreate and used by the drawer slide to size the vertical
	 * padding of the main content.
	 */
	private int mWidth;

	/**
	 * Restore-purchases drawer item; it is greyed once pro is enabled, both on resume and after a
	 * successful restore.
	 */
	private TextView mRestore;
	/**
	 * Shifts the main content and the toggle icon while the drawer slides.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// Example: screen 1080, drawer 800, offset 0.5 gives top and bottom padding of (280 *
			// 0.5) = 140, a left margin of 400 and a right margin of -400. The content moves
			// sideways with the drawer and shrinks vertically.
			int width = drawerView.getWidth();

			int bottom = (int) ((mWidth - width) * slideOffset);
			int top = (int) ((mWidth - width) * slideOffset);

			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mMainContainer.getLayoutParams();
			params.rightMargin = -(int) (width * slideOffset);
			params.leftMargin = (int) (width * slideOffset);

			mMainContainer.setLayoutParams(params);
			mMainContainer.setPadding(0, top, 0, bottom);

			if (isShowingHamburger()) {
				// At full open (offset 1) the icon gets a left padding of -10 and a right padding
				// of 10 pixels. When closed, both are 0.
				int rightPad = -(int) ((slideOffset * 10));
				int leftPad = (int) ((slideOffset * 10));
				mToggleImage.setPadding(rightPad, 0, leftPad, 0);
			}
		}

		@Override
		public void onDrawerOpened(View drawerView) {

		}

		@Override
		public void onDrawerClosed(View drawerView) {

		}

		@Override
		public void onDrawerStateChanged(int newState) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AnalyticsActivity has already started the Mint session and sent the screen view.
		Mint.addURLToBlackList("www.youtube.com");

		// Reads the width here so it is ready before any drawer slide event.
		getScreenDimensions();
	}

	/**
	 * With a drawer, the layout is inflated into the drawer shell's activity_container; otherwise
	 * it becomes the whole content. All tabs are set inactive before the current one is activated,
	 * so this order must stay.
	 */
	protected void setActivityContent(int layoutId) {
		if (isDrawerReady()) {
			setContentView(R.layout.layout_drawer);

			ViewGroup root = (ViewGroup) findViewById(R.id.activity_container);
			getLayoutInflater().inflate(layoutId, root);

		} else {
			setContentView(layoutId);
		}

		initializeBottomBarAndSetListener();
		setAllFade();
		setActiveIconAsPerScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While loading, toolbar setup is left to onInitializationComplete, which calls
		// initToolBar itself.
		if (!isLoading()) {
			initToolBar();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// onNewIntent replaces the intent, so a notification delivered to a running activity is
		// handled here on the next resume.
		if (checkIfComingFromNotification(getIntent())) {
			handleNotificationIntent(getIntent().getExtras());
		}
		if (mRestore != null && FeatureHelper.getInstance().isProEnabled()) {
			mRestore.setTextColor(getResources().getColor(R.color.drawer_gray));
		}
	}

	/**
	 * Creates a new helper on each call. It then hands off to onToolBarReady, which builds the
	 * drawer by default.
	 */
	private void initToolBar() {
		mToolBarHelper = new ToolBarHelper(getToolBarType(), this);
		if (isShowingHamburger()) {
			mToolBarHelper.setIconToSimpleBar(getResources().getDrawable(R.drawable.hamburger));
		}
		onToolBarReady();
	}

	public ToolBarHelper getToolBar() {
		return mToolBarHelper;
	}

	/**
	 * Child classes may override this method and do something specific in their class.
	 */
	public void onToolBarReady() {
		buildDrawer();
	}

	/**
	 * For TOOLBAR_CUSTOM no toggle icon is fetched or wired, so mToggleImage stays unset.
	 */
	private void initDrawer() {
		mDrawerLayout = getDrawerLayout();
		mMainContainer = getMainContainer();
		if (getToolBarType() != ToolBarHelper.ToolBarType.TOOLBAR_CUSTOM) {
			mToggleImage = mToolBarHelper.getIcon();
			mToggleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					onToogleIconClicked((ImageView) v, mDrawerLayout);
				}
			});
		}
	}

	/**
	 * Opens the start drawer, or closes all drawers if it is already open.
	 */
	protected void onToogleIconClicked(final ImageView icon, final DrawerLayout drawerLayout) {
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	/**
	 * Package-private defaults that subclasses may override to change the toolbar type or the
	 * drawer and content views.
	 */
	ToolBarHelper.ToolBarType getToolBarType() {
		return ToolBarHelper.ToolBarType.TOOLBAR_SIMPLE;
	}

	DrawerLayout getDrawerLayout() {
		return (DrawerLayout) findViewById(R.id.drawer_layout);
	}

	ViewGroup getMainContainer() {
		return (ViewGroup) findViewById(R.id.main_content);
	}

	abstract boolean isShowingHamburger();

	/**
	 * Builds navigation drawer with all required actions.
	 */
	protected void buildDrawer() {
		if (mDrawerLayout == null) {
			initDrawer();
			attachNavigationDrawer();
		}
	}

	protected abstract boolean needDrawerNavigation();
	
	/**
	 * Layouts without a bottom bar give null views; listeners are attached only when all four tabs
	 * exist.
	 */
	private void initializeBottomBarAndSetListener(){
		 mHome = (ImageView) findViewById(R.id.nav_bar_home);
		 mTopics = (ImageView) findViewById(R.id.nav_bar_topics);
		 mResources = (ImageView) findViewById(R.id.nav_bar_resources);
		 mProfile = (ImageView) findViewById(R.id.nav_bar_profile);
		 mNotificationCount = (TextView) findViewById(R.id.notification_count);
		 
		 if(mHome != null && mTopics != null && mResources != null && mProfile != null)
		 {
			 setBottomBarListener();	 
		 }
		 
	}
	
	private void setBottomBarListener()
    {
		mHome.setOnClickListener(this);
		mTopics.setOnClickListener(this);
		mResources.setOnClickListener(this);
		mProfile.setOnClickListener(this);
    }
	
	/**
	 * Sets up the navigation drawer toggle and the drawer item listeners.
	 */
	void attachNavigationDrawer() {
		if (isShowingHamburger()) {
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
					R.string.drawer_close);
		}
		// transparent scrim over the main content
		mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

		mDrawerLayout.setDrawerListener(mDrawerListener);

		findViewById(R.id.nav_drawer_home).setOnClickListener(this);
		findViewById(R.id.nav_drawer_popular).setOnClickListener(this);
		findViewById(R.id.nav_drawer_settings).setOnClickListener(this);
		findViewById(R.id.nav_drawer_contact).setOnClickListener(this);
		findViewById(R.id.nav_drawer_restore).setOnClickListener(this);

		mRestore = (TextView) findViewById(R.id.nav_drawer_restore);
	}

	/**
	 * Intercepts all layout loading request coming from concrete activities and check if the app is loaded,
	 * show splash fragment if not or show requested layout otherwise.
	 * @param layoutId
	 */
	protected void loadLayout(int layoutId) {
		if (F7Manager.TrainingProgramHelper.isLoaded()) {
			mLogger.error("ObtenexActivity.loadLayout: training program has been loaded, so loading requested layout");
			setActivityContent(layoutId);
		} else {
			mLogger.error("ObtenexActivity.loadLayout: training program has not been loaded, so loading splash fragment");
			// Keeps the id so onInitializationComplete can load it after the splash.
			mIsLoading = true;
			mLayoutId = layoutId;
			setContentView(R.layout.splash_screen);
			// The splash goes into onboarding_frame, the same id onInitializationComplete uses to
			// find and remove it.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.onboarding_frame, new SplashFragment())
					.commit();
		}
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	@Override
	public void onInitializationComplete() {
		onInitializationComplete(false);
	}

	/**
	 * This method gets called every time initialization is complete.
	 * It removes splash fragment and show requested by subclass's layout.
   * If skip is set, the requested layout is not loaded.
	 */
	@Override
	public void onInitializationComplete(boolean skip) {
		mLogger.error("ObtenexActivity.onInitializationComplete: loading originally requested layout");
		mIsLoading = false;
		final SplashFragment frag = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.onboarding_frame);

		// do cleanup
		if (frag != null) {
			getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
		}
		if (!skip) {
      setActivityContent(mLayoutId);
		}
		initToolBar();
		if (isShowingHamburger()) {
			syncDrawerToggleState();
		}
	}

	@Override
	public void onClick(View v) {
		mDrawerLayout.closeDrawers();
    Intent browserIntent;

		switch (v.getId()) {

			case R.id.nav_drawer_home:
				ActivityHelper.showHomeActivity(this);
				break;

			case R.id.nav_bar_home:
        ActivityHelper.showHomeActivity(this);
				break;
				
			case R.id.nav_bar_topics:
        ActivityHelper.showTopicsActivity(this);
				break;
				
			case R.id.nav_bar_resources:
        ActivityHelper.showLibraryActivity(this);
        break;
				
			case R.id.nav_bar_profile:
        // Profile page for social users.
        if (F7Manager.PrefsHelper.getIsSocialUser()) {
	        ActivityHelper.showProfileActivity(this);
        } else {
          // Users who are not social users go to sign-in first, with request code SIGN_IN.
          startActivityForResult(new Intent(this, SignInActivity.class), RequestCodes.SIGN_IN);
        }
	      break;

			case R.id.nav_drawer_popular:
				ActivityHelper.showOtherAppsActivity(this);
				break;

			case R.id.nav_drawer_settings:
				ActivityHelper.showSettingsActivity(this);
				break;

			case R.id.nav_drawer_contact:
        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.workout-company.example/contact"));
				startActivity(browserIntent);
				break;

			case R.id.nav_drawer_restore:
				// Queries pro status only when it is not already enabled. The outcome comes back
				// through onProStatusChecked.
				if (!FeatureHelper.getInstance().isProEnabled()) {
					FeatureHelper.getInstance().getProStatus(this, this);
				}
				break;

			default:
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code SIGN_IN: sign-in from the profile tab; once signed in, the profile opens.
		if (requestCode == RequestCodes.SIGN_IN && resultCode == RESULT_OK) {
			ActivityHelper.showProfileActivity(this);
		}
	}

	private void getScreenDimensions() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mWidth = displaymetrics.widthPixels;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isShowingHamburger()) {
			syncDrawerToggleState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isShowingHamburger()) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	protected void syncDrawerToggleState() {
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onNewIntent(Intent intent){
		setIntent(intent);
	}

	@Override
	public boolean checkIfComingFromNotification(final Intent intent) {
		// A notification launch is recognised only by the presence of the notification_intent
		// extra, whatever its value.
		return intent != null && intent.hasExtra("notification_intent");
	}

	@Override
	public void handleNotificationIntent(Bundle extras) {
		if (extras.containsKey("popupTitle") && !extras.getString("popupTitle").isEmpty()) {
			String secondButtonText = null;
			String action = "";
			String confirmText = "OK";
			String landingPage = null;
			String url = null;

			if (extras.getString("popupLandingScreen") != null) {
				landingPage = extras.getString("popupLandingScreen");
			}

			if (extras.containsKey("popupAction") && !extras.getString("popupAction").isEmpty()) {
				action = extras.getString("popupAction");
				secondButtonText = "CANCEL";
				if (extras.getString("popupAction").contains(PokePushPayLoadDtoV2_0.PopupActionType.SHOW_WEB_VIEW.toString())) {
					url = extras.getString("webViewUrl");
				}
				confirmText = "SHOW ME";
			}

			final PushDialog dlg = PushDialog.newInstance(this,
			                                              extras.getString("popupTitle"),
			                                              extras.getString("popupMessage"),
			                                              confirmText,
			                                              secondButtonText,
			                                              extras.getString("imageRef"),
			                                              action,
			                                              landingPage,
			                                              url);

			dlg.show(getSupportFragmentManager(), "push message");
		}

		final LocalPokeDAO dao = new LocalPokeDAO(ObtenexActivity.this);
		try {
			dao.open();
		} catch (SQLException e) {
			e.printStackTrace();
			// Returning here skips the popupTitle reset below, so the popup can appear again on
			// the next resume.
			return;
		}

		try {
			final LocalPoke poke = dao.findPoke(extras.getString("selfRef"));
			if (poke !=null) {
				dao.markPokeHasBeenRead(poke);
			}
		} finally {
			dao.close();
		}
		// Clearing the title makes the popup check fail on later resumes while the intent still
		// carries notification_intent. The poke lookup still runs each time.
		getIntent().putExtra("popupTitle", "");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Resets all four tabs to their inactive icons before setActiveIconAsPerScreen marks one.
	 */
	private void setAllFade()
	{
		if(mHome != null && mTopics != null && mResources != null && mProfile != null )
		{
			mHome.setImageResource(R.drawable.bottom_tabs_home_inactive);
			mTopics.setImageResource(R.drawable.bottom_tabs_topics_inactive);
			mResources.setImageResource(R.drawable.bottom_tabs_libraries_inactive);
			mProfile.setImageResource(R.drawable.bottom_tabs_profile_inactive);
			
		}
	}
	
	/**set active icon on the bottom bar
	 * 
	 */
	private void setActiveIconAsPerScreen()
	{
		if( this.getClass() ==  HomeActivity.class)
			{
				if(mHome != null)
				mHome.setImageResource(R.drawable.bottom_tabs_home_active);
			}
		else if( this.getClass() == LibraryActivity.class)
			{
				if(mResources != null)
				mResources.setImageResource(R.drawable.bottom_tabs_libraries_active);
			}
		else if( this.getClass() == TopicsActivity.class)
			{
				if(mTopics != null)
				mTopics.setImageResource(R.drawable.bottom_tabs_topics_active);
			}
		else if (this.getClass() == NewNotificationCenterActivity.class)
			{
			if(mProfile != null)
				mProfile.setImageResource(R.drawable.bottom_tabs_profile_active);
			}
	}

	/**
	 * A drawer shell is used only when the subclass wants one and the splash is not showing.
	 */
	public boolean isDrawerReady() {
		return needDrawerNavigation() && !mIsLoading;
	}

	@Override
	public void onProStatusChecked() {
		if (FeatureHelper.getInstance().isProEnabled()) {
			F7Manager.UserContextHelper.setHasPurchased(true);
			if (mRestore != null) {
				mRestore.setTextColor(getResources().getColor(R.color.drawer_gray));
			}
			Toast.makeText(this, "Purchases Restored", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Purchases Not Found", Toast.LENGTH_LONG).show();
		}
	}

}
