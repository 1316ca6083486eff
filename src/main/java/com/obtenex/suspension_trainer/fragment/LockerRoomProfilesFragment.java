/*
 * Shows the Locker Room product profiles in a two-column grid and passes the user's choice to the
 * host activity. The view is built in onCreateView, then onActivityCreated installs an adapter
 * over an empty list and starts an asynchronous profile fetch with this fragment as the listener.
 * When onFetchProfilesDone arrives, the list the adapter already holds is refilled from
 * F7Manager.LockerRoomHelper, so the grid updates without a new adapter. Taps on a profile or on
 * the favorites container are forwarded only if the activity implements OnLockerRoomInteraction.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.LockerRoomProfileAdapter;
import com.obtenex.suspension_trainer.asynctask.LockerRoomDataTask;
import com.obtenex.suspension_trainer.listener.LockerRoomDataListener;
import com.obtenex.suspension_trainer.listener.OnLockerRoomInteraction;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that will display a list of available Locker Room Product Profiles
 */
public class LockerRoomProfilesFragment extends Fragment implements LockerRoomDataListener,
        ObtenexViewHolderBase.OnItemClicked, View.OnClickListener {

    // 2 columns in the grid
    private static final int GRID_COLUMNS = 2;

    private RecyclerView mRecycler;
    private RelativeLayout mContainerFav;
    private LockerRoomProfileAdapter mAdapter;
    /**
     * Shared by reference with mAdapter. It is refilled in place on each successful fetch and
     * indexed by grid position in onItemClicked.
     */
    private ArrayList<ProductProfilesPublicV1_1Dto.ProductProfileDto> mProfiles;

    public static LockerRoomProfilesFragment  newInstance() {
        LockerRoomProfilesFragment fragment = new LockerRoomProfilesFragment();
        return fragment;
    }

    public LockerRoomProfilesFragment() { }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.locker_room_profiles_fragment, container, false);
        initUI(root);
        // initUI runs here, before onActivityCreated, so mRecycler is already bound when fetchData
        // sets the adapter.
        return root;
    }


    /**
     * Everything set up we fetch all visible set of Locker Room Product Profiles
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Only fetch while attached, because fetchData needs the activity as the adapter's
            // context.
            fetchData();
        }
    }

    /**
     * Set an empty adapter and fetch the profiles
     */
    private void fetchData() {
        // while we fetch data init adapter with empty data set as placeholder
        mProfiles = new ArrayList<>();
        // The adapter keeps this list, which is why onFetchProfilesDone must clear and add to it
        // rather than assign a new list.
        mAdapter = new LockerRoomProfileAdapter(mProfiles, this, getActivity());
        mRecycler.setAdapter(mAdapter);

        // The result arrives later through onFetchProfilesDone or onFetchDataFailed on this
        // fragment.
        F7Manager.LockerRoomHelper.fetchProfiles(this);
    }


    /**
     * Bind our UI and set the relevant listeners
     */
    private void initUI(View root) {
        mRecycler = (RecyclerView) root.findViewById(R.id.recycler_lr_profiles);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),
                GRID_COLUMNS, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);

        mContainerFav = (RelativeLayout) root.findViewById(R.id.container_lr_profiles_fav_button);
        // Clicks on the favorites container are handled in onClick below.
        mContainerFav.setOnClickListener(this);
    }

    @Override
    public void onFetchProfilesDone() {
        // The callback can arrive after the fragment has left its activity. In that case the
        // result is dropped and the grid stays as it was.
        if (getActivity() != null) {
            // we take the ProductProfilesPublicV1_1Dto from the helper and refresh the adapter
            mProfiles.clear();
            // The list is replaced, not appended to, because a second fetch would otherwise show
            // every profile twice.
            mProfiles.addAll(F7Manager.LockerRoomHelper.getProductProfiles().getProductProfiles());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchProfileDataDone() {
        // not needed here
    }

    @Override
    public void onFetchDataFailed(LockerRoomDataTask.LockerRoomFetchType fetchType) {
        // Only a failed PROFILES fetch is reported here. Failures of other fetch types from the
        // shared listener interface are ignored.
        if (getActivity() != null && fetchType == LockerRoomDataTask.LockerRoomFetchType.PROFILES) {
            String msg = getResources().getString(R.string.error_fetching_lr_profiles);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFetchLoadMoreDone(List<ProductWithGroupRef> extraProducts) {
        // not needed here
    }

    /**
     * User has clicked on a specific product profile
     * @param itemView
     * @param position
     */
    @Override
    public void onItemClicked(View itemView, int position) {
        // The position indexes mProfiles directly. It matches the adapter's order because both use
        // the same list.
        if (getActivity() != null && getActivity() instanceof OnLockerRoomInteraction) {
            ((OnLockerRoomInteraction) getActivity()).onUserSelectedAProfile(mProfiles.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are compared so that only the favorites container opens the favorites screen.
        if (v.getId() == mContainerFav.getId() && getActivity() != null &&
                getActivity() instanceof OnLockerRoomInteraction) {
            ((OnLockerRoomInteraction) getActivity()).onUserClickedToFavorites();
        }
    }

}
