/*
 * Shows locker-room products in a RecyclerView built from locker_room_item rows. All binding is
 * handed to LockerRoomHelper.onBindViewHolder, which receives the row position, the product list,
 * the favorites map and the icon_fit drawable. Button clicks go to the listener passed to each
 * LockerRoomViewHolder.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.LockerRoomViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class LockerRoomAdapter extends
    RecyclerView.Adapter<ObtenexViewHolderBase>
{
    protected LockerRoomViewHolder.OnButtonClicked mClickListener;
    /**
     * Favorite products keyed by string, passed unchanged to the helper on every bind.
     */
    private final HashMap<String, ProductWithGroupRef> mFavProducts;
    private ArrayList<ProductWithGroupRef> mDataSet;

    /**
     * The single view type reported for every position.
     */
    protected int ITEM_VIEW_TYPE_ITEM = 2;

    public LockerRoomAdapter(Context context, ArrayList<ProductWithGroupRef> products,
                             HashMap<String, ProductWithGroupRef> favProductList,
                             LockerRoomViewHolder.OnButtonClicked buttonClickedListener)
    {
        this.mDataSet = products;
        this.mClickListener = buttonClickedListener;
        this.mFavProducts = favProductList;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locker_room_item, viewGroup, false);
        return new LockerRoomViewHolder(v, mClickListener);
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase obtenexViewHolderBase, int position)
    {
        // The cast holds because onCreateViewHolder only creates LockerRoomViewHolder instances.
        LockerRoomHelper.onBindViewHolder(position, (LockerRoomViewHolder) obtenexViewHolderBase, mDataSet,
                mFavProducts, R.drawable.icon_fit);
    }

    @Override
    public int getItemCount()
    {
        return mDataSet.size();
    }

    /**
     * Every position reports the same type, so all rows share one holder pool and
     * onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType (int position)
    {
        return ITEM_VIEW_TYPE_ITEM;
    }
}
