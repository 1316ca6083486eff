package com.obtenex.suspension_trainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.FilterHomeActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.adapter.LockerRoomAdapter;
import com.obtenex.suspension_trainer.asynctask.LockerRoomDataTask;
import com.obtenex.suspension_trainer.dialog.EmailDialog;
import com.obtenex.suspension_trainer.helper.EmailHelper;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.listener.LockerRoomDataListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.view.DividerItemDecoration;
import com.obtenex.suspension_trainer.viewholder.LockerRoomViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fragment for displaying a list of Products for LockerRoom.
 * This list can have 4 modes:
 * - FULL_LIST: this displays the products of a Product Profile
 * - FULL_LIST_JUMP: this displays the profile products and scrolls to a selected Group.
 * - FAVORITES: this displays the favorite products; removing a favorite also removes it from the list.
 * - FROM_POKE: this displays the products received from a poke.
 */
public class LockerRoomListFragment extends Fragment implements LockerRoomViewHolder.OnButtonClicked,
        EmailDialog.OnDialogButtonClicked, LockerRoomDataListener, View.OnClickListener {

    // what type of list we are going to show
    public enum LockerRoomListType {
        FULL_LIST, // filter data by profile
        FULL_LIST_JUMP, // show list of products and jump to a specific Group
        FAVORITES, // show my favorited products
        FROM_POKE // products from a poke
    }

    // initial type to display, mode. This list can have 4 modes.
    private static final String BUNDLE_LIST_TYPE = "bundle_list_type";
    // initial group to jump to. Only available in FULL_LIST_JUMP mode
    private static final String BUNDLE_JUMP_GROUP_NAME = "bundle_jump_group_ref";
    // key to get initial products to show related to an ProductProfile Ref. Only available in FULL_LIST mode
    private static final String BUNDLE_PROFILE_REF = "bundle_profile_ref";
    // placeholder for no groupName
    private static final String NO_JUMP_GROUP_NAME = "no_jump_position";
    // int null value
    private static final int INT_NULL = -1;

    protected RecyclerView mRecyclerView;
    private FrameLayout mContainerJumpTo;

    // data to display
    protected ArrayList<ProductWithGroupRef> mDataSet;
    protected LockerRoomAdapter mAdapter;

    private String mJumpToGroupName;
    private LockerRoomListType mListType;
    private EmailDialog mEditNameDialog;

    // holder for ProductProfileRef in FULL_LIST mode
    private String mProfileRef;

    // position of the item whose load more was clicked, kept until the extra items are added
    private int mPositionClickedForLoadMore;

    /**
     * In FULL_LIST mode profileRef must be non-null: initData keeps only the part after its last
     * '/', so "a/b/42" gives "42", and a ref with no '/' is used whole (lastIndexOf returns -1,
     * plus 1 is 0).
     */
    public static LockerRoomListFragment newInstanceFullList(String profileRef) {
        return newInstance(LockerRoomListType.FULL_LIST, profileRef, NO_JUMP_GROUP_NAME);
    }

    public static LockerRoomListFragment newInstanceFavorites() {
        return newInstance(LockerRoomListType.FAVORITES, null, NO_JUMP_GROUP_NAME);
    }

    /**
     * The filter screen opened from onClick receives this group name as its pre-selected group.
     */
    public static LockerRoomListFragment newInstanceJumpTo(String jumpToGroupName) {
        return newInstance(LockerRoomListType.FULL_LIST_JUMP, null, jumpToGroupName);
    }

    public static LockerRoomListFragment newInstanceFromPoke() {
        return newInstance(LockerRoomListType.FROM_POKE, null, NO_JUMP_GROUP_NAME);
    }

    /**
     * Arguments go into the Bundle so that the framework can hand them back when it recreates the
     * fragment; onCreate reads them from there, not from fields.
     */
    private static LockerRoomListFragment newInstance(LockerRoomListType listType, String profileRef, String jumpToGroupRef) {
        LockerRoomListFragment fragment = new LockerRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_LIST_TYPE, listType);
        bundle.putString(BUNDLE_PROFILE_REF, profileRef);
        bundle.putString(BUNDLE_JUMP_GROUP_NAME, jumpToGroupRef);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework re-instantiates fragments through this empty public constructor, so state must
     * travel only through the arguments set in newInstance.
     */
    public LockerRoomListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment comes from one of the newInstance
        // factories.
        mListType = (LockerRoomListType) getArguments().getSerializable(BUNDLE_LIST_TYPE);
        mJumpToGroupName = getArguments().getString(BUNDLE_JUMP_GROUP_NAME);
        mProfileRef = getArguments().getString(BUNDLE_PROFILE_REF);
        // INT_NULL means no load more request is pending; onFetchLoadMoreDone ignores results
        // while it holds this value.
        mPositionClickedForLoadMore = INT_NULL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.locker_room_list_fragment, container, false);
        initUI(root);
        return root;
    }

    /**
     * Called from onActivityCreated, after initUI, so mRecyclerView and its layout manager already
     * exist for the jump scroll. FAVORITES, FROM_POKE and FULL_LIST_JUMP fill the list at once;
     * FULL_LIST starts empty and fills in onFetchProfileDataDone.
     */
    private void initData() {
        mDataSet = new ArrayList<>();
        if (mListType == LockerRoomListType.FAVORITES) {
            Collection<ProductWithGroupRef> data = F7Manager.LockerRoomHelper.getFavProductMap().values();
            for (ProductWithGroupRef p : data) {
                mDataSet.add(p);
            }
        } else if (mListType == LockerRoomListType.FULL_LIST) {

            // we parse the profile ref onto profile id: the part after the last '/'
            String profileId = mProfileRef.substring(mProfileRef.lastIndexOf('/') + 1);

            // the call is async, the data set is filled in onFetchProfileDataDone
            F7Manager.LockerRoomHelper.fetchProfileData(profileId, this);

        } else if (mListType == LockerRoomListType.FROM_POKE) {

            // addAll needs a non-null collection, so the helper must return a list, even an empty
            // one.
            mDataSet.addAll(F7Manager.LockerRoomHelper.getProductsFromPoke());

        } else {

            // FULL_LIST_JUMP
            mDataSet.addAll(F7Manager.LockerRoomHelper.getProfileProducts());
            for (ProductWithGroupRef pg : mDataSet) {

                // mJumpToGroupName is non-null in this mode. Only the first product of the
                // matching group is scrolled to, and with no match the list stays at the top.
                if (mJumpToGroupName.equals(pg.getGroupName())) {
                    int index = mDataSet.indexOf(pg);
                    mRecyclerView.getLayoutManager().scrollToPosition(index);
                    break;
                }
            }
        }

    }

    /**
     * Bind and set our UI
     */
    private void initUI(View root) {
        // In FAVORITES mode the jump-to container is hidden, so onClick only fires in the other
        // modes.
        mContainerJumpTo = (FrameLayout) root.findViewById(R.id.container_locker_room_jumpto);
        if (mListType == LockerRoomListType.FAVORITES) {
            mContainerJumpTo.setVisibility(View.GONE);
        } else {
            mContainerJumpTo.setOnClickListener(this);
        }
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_locker_room_list);
        // Not fixed size, because rows are inserted by load more and removed from favorites.
        mRecyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 0.0F));

    }

    /**
     * Everything set up we fetch all visible set of Locker Room products and fill the data set
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            // fill data set with products
            initData();

            // The adapter gets the same mDataSet instance, so every later change is made in place
            // on mDataSet, followed by a notify call. Reassigning mDataSet would leave the adapter
            // showing the old list.
            mAdapter = new LockerRoomAdapter(getActivity(), mDataSet,
                    F7Manager.LockerRoomHelper.getFavProductMap(), this);
            mRecyclerView.setAdapter(mAdapter);

        }
    }

    /**
     * Button 1 clicked
     *
     * @param itemView
     * @param position
     */
    @Override
    public void onOpenWebClicked(View itemView, int position) {
        // Positions from the view holder index directly into mDataSet, the adapter's list.
        ProductWithGroupRef p = mDataSet.get(position);
        Intent intent = WebBrowserActivity.createIntentWithProductFromLockerRoom(getActivity(), p);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Button 2 clicked
     *
     * @param holder
     * @param position
     */
    @Override
    public void onAddToFavClicked(LockerRoomViewHolder holder, int position) {
        // A click toggles the favorite state, and the heart icon only changes when the helper
        // reports SUCCESS.
        ProductWithGroupRef p = mDataSet.get(position);
        if (F7Manager.LockerRoomHelper.isFavorite(p)) {
            LockerRoomHelper.FavActionStatus status = F7Manager.LockerRoomHelper.removeFromFav(p);
            if (status == LockerRoomHelper.FavActionStatus.SUCCESS) {
                holder.mAddFav.setImageResource(R.drawable.heart_icon);
            } else {
                // error removing, show message
                String nativeMsg = getResources().getString(R.string.error_removing_product_to_favs);
                Toast.makeText(getActivity(), nativeMsg, Toast.LENGTH_LONG).show();
            }
            // we also need to delete the element from the list when we are showing the favorites
            if (mListType == LockerRoomListType.FAVORITES) {
                // Removing the row and then calling notifyItemRemoved at the same position keeps
                // later adapter positions in step with mDataSet.
                mDataSet.remove(position);
                mAdapter.notifyItemRemoved(position);
            }

        } else {
            LockerRoomHelper.FavActionStatus status = F7Manager.LockerRoomHelper.addToFav(p);
            if (status == LockerRoomHelper.FavActionStatus.SUCCESS) {
                holder.mAddFav.setImageResource(R.drawable.heart_icon_active);
            } else {
                // error adding, show message
                String nativeMsg = getResources().getString(R.string.error_adding_product_to_favs);
                Toast.makeText(getActivity(), nativeMsg, Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Button 3 clicked
     *
     * @param itemView
     * @param position
     */
    @Override
    public void onEmailMeClicked(View itemView, int position) {
        // Kept in a field so that onPause can reach the dialog shown last.
        mEditNameDialog = new EmailDialog();
        mEditNameDialog.setProduct(mDataSet.get(position));
        mEditNameDialog.setListener(this);
        mEditNameDialog.show(getFragmentManager(), "email_dialog");
    }

    /**
     * Button 4, if clicked
     *
     * @param holder
     * @param position
     */
    @Override
    public void onLoadMoreClicked(LockerRoomViewHolder holder, int position) {
        // Only rows carrying a load more ref trigger a fetch. A single pending position is kept,
        // so a second click before the result arrives replaces the first.
        ProductWithGroupRef p = mDataSet.get(position);
        if (p.getLoadMoreRef() != null) {
            mPositionClickedForLoadMore = position;
            F7Manager.LockerRoomHelper.fetchMoreProducts(p.getLoadMoreRef(), p.getGroupName(), this);
        }
    }

    @Override
    public void onPositiveButtonClicked(ProductWithGroupRef product, String email) {
        // The application context is passed, so the send does not depend on this activity staying
        // alive.
        EmailHelper.sendProductByEmail(getActivity().getApplicationContext(), product.getSelfRef(), email);
    }

    @Override
    public void onNegativeButtonCLicked() {
        // nothing to do when the user cancels
    }

    @Override
    public void onResume() {
        super.onResume();
        // A product may have been (un)favourited on its page meanwhile, so the hearts are redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mEditNameDialog != null) {
            mEditNameDialog.setListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until an email dialog has been shown.
        if (mEditNameDialog != null) {
            mEditNameDialog.removeListener();
        }
    }

    @Override
    public void onFetchProfilesDone() {

    }

    @Override
    public void onFetchProfileDataDone() {
        // If the helper has no products, the current list and view are left unchanged.
        if (F7Manager.LockerRoomHelper.getProfileProducts() != null) {
            mDataSet.clear();
            mDataSet.addAll(F7Manager.LockerRoomHelper.getProfileProducts());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchDataFailed(LockerRoomDataTask.LockerRoomFetchType fetchType) {
        if (getActivity() != null) {
            if (fetchType == LockerRoomDataTask.LockerRoomFetchType.PROFILE_DATA) {
                // notify user
                String msg = getResources().getString(R.string.error_fetching_lr_profile_products);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            } else if (fetchType == LockerRoomDataTask.LockerRoomFetchType.MORE_PRODUCTS) {
                // notify user
                String msg = getResources().getString(R.string.error_fetching_lr_more_products);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetch all the load more products
     *
     * @param extraProducts
     */
    @Override
    public void onFetchLoadMoreDone(List<ProductWithGroupRef> extraProducts) {
        // Results are placed using the stored click position. A null or empty result keeps that
        // position pending.
        if (mPositionClickedForLoadMore != INT_NULL) {
            if (extraProducts != null && extraProducts.size() > 0) {
                // the clicked item no longer offers load more
                mDataSet.get(mPositionClickedForLoadMore).setLoadMoreRef(null);
                // we add the new items after the current one
                mDataSet.addAll(mPositionClickedForLoadMore + 1, extraProducts);
                mAdapter.notifyDataSetChanged();

                // reset variable
                mPositionClickedForLoadMore = INT_NULL;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mContainerJumpTo.getId() == v.getId()) {
            // start the locker room filter screen
            Intent intent = FilterHomeActivity.createIntentForLockerRoomFilter(getActivity(), mJumpToGroupName);
            // Started through the activity, so the result goes to the activity's onActivityResult,
            // not to this fragment.
            getActivity().startActivityForResult(intent, 7656);
        }
    }

    /**
     * From the mListType we can get details about what is going on
     *
     * @return the type LockerRoomListType.
     */
    public LockerRoomListType getType() {
        return mListType;
    }

}
