/*
 * Lists apps from three parallel arrays of names, icons and store pages, then adds one trailing
 * "all" item. Tapping an app opens its store detail page, and tapping the trailing item runs a
 * store search. Both go through launchStore, which tries the market: scheme first and falls back
 * to the web store. Every position reads mPages, so the pages array needs names.length + 1
 * entries, while icons needs names.length.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.HomeSubAppViewHolder;

public class HomeSubAppsAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase> {

    private static final int TYPE_ALL = 1;
    private static final int TYPE_APP = 0;
    private Context mContext;
    private String[] mNames;
    private TypedArray mIcons;
    private String[] mPages;

    public HomeSubAppsAdapter(Context context, String[] namesArray, TypedArray iconsArray,
                              String[] pagesArray) {
        mContext = context;
        mNames = namesArray;
        mIcons = iconsArray;
        mPages = pagesArray;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is TYPE_ALL: 3 names give 4 items, with positions 0 to 2 as apps
        // and 3 as "all".
        if (position < getItemCount() - 1){
            return TYPE_APP;
        }
        return TYPE_ALL;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ObtenexViewHolderBase holder;
        if (viewType == TYPE_ALL) {
            view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.home_subscription_more_item, parent, false);
            holder = new HomeSubAllViewHolder(view);
        } else {
            view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.home_subscription_app_item, parent, false);
            holder = new HomeSubAppViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(ObtenexViewHolderBase holder, int position) {

        // Read before the type check, so the trailing item also reads an entry, at index
        // mNames.length. It is final because the click listeners below capture it.
        final String page = mPages[position];

        if (holder instanceof HomeSubAppViewHolder) {
            ((HomeSubAppViewHolder) holder).mName.setText(mNames[position]);
            ((HomeSubAppViewHolder) holder).mIcon.setImageResource(mIcons.getResourceId(position, 0));
            ((HomeSubAppViewHolder) holder).mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store detail page for the package "com.obtenex." followed by the
                    // page entry.
                    launchStore("details?id=com.obtenex." + page);
                }
            });
        } else if (holder instanceof HomeSubAllViewHolder) {
            ((HomeSubAllViewHolder) holder).mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Store search for "obtenex " plus the page entry; %20 is the encoded space.
                   launchStore("search?q=obtenex%20"+ page + "&c=apps");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra item for the trailing "all" entry.
        return mNames.length + 1;
    }


    /**
     * If no app handles the market: URI, ActivityNotFoundException leads to the equivalent web
     * URL. The second startActivity is not guarded, so a failure there propagates.
     */
    public void launchStore(String extension) {
        // Product URL in Google Play
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + extension)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + extension)));

        }
    }


    /**
     * Holder for the trailing "all" item; mItem is the whole row, so the entire row is clickable.
     */
    class HomeSubAllViewHolder extends ObtenexViewHolderBase {

        public  View mItem;

        HomeSubAllViewHolder(View itemView) {
            super(itemView);
            mItem = itemView;
        }
    }
}
