/*
 * Lists product profiles as image cards in a RecyclerView. onCreateViewHolder inflates
 * locker_room_profile_item rows wired to the given click listener. onBindViewHolder writes each
 * profile's name and loads its image through ImageHelper.setImage with the WORKOUT_CARD type and
 * the blank_card drawable.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.LockerRoomProfileViewHolder;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;

import java.util.ArrayList;

public class LockerRoomProfileAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase>
{
   /**
    * Held by reference; getItemCount and onBindViewHolder read it directly, so its size must match
    * what the RecyclerView was last told.
    */
   private final ArrayList<ProductProfilesPublicV1_1Dto.ProductProfileDto> mProfiles;
   private final ObtenexViewHolderBase.OnItemClicked mClickListener;
   /**
    * Used only to hand to ImageHelper when loading card images.
    */
   private final Context mContext;

   public LockerRoomProfileAdapter(ArrayList<ProductProfilesPublicV1_1Dto.ProductProfileDto> profiles, ObtenexViewHolderBase.OnItemClicked clickListener, Context context)
   {
      this.mProfiles = profiles;
      this.mClickListener = clickListener;
      this.mContext = context;
   }

   @Override
   public ObtenexViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType)
   {
       View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locker_room_profile_item, viewGroup, false);
       return new LockerRoomProfileViewHolder(v, mClickListener);
   }

   @Override
   public void onBindViewHolder(ObtenexViewHolderBase obtenexViewHolderBase, int position)
   {
       // The cast relies on onCreateViewHolder creating only LockerRoomProfileViewHolder
       // instances.
       ProductProfilesPublicV1_1Dto.ProductProfileDto profile = mProfiles.get(position);
       ((LockerRoomProfileViewHolder)obtenexViewHolderBase).mTxtLabel.setText(profile.getName());
       // Passes the profile's image reference, the card's background view, the blank_card drawable
       // and the WORKOUT_CARD type.
       ImageHelper.setImage(mContext, profile.getImageRef(), ((LockerRoomProfileViewHolder) obtenexViewHolderBase).mImgBg, R.drawable.blank_card,
               ImageHelper.ImageType.WORKOUT_CARD);
   }

   @Override
   public int getItemCount()
   {
      return mProfiles.size();
   }
}
