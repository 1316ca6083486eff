/*
 * Shows a web page inside the app, with back and forward arrows, a footer that hides while
 * scrolling down, and a toolbar whose buttons depend on how the screen was opened. The static
 * factories pack a URL, title, image reference and product reference into intent extras. onCreate
 * reads them back through handleCommon, or takes the URL from the intent data through
 * handleAppIndexing when the action is ACTION_VIEW. Both fill mUrl and mProduct, which initWebView
 * and onToolBarReady then use. When app indexing is compatible, onStart opens a Google API client
 * and starts an index action, and onStop ends it.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.dialog.EmailDialog;
import com.obtenex.suspension_trainer.helper.AppIndexingHelper;
import com.obtenex.suspension_trainer.helper.EmailHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.view.ObservableWebView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class WebBrowserActivity extends ChildActivity
        implements ObservableWebView.OnScrollChanged, EmailDialog.OnDialogButtonClicked {

    /**
     * Intent extra keys, written by createIntent and read back in handleCommon and onToolBarReady.
     */
    private final static String EXTRA_INTENT_WEB_BROWSER_URL = "extra_intent_web_browser_url";
    private final static String EXTRA_INTENT_WEB_BROWSER_TITLE = "extra_intent_web_browser_title";
    private final static String EXTRA_INTENT_WEB_BROWSER_IMAGE_REF = "extra_intent_image_ref";
    private final static String EXTRA_INTENT_WEB_BROWSER_PRODUCT_REF = "extra_intent_product_ref";
    private final static String EXTRA_INTENT_WEB_BROWSER_PRODUCT_SOURCE = "extra_intent_product_source";
    /**
     * Sentinel image reference that tells handleCommon to hide the product image instead of
     * loading it.
     */
    private final static String NO_LOADING_IMAGE = "no_loading_image";

    private GoogleApiClient mClient;
    private Action mAppIdexingAction;
    /**
     * True only when the activity was opened by an ACTION_VIEW intent; it selects the home-button
     * toolbar variant.
     */
    private boolean mIsAppIndexing;

    private String mUrl;
    private ProductWithGroupRef mProduct;
    private ObservableWebView mWebView;
    private LinearLayout mContainerLoading;
    private ImageView mImgGoBack;
    private ImageView mImgGoForward;
    private LinearLayout mFooter;
    private EmailDialog mEditNameDialog;

    /**
     * Returns null when url is null or empty or imageRef is null, so callers get no intent in
     * those cases. fromHome records which lookup handleCommon uses to find the product again from
     * productRef.
     */
    private static Intent createIntent(Context ctx, String title, String url, String imageRef,
                                       String productRef,
                                       boolean fromHome) {
        Intent intent = null;
        if (url != null && url.length() != 0 && imageRef != null) {
            intent = new Intent(ctx, WebBrowserActivity.class);
            intent.putExtra(EXTRA_INTENT_WEB_BROWSER_URL, url);
            intent.putExtra(EXTRA_INTENT_WEB_BROWSER_TITLE, title);
            intent.putExtra(EXTRA_INTENT_WEB_BROWSER_IMAGE_REF, imageRef);
            intent.putExtra(EXTRA_INTENT_WEB_BROWSER_PRODUCT_REF, productRef);
            intent.putExtra(EXTRA_INTENT_WEB_BROWSER_PRODUCT_SOURCE, fromHome);
        }
        return intent;
    }

    public static Intent createIntentWithProductFromLockerRoom(Activity ctx,
                                                               ProductWithGroupRef lockerProduct) {
        // Passes fromHome as false, so handleCommon looks the product up through the locker-room
        // helper.
        return createIntent(ctx, lockerProduct.getName(), lockerProduct.getPurchaseURL(),
                lockerProduct.getImageRef(),
                lockerProduct.getSelfRef(), false);
    }

    public static Intent createIntentWithProductFromTrainingProgram(Activity ctx,
                                                                    ProductWithGroupRef trainingProgramProduct) {
        // Passes fromHome as true, so handleCommon looks the product up in the training program.
        return createIntent(ctx, trainingProgramProduct.getName(),
                trainingProgramProduct.getPurchaseURL(),
                trainingProgramProduct.getImageRef(), trainingProgramProduct.getSelfRef(), true);
    }

    public static Intent createIntentWithoutLoadingImage(Context ctx, String title, String url) {
        // The sentinel image reference keeps createIntent's non-null imageRef check satisfied, and
        // it hides the image. The null product reference gives the toolbar the plain-title layout.
        return createIntent(ctx, title, url, NO_LOADING_IMAGE, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout; initUI needs it before it can look up views.
        setActivityContent(R.layout.web_browser_activity);

        if (AppIndexingHelper.isAppIndexingCompatible()) {
            // mClient stays null on incompatible devices, which turns off both the onStart and
            // onStop indexing blocks.
            mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        }

        // Views must be bound first, because both handlers touch the image view and initWebView
        // uses mWebView.
        initUI();

        mIsAppIndexing = false;
        Intent intent = getIntent();
        // An ACTION_VIEW intent carries its URL as intent data instead of extras, so it takes a
        // separate path.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            mIsAppIndexing = true;
            handleAppIndexing();
        } else {
            handleCommon();
        }

        // Runs last, because the URL it loads is set by whichever handler ran above.
        initWebView();
    }

    private void handleCommon() {
        String imgLoading = getIntent().getStringExtra(EXTRA_INTENT_WEB_BROWSER_IMAGE_REF);
        // A missing reference and the sentinel both hide the image.
        if (imgLoading == null || imgLoading.equals(NO_LOADING_IMAGE)) {
            findViewById(R.id.img_locker_room_item).setVisibility(View.GONE);
        } else {
            ImageHelper.setImage(this, (ImageView)findViewById(R.id.img_locker_room_item),
                    getIntent().getStringExtra(EXTRA_INTENT_WEB_BROWSER_IMAGE_REF));
        }

        String productRef = getIntent().getStringExtra(EXTRA_INTENT_WEB_BROWSER_PRODUCT_REF);
        // With no product reference, mProduct stays null and the toolbar shows only the title.
        if (productRef != null) {
            boolean isFromHome = getIntent().getBooleanExtra(EXTRA_INTENT_WEB_BROWSER_PRODUCT_SOURCE, false);
            if (isFromHome) {
                // The source flag decides which lookup resolves the reference; the result may
                // still be null if nothing is found.
                mProduct = F7Manager.TrainingProgramHelper.findProductFromProgram(productRef);
            } else {
                mProduct = F7Manager.LockerRoomHelper.retrieveProduct(productRef);
            }
        }
        mUrl = getIntent().getStringExtra(EXTRA_INTENT_WEB_BROWSER_URL);
    }

    private void initWebView() {
        // The page loads with these settings and the client that hides the loading container when
        // the first page finishes.
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ObtenexWebViewClient());
    }

    private void handleAppIndexing() {
        findViewById(R.id.img_locker_room_item).setVisibility(View.GONE);
        // App-indexed pages never have a product, so the favourite and email buttons are not
        // offered.
        mProduct = null;
        mUrl = getIntent().getDataString();
    }

    private void initUI() {
        mContainerLoading = (LinearLayout)findViewById(R.id.container_webbrowser_loading);
        mImgGoBack = (ImageView)findViewById(R.id.img_web_browser_go_back);
        mImgGoForward = (ImageView)findViewById(R.id.img_web_browser_go_forward);
        mFooter = (LinearLayout)findViewById(R.id.footer_web_browser);
        mWebView = (ObservableWebView)findViewById(R.id.webview_web_browser);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mClient != null) {
            mClient.connect();
            // The indexed action always uses the app-wide deep link and title, not the page being
            // shown.
            Uri appUri = Uri.parse(AppIndexingHelper.getAppDeepLink());
            mAppIdexingAction = Action.newAction(Action.TYPE_VIEW, AppIndexingHelper.getTitle(this),
                    appUri);
            AppIndex.AppIndexApi.start(mClient, mAppIdexingAction);
        }
    }

    @Override
    protected void onStop() {
        // mAppIdexingAction is set only in onStart when mClient exists, so it stands in for both
        // being non-null here.
        if (mAppIdexingAction != null) {
            AppIndex.AppIndexApi.end(mClient, mAppIdexingAction);
            mClient.disconnect();
        }
        super.onStop();
    }

    @Override
    ToolBarHelper.ToolBarType getToolBarType() {
        return ToolBarHelper.ToolBarType.TOOLBAR_CUSTOM;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();

        findViewById(R.id.img_webview_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final ImageView imgEmail
                = (ImageView)findViewById(R.id.img_webview_toolbar_email);
        final ImageView imgFav
                = (ImageView)findViewById(R.id.img_webview_toolbar_fav);
        final TextView txtTitle = (TextView)findViewById(R.id.txt_webview_toolbar);

        // Three layouts: a product gets email and favourite buttons, an app-indexed page gets a
        // home button, and any other page shows its title text.
        if (mProduct != null) {
            txtTitle.setVisibility(View.GONE);

            // Starts the heart icon from the stored favourite state.
            imgFav.setImageResource(F7Manager.LockerRoomHelper.isFavorite(mProduct)
                    ? R.drawable.heart_icon_active : R.drawable.heart_icon_actionbar);

            imgEmail.setVisibility(View.VISIBLE);
            imgEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The dialog is kept in a field so onDestroy can detach its listener;
                    // onPositiveButtonClicked receives the result.
                    mEditNameDialog = new EmailDialog();
                    mEditNameDialog.setProduct(mProduct);
                    mEditNameDialog.setListener(WebBrowserActivity.this);
                    mEditNameDialog.show(getSupportFragmentManager(), "email_dialog");
                }
            });

            imgFav.setVisibility(View.VISIBLE);
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Checks the stored state on every click instead of the icon, then flips it.
                    // On failure the icon stays as it was and an error toast appears.
                    if (F7Manager.LockerRoomHelper.isFavorite(mProduct)) {
                        if (F7Manager.LockerRoomHelper.removeFromFav(mProduct)
                                == LockerRoomHelper.FavActionStatus.SUCCESS) {
                            ((ImageView)view).setImageResource(R.drawable.heart_icon_actionbar);
                        } else {
                            Toast.makeText(WebBrowserActivity.this, getResources()
                                    .getString(R.string.error_removing_product_to_favs),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (F7Manager.LockerRoomHelper.addToFav(mProduct) == LockerRoomHelper.FavActionStatus.SUCCESS) {
                            ((ImageView)view).setImageResource(R.drawable.heart_icon_active);
                        } else {
                            Toast.makeText(WebBrowserActivity.this, getResources()
                                    .getString(R.string.error_adding_product_to_favs), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if (mIsAppIndexing) {
            imgFav.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
            // Reuses the email view as a home button.
            imgEmail.setImageResource(R.drawable.icon_home);
            imgEmail.setVisibility(View.VISIBLE);
            imgEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // CLEAR_TASK with NEW_TASK starts the splash screen as the root of a fresh
                    // task, removing this page from the back stack.
                    Intent homeIntent = new Intent(WebBrowserActivity.this, SplashActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finish();
                }
            });
        } else {
            imgEmail.setVisibility(View.GONE);
            imgFav.setVisibility(View.GONE);
            txtTitle.setVisibility(View.VISIBLE);
            // Uses the title extra; the menu-style factories pass the product name here.
            txtTitle.setText(getIntent().getStringExtra(EXTRA_INTENT_WEB_BROWSER_TITLE));
        }
    }

    /**
     * Refreshes the navigation arrows after each page load and hides the loading overlay once the
     * first page finishes.
     */
    private class ObtenexWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateImages();
            if (mContainerLoading.getVisibility() == View.VISIBLE) {
                mContainerLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener is attached only while the activity is in the foreground; onPause
        // detaches it.
        mWebView.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.removeListener();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // If the extras hold a non-empty "webViewUrl", the activity relaunches itself for that URL
        // without an image and closes. The new intent does not carry that key, so the relaunch
        // does not repeat.
        final Bundle args = getIntent().getExtras();
        if (args != null && args.getString("webViewUrl") != null && !args.getString("webViewUrl")
                .isEmpty()) {
            Intent intent = WebBrowserActivity.createIntentWithoutLoadingImage(this, "",
                    args.getString("webViewUrl"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Active or inactive arrow images follow the WebView's own history.
     */
    private void updateImages() {
        mImgGoBack.setImageResource(
                mWebView.canGoBack() ? R.drawable.back_active : R.drawable.back_inactive);
        mImgGoForward.setImageResource(
                mWebView.canGoForward() ? R.drawable.front_active : R.drawable.front_inactive);
    }

    public void onGoForwardHistoryClicked(View v) {
        mWebView.goForward();
        updateImages();
    }

    public void onGoBackHistoryClicked(View v) {
        mWebView.goBack();
        updateImages();
    }

    public void onGoToChromeClicked(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the URL this screen was started with in an external handler, not the page
        // currently shown after in-page navigation.
        i.setData(Uri.parse(mUrl));
        startActivity(i);
    }

    @Override
    public void onScrollUp() {
        // Scrolling up shows the navigation footer and scrolling down hides it, giving the page
        // more room.
        mFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollDown() {
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onPositiveButtonClicked(ProductWithGroupRef product, String message) {
        // Emails the product's self reference with the text typed in the dialog.
        EmailHelper.sendProductByEmail(getApplicationContext(),
                product.getSelfRef(), message);
    }

    @Override
    public void onNegativeButtonCLicked() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the dialog it last created, since that dialog still holds it
        // as its listener.
        if (mEditNameDialog != null) {
            mEditNameDialog.removeListener();
        }
    }
}
