/*
 * Binds stored LocalPoke items into a RecyclerView, one item_poke row each. The date pattern is
 * read from the notif_time string once in the constructor. onBindViewHolder reuses that pattern to
 * format each poke's reception time and shows unread pokes with a bold title and a visible blue
 * dot. Clicks go to the listener passed to every PokeViewHolder.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.DateHelper;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.PokeViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalPokeAdapter extends
    RecyclerView.Adapter<PokeViewHolder>
{
   /**
    * Stored by reference, not copied, so changes to the caller's list appear once the adapter is
    * notified.
    */
   private List<LocalPoke> mDataset;
   private final String mDateFormat;
   private ObtenexViewHolderBase.OnItemClicked mClickListener;

   public LocalPokeAdapter(Context context, ArrayList<LocalPoke> dataset,
                           ObtenexViewHolderBase.OnItemClicked clickListener)
   {
      this.mDataset = dataset;
      this.mClickListener = clickListener;
      mDateFormat = context.getString(R.string.notif_time);
   }

   @Override
   public PokeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
   {
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_poke, viewGroup, false);
      return new PokeViewHolder(v, mClickListener);
   }

   @Override
   public void onBindViewHolder(PokeViewHolder pokeViewHolder, int position)
   {
      LocalPoke poke = mDataset.get(position);
      // The reception time is wrapped with new Date(long), so it is treated as milliseconds since
      // the epoch.
      pokeViewHolder.mDate.setText(DateHelper.formatDate(new Date(poke.getReceptionTime()), mDateFormat));
      pokeViewHolder.mTitle.setText(poke.getName());
      pokeViewHolder.mSummary.setText(poke.getNotificationMessage());

      // Both branches set the typeface and the dot because holders are recycled; setting only one
      // state would leave a previous row's look. INVISIBLE rather than GONE keeps the dot's space
      // in the layout.
      if(poke.hasBeenRead())
      {
         pokeViewHolder.mTitle.setTypeface(null, Typeface.NORMAL);
         pokeViewHolder.mBlueDot.setVisibility(View.INVISIBLE);
      }
      else
      {
         pokeViewHolder.mTitle.setTypeface(null, Typeface.BOLD);
         pokeViewHolder.mBlueDot.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public int getItemCount()
   {
      return mDataset.size();
   }
}
