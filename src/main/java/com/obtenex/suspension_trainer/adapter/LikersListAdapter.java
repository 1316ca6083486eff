/*
 * Supplies the rows of a list of users who liked a post, one LikeDto per row. getView reuses each
 * row's view holder, fills in a rounded profile picture and the user's full name, and wires both
 * to showProfileActivity. That method opens the profile screen either as the signed-in user's own
 * profile or for the liker's reference. setCircularImage loads the picture through Picasso with a
 * corner radius chosen from the screen width.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ProfileActivity;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.RoundedTransformation;
import com.obtenex.suspension_trainer.viewholder.LikeListViewHolder;
import com.velvotor.webservice.dto.LikeDto;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This Adapter manages the data and views of the users
 * who liked a post
 */
public class LikersListAdapter extends ArrayAdapter
{
   /**
    * Separator placed between first and last name when building the displayed full name.
    */
   private static final String BLANK = " ";

   private Context mContext;
   private int mResourceId;
   private List<LikeDto> mLikersList;

   public LikersListAdapter (Context context, int resource,
                             List<LikeDto> likersList)
   {
      super(context, resource, likersList);
      this.mContext = context;
      this.mResourceId = resource;
      this.mLikersList = likersList;
   }
   @Override
   public View getView (int position, View convertView, ViewGroup parent)
   {
      LikeListViewHolder viewHolder;
      // A new row is inflated and its views looked up once; the holder is kept in the view's tag
      // so recycled rows skip findViewById.
      if(convertView == null)
      {
         LayoutInflater inflater =
                 (LayoutInflater)mContext.getSystemService(Context.
                         LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(mResourceId, null);
         viewHolder = new LikeListViewHolder();
         viewHolder.mProfilePic = (ImageView)convertView.findViewById(R.id.profile_pic);
         viewHolder.mProfileName = (TextView)convertView.findViewById(R.id.liker_name);
         convertView.setTag(viewHolder);
      }
      else
         viewHolder = (LikeListViewHolder)convertView.getTag();
      // With an empty list nothing is bound, and the row is returned as inflated or as last bound.
      if(mLikersList.size() != 0)
      {
         final LikeDto likeDetails = mLikersList.get(position);
         setCircularImage(likeDetails.getImageRef(), viewHolder.mProfilePic);
         // Example: first name "Jo" and last name "Lee" become "Jo Lee".
         String fullName = likeDetails.getFirstName() + BLANK +
                 likeDetails.getLastName();
         viewHolder.mProfileName.setText(fullName);
         // Listeners are set on every bind, replacing the earlier ones, so a recycled view always
         // opens the profile of the user it now shows.
         viewHolder.mProfilePic.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick (View view)
            {
               showProfileActivity(likeDetails.getUserRef());
            }
         });

         viewHolder.mProfileName.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick (View view)
            {
               showProfileActivity(likeDetails.getUserRef());
            }
         });
      }

      return convertView;
   }

   private void setCircularImage (String imageRef, ImageView placeHolder)
   {
      WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);

      // Radius is 50 on screens up to 768 pixels wide and 200 above; for example a 720 px width
      // gives 50 and a 1080 px width gives 200.
      int radius = 50;
      if(metrics.widthPixels > 768)
      {
         radius = 200;
      }
      // A null reference sets the avatar drawable directly and skips Picasso entirely.
      if(imageRef == null)
      {
         placeHolder.setImageResource(R.drawable.avatar);
      }
      else
      {
         // Picasso shows the circle drawable while loading and on failure, resizes to
         // circular_image_size_small in both dimensions, center-crops, then applies the rounded
         // transformation.
         Picasso.with(mContext)
                 .load(imageRef)
                 .placeholder(R.drawable.circle_shape_for_images)
                 .error(R.drawable.circle_shape_for_images)
                 .transform(new RoundedTransformation(radius, 4))
                 .resizeDimen(R.dimen.circular_image_size_small,
                         R.dimen.circular_image_size_small)
                 .centerCrop()
                 .into(placeHolder);
      }

   }

   /**
    * Starts a new profile activity to see the profile page of the user
    * who has liked the post
    *
    * @param userRef The user-reference of the user whom we have to see
    *                the details
    */
   private void showProfileActivity (String userRef)
   {
      Intent intent = new Intent(mContext,
              ProfileActivity.class);
      // The liker's reference and the signed-in user's reference are compared through
      // Utils.getIdFromUrl. On a match only the CURRENT_USER flag is sent; otherwise only the
      // userRef extra is sent.
      if(Utils.getIdFromUrl(userRef).equals((Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()))))
         intent.putExtra(ProfileActivity.CURRENT_USER, true);
      else
         intent.putExtra("userRef", userRef);
      mContext.startActivity(intent);
   }
}
