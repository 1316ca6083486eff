/*
 * Hosts every locker room screen in the single fragment container, swapping between the profiles
 * grid and several product-list variants as the fragments report user choices through the
 * OnLockerRoomInteraction callbacks. onPostResume chooses the first screen or a pending group
 * jump, and showFragment builds the chosen fragment, swaps it in and sets the toolbar.
 * mIsShowingHamburger is the state these steps share: it decides whether the toolbar icon opens
 * the drawer or acts as Back. onBackPressed pops to the earlier screen and re-derives the toolbar
 * from whatever fragment ends up on top, or finishes the activity. A bottom tab bar is shown only
 * when the activity was opened with the FROM_NAV_BAR extra set.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.LockerRoomListFragment;
import com.obtenex.suspension_trainer.fragment.LockerRoomProfilesFragment;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.listener.OnLockerRoomInteraction;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.ProductProfileDto;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;

import java.util.Iterator;

/**
 * Handling locker room screens transitions in this activity.
 */
public class LockerRoomActivity extends TopLevelActivity implements OnLockerRoomInteraction {

    /**
     * True while the grid is on screen. When false, onToogleIconClicked treats the toolbar icon as
     * Back instead of opening the drawer.
     */
    private boolean mIsShowingHamburger;

    /**
     * Screens that showFragment can build. onBackPressed maps the list fragment's own getType
     * values back to a title, because the back stack does not restore the toolbar.
     */
    public enum LockerRoomScreen {
        GRID_PROFILES, FULL_LIST, FULL_LIST_JUMP, LIST_GROUPS, LIST_FAVORITES, LIST_FROM_POKE;
    }

    /**
     * Intent extra key. When it is true, the bottom tab bar is shown with the resources tab
     * highlighted.
     */
    public static String FROM_NAV_BAR = "fromNavBar";

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setActivityContent(R.layout.locker_room_screen);
        // Starts true to match the grid that is normally shown first; every showFragment call sets
        // it again through updateActionBar.
        mIsShowingHamburger = true;

        // The tab bar is touched only when the inflated layout contains the profile tab, so
        // layouts without the tab bar skip this block.
        if(findViewById(R.id.nav_bar_profile) != null){
            boolean fromNavBar = getIntent().getBooleanExtra(FROM_NAV_BAR, false);
            if(fromNavBar){
                findViewById(R.id.bottom_tabs_layout).setVisibility(View.VISIBLE);
                ImageView resourceImg = (ImageView) findViewById(R.id.nav_bar_resources);
                resourceImg.setImageResource(R.drawable.bottom_tabs_resources_active);
            }else{
                findViewById(R.id.bottom_tabs_layout).setVisibility(View.GONE);
            }
        }

        //bottom tabs nav bar listeners
        findViewById(R.id.nav_bar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.showHomeActivity(LockerRoomActivity.this);
            }
        });
        findViewById(R.id.nav_bar_topics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.showTopicsActivity(LockerRoomActivity.this);
            }
        });
        findViewById(R.id.nav_bar_resources).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true so the reopened locker room shows the tab bar again.
                ActivityHelper.showLockerRoomActivity(LockerRoomActivity.this, true);
            }
        });
        findViewById(R.id.nav_bar_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Social users go straight to their profile. Anyone else is sent to sign in, and
                // that result reaches onActivityResult, which passes it on to super.
                if(F7Manager.PrefsHelper.getIsSocialUser()) {
                    ActivityHelper.showProfileActivity(LockerRoomActivity.this);
                }else{
                    //Sign in.
                    startActivityForResult(new Intent(LockerRoomActivity.this, SignInActivity.class), RequestCodes.SIGN_IN);
                }
            }
        });
    }

    @Override
    boolean isShowingHamburger() {
        return mIsShowingHamburger;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        // This title is only the initial one; each later showFragment or Back overwrites it
        // through updateActionBar.
        getToolBar().setTitleToSimpleBar(getString(R.string.locker_room_title));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The return from onActivityResult, which runs before this, may have stored a group to
        // jump to; it is used once. Otherwise the first screen is built only when none is shown,
        // so returning from another screen keeps the current one.
        if (getIntent().hasExtra("groupNameToJumpTo")) {
            showFragment(LockerRoomScreen.FULL_LIST_JUMP, null,
                    getIntent().getStringExtra("groupNameToJumpTo"));
            getIntent().removeExtra("groupNameToJumpTo");
        } else if (getSupportFragmentManager().findFragmentById(R.id.locker_room_fragment) == null) {
            // A launch from the background that has pending poke products opens on the poke list;
            // every other first launch opens on the grid.
            if(getIntent().getExtras() != null
                    && getIntent().getExtras().getBoolean("isFromBackground")
                    && !F7Manager.LockerRoomHelper.getProductsFromPoke().isEmpty()){
                showPokeListFragment();
            }else {
                showGridProfileFragment();
            }
        }
    }

    private void showGridProfileFragment() {
        showFragment(LockerRoomScreen.GRID_PROFILES, null, null);
    }

    /**
     * Only FULL_LIST reads profileRef, and only FULL_LIST_JUMP reads jumpToGroupId; the other
     * screens ignore both. A screen without a case leaves fragment null, so no transaction is
     * made.
     */
    private void showFragment(LockerRoomScreen screen, String profileRef, String jumpToGroupId) {
        Fragment fragment = null;
        switch (screen) {
            case GRID_PROFILES:
                fragment = new LockerRoomProfilesFragment();
                // The grid shows the hamburger; every list switches the toolbar to the back arrow.
                updateActionBar(true, "");
                break;
            case FULL_LIST:
                fragment = LockerRoomListFragment.newInstanceFullList(profileRef);
                updateActionBar(false, "");
                break;
            case FULL_LIST_JUMP:
                fragment = LockerRoomListFragment.newInstanceJumpTo(jumpToGroupId);
                updateActionBar(false, "");
                break;
            case LIST_FAVORITES:
                fragment = LockerRoomListFragment.newInstanceFavorites();
                updateActionBar(false, "Favorites");
                break;
            case LIST_FROM_POKE:
                fragment = LockerRoomListFragment.newInstanceFromPoke();
                updateActionBar(false, "");
                break;
            default:
                break;
        }
        // A back stack entry is added only while no list fragment is attached. For example, the
        // first grid commit makes entry 1 and grid to full list makes entry 2, while a
        // list-to-list swap adds nothing, so a single Back returns to the grid.
        if (fragment != null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.locker_room_fragment, fragment);
            if(!isListInBackStack()){
                tx.addToBackStack(null);
            }
            tx.commit();
        }
    }

    /**
     * Sets the title, records the grid state for the toggle icon, and picks the drawable: the
     * hamburger for the grid, the back arrow otherwise.
     */
    private void updateActionBar(final boolean isGrid, final String title) {
        getToolBar().setTitleToSimpleBar(title);
        mIsShowingHamburger = isGrid;
        getToolBar().setIconToSimpleBar(
                getResources().getDrawable(
                        isGrid ? R.drawable.hamburger : R.drawable.back_active));
    }

    @Override
    protected void onToogleIconClicked(ImageView view, DrawerLayout drawerLayout) {
        // Reads the flag that updateActionBar last set, so the same icon either opens the drawer
        // or acts as Back.
        if (isShowingHamburger()) {
            super.onToogleIconClicked(view, drawerLayout);
        } else {
            //Back navigation clicked.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The grid or an empty container goes straight to finish at the outer else. Only list
        // fragments go through the pop logic.
        Fragment visibleFrag = getSupportFragmentManager().findFragmentById(R.id.locker_room_fragment);
        if (visibleFrag != null && !(visibleFrag instanceof LockerRoomProfilesFragment)) {
            // A list reached from the background with nothing beneath it to return to (the poke
            // list is the first screen) finishes the activity instead.
            if( !(visibleFrag instanceof LockerRoomListFragment) ||
                    ( !(getIntent().getExtras() != null
                            && getIntent().getExtras().getBoolean("isFromBackground")
                            && getSupportFragmentManager().getBackStackEntryCount() <= 1))){
                //1. Remove fragment
                if (visibleFrag instanceof LockerRoomListFragment) {
                    getSupportFragmentManager().beginTransaction().remove(visibleFrag).commit();
                }

                //2. Go to backstack.
                super.onBackPressed();


                //3. Update action bar.
                Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.locker_room_fragment);
                if (topFragment != null) {
                    if (topFragment instanceof LockerRoomProfilesFragment) {
                        updateActionBar(true, "");
                    } else if (topFragment instanceof LockerRoomListFragment) {
                        LockerRoomListFragment topListFragment = (LockerRoomListFragment) topFragment;
                        switch (topListFragment.getType()) {
                            case FAVORITES:
                                updateActionBar(false, "Favorites");
                                break;
                            // Poke, jump and full lists all share the back arrow with an empty
                            // title; only favorites gets a title.
                            case FROM_POKE:
                            case FULL_LIST_JUMP:
                            case FULL_LIST:
                                updateActionBar(false, "");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }else{
                //Came here from the background so finish here.
                finish();
            }
        } else {
            // Back on the grid finishes the activity instead of popping the grid's own back stack
            // entry, which would leave the container empty.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 7656 that carry a selected group are stored. Every result,
        // including sign-in, still goes to super.
        if (requestCode == 7656
                && data != null && data.hasExtra("filter_bundle_product_group_selected")) {
            getIntent().putExtra(
                    "groupNameToJumpTo",
                    data.getStringExtra("filter_bundle_product_group_selected"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserSelectedAProfile(final ProductProfilesPublicV1_1Dto.ProductProfileDto profile) {
        showFullListFragment(profile);
    }

    private void showFullListFragment(ProductProfilesPublicV1_1Dto.ProductProfileDto profile) {
        // The profile's self reference is the list's data source.
        showFragment(LockerRoomScreen.FULL_LIST, profile.getSelfRef(), null);
    }

    @Override
    public void onUserClickedToFavorites() {
        showFavoritesFragment();
    }

    private void showFavoritesFragment() {
       showFragment(LockerRoomScreen.LIST_FAVORITES, null, null);
    }

    @Override
    public void onUserClickedToJumpTo() {
        showListGroupsFragment();
    }

    private void showListGroupsFragment() {
        showFragment(LockerRoomScreen.LIST_GROUPS, null, null);
    }

    @Override
    public void onUserSelectedAGroup(ProductProfileDto.ProductGroupDto productGroup) {
        showGroupListFragment(productGroup);
    }

    private void showGroupListFragment(ProductProfileDto.ProductGroupDto productGroup) {
        // The group's id becomes the jump target for the list.
        showFragment(LockerRoomScreen.FULL_LIST_JUMP, null, productGroup.getId());
    }

    /**
     * Shows the list of products from a poke.
     */
    private void showPokeListFragment() {
        showFragment(LockerRoomScreen.LIST_FROM_POKE, null, null);
    }

    /**
     * Helper method to figure out if the list view is already on the backstack
     * @return boolean
     */
    private boolean isListInBackStack(){
        // A null fragment list counts as no list being attached, so the next screen gets a back
        // stack entry.
        FragmentManager fm = getSupportFragmentManager();
        if ( fm.getFragments() == null )
            return false;

        Iterator<Fragment> iterator = fm.getFragments().iterator();
        while (iterator.hasNext()) {
            // Any attached list fragment counts, not only the visible one.
            if(iterator.next() instanceof LockerRoomListFragment){
                return true;
            }
        }

        return false;
    }
}
