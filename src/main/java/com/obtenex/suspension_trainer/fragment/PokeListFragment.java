/*
 * Shows the locally stored pokes from LocalPokeDAO in a vertical RecyclerView. onCreateView only
 * inflates the layout and finds the RecyclerView. onActivityCreated builds the DAO, the backing
 * list and the adapter. On each resume the DAO is opened, the list is reloaded from it and the
 * adapter is notified. The DAO is closed again on pause. Tapping a row toasts the poke's name and
 * starts the intent that PushHelper builds for it.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.LocalPokeAdapter;
import com.obtenex.suspension_trainer.dao.LocalPokeDAO;
import com.obtenex.suspension_trainer.helper.PushHelper;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.obtenex.suspension_trainer.view.DividerItemDecoration;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;

import java.sql.SQLException;
import java.util.ArrayList;

public class PokeListFragment extends Fragment implements ObtenexViewHolderBase.OnItemClicked {

    protected RecyclerView mRecyclerView;

    protected LocalPokeAdapter mAdapter;

    protected ArrayList<LocalPoke> mDataSet;

    private LocalPokeDAO mDAO;


    public PokeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.poke_list_fragment, container, false);
        // Only the RecyclerView lookup happens here; its layout manager, divider and adapter are
        // attached in onActivityCreated.
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_poke_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mDAO, mDataSet and mAdapter are created only in this branch. onResume and onPause use
        // them without checks, so they depend on this branch having run.
        if (getActivity() != null) {
            mDAO = new LocalPokeDAO(getActivity());

            mDataSet = new ArrayList<>();

            mRecyclerView.setHasFixedSize(true);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The divider inset is read from a dimension resource, unlike the fixed value used in
            // the other list fragments.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL,
                    getResources().getDimension(R.dimen.item_divider_horizontal_padding_poke_list)));

            setupAdapter();
        }
    }

    protected void setupAdapter() {
        mAdapter = new LocalPokeAdapter(getActivity(), mDataSet, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure to open is only printed, and loading continues with the DAO as it is.
            mDAO.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The same list instance given to the adapter is cleared and refilled, so each resume
        // shows the current stored pokes exactly once.
        mDataSet.clear();
        mDataSet.addAll(mDAO.getAllLocalPokes());

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on every pause pairs with the open in onResume, so the DAO is open only while
        // the fragment is resumed.
        mDAO.close();
    }

    @Override
    public void onItemClicked(View itemView, int position) {
        // The position indexes mDataSet directly, which matches the list the adapter was built
        // with.
        LocalPoke poke = mDataSet.get(position);
        Toast.makeText(getActivity(), poke.getName(), Toast.LENGTH_SHORT).show();
        Intent intent = PushHelper.createPokeIntent(getActivity(), poke);
        startActivity(intent);
    }
}
