/*
 * Builds the rows of the notifications page from a list of notification DTOs. getView handles two
 * kinds of entry: a trending-app notification, shown without a profile picture and opening the
 * popular apps screen when tapped, and three social kinds (comment liked, post commented, post
 * liked). Social text is assembled as name, action, quoted text and an icon marker, then rendered
 * through SpannableTextView with this adapter as span listener. Tapping a social row opens its
 * post through openPostsRelatedToNotification. For both kinds the read flag decides the time color
 * and whether the unread dot shows.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.PopularAppsActivity;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.helper.DateHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.NotificationCenterHelper;
import com.obtenex.suspension_trainer.model.TrendingAppBaseNotification;
import com.obtenex.suspension_trainer.view.RoundedTransformation;
import com.obtenex.suspension_trainer.view.SpannableTextView;
import com.obtenex.suspension_trainer.viewholder.NotificationViewHolder;
import com.velvotor.webservice.dto.NotificationDto;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * The NotificationAdapter handles all the logic and views for a notification row on the
 * notifications page
 *
 */
public class NotificationAdapter extends ArrayAdapter implements SpannableTextView.ClickableSpanListener
{
   /**
    * Wraps the comment text or post subject quoted in each social row's sentence.
    */
   public static final String DOUBLE_QUOTES = "\"";
   public static final String BLANK = " ";
   /**
    * Extra keys sent to PostActivity; openPostsRelatedToNotification puts empty strings under
    * both.
    */
   public static final String TOPIC_NAME = "topicName";
   public static final String TOPIC_IMAGE = "topicImage";
   /**
    * Color argument passed to SpannableTextView.setFormattedText for every social row.
    */
   private static final String COLOR_STRING = "#000000";
   /**
    * Starts as the "--" value that openPostsRelatedToNotification refuses to open; each social
    * bind overwrites it with that row's post reference.
    */
   String mPostRef = "--";
   /**
    * Appended as the last token of each social row's text and used as the key that maps to that
    * row's icon bitmap.
    */
   public static final String TEXT_FOR_ICON_REPLACEMENT = "!@#$%^&*";
   private Context mContext;
   private int mResourceId;
   /**
    * Held by reference; getView reads it at bind time and again inside click listeners.
    */
   private List<NotificationDto.BaseNotificationDto> mNotificationList;
   public NotificationAdapter (Context context, int resource,
                               List<NotificationDto.BaseNotificationDto> notificationList)
   {
      super(context, resource, notificationList);
      this.mContext = context;
      this.mResourceId = resource;
      this.mNotificationList = notificationList;
   }

   @Override
   public void showProfileDetails(String userName)
   {
   }


   @Override
   public View getView (final int position, View convertView,
                        ViewGroup parent)
   {
      NotificationViewHolder viewHolder;
      // A new row is inflated and its five views looked up once; the holder then rides in the
      // view's tag for recycled rows.
      if(convertView == null)
      {
         LayoutInflater inflater =
                 (LayoutInflater) mContext.getSystemService(Context.
                         LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(mResourceId, null);
         viewHolder = new NotificationViewHolder();
         viewHolder.mProfilePic =
                 (ImageView) convertView.findViewById(R.id.profile_pic);
         viewHolder.mNameAndContent =
                 (TextView) convertView.findViewById(R.id.name_content);
         viewHolder.mTime =
                 (TextView) convertView.findViewById(R.id.time_display);
         viewHolder.mDot = (ImageView) convertView.findViewById(R.id.dot);
         viewHolder.mParent = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
         convertView.setTag(viewHolder);
      }
      else
         viewHolder = (NotificationViewHolder) convertView.getTag();
      // On an empty list nothing is bound and the row is returned unchanged.
      if(mNotificationList.size() != 0)
      {
         final NotificationDto.BaseNotificationDto item = mNotificationList.get(position);
         // Trending-app entries take their own branch and skip the name, quote and icon assembly
         // below.
         if(item instanceof TrendingAppBaseNotification)
         {
            // The picture is hidden but keeps its space; the social branch makes it visible again
            // for recycled rows.
            viewHolder.mProfilePic.setVisibility(View.INVISIBLE);
            // Copied into a final local so the click listener can record the notification's time.
            final long time = ((TrendingAppBaseNotification) item).postedTime;
            viewHolder.mTime.setText(DateHelper.formatForEvent(mContext, time));
            // Read rows show gray time and unread rows blue.
            viewHolder.mTime.setTextColor(mContext.getResources().getColor(
                    item.isRead() ? R.color.reps_text_gray : R.color.obtenex_blue_two));

            viewHolder.mDot.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);

            viewHolder.mNameAndContent.setText(mContext.getString(R.string.trendingapp_notification_message));

            // Tap order: the dot is hidden at once on the tapped view, NotificationCenterHelper
            // records the notification as read with its time, PopularAppsActivity starts, and the
            // item is flagged read so the next bind shows gray time and no dot.
            viewHolder.mParent.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  v.findViewById(R.id.dot).setVisibility(View.GONE);
                  NotificationCenterHelper.setTrendingAppNotif(mContext, true, time);
                  mContext.startActivity(new Intent(mContext, PopularAppsActivity.class));
                  item.setRead(true);
               }
            });
            // Captured as final for the inner class; taps on the text are forwarded to the row so
            // both act the same.
            final RelativeLayout parentRow = viewHolder.mParent;
            viewHolder.mNameAndContent.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  parentRow.performClick();
               }
            });
         }else
         {
            // Restores the picture that a recycled trending row may have hidden.
            viewHolder.mProfilePic.setVisibility(View.VISIBLE);
            StringBuffer nameAndContent = new StringBuffer();
            String fullName = "";
            String descriptionText = "";
            // Stays null, and fullName stays empty, if the entry matches none of the three social
            // types.
            Bitmap icon = null;
            // Example: first name "Jo", last name null and comment text "Nice" give "Jo " + " " +
            // the comment_like string + " " + "\"Nice\"" + " ", then the icon marker; the
            // empty-string fallbacks keep a missing name part out of the text.
            if(mNotificationList.get(position) instanceof NotificationDto.CommentLikeDeepDto)
            {
               NotificationDto.CommentLikeDeepDto commentLikeDeepDto =
                       (NotificationDto.CommentLikeDeepDto) mNotificationList.get(position);
               mPostRef = commentLikeDeepDto.getPostRef();
               String firsName = commentLikeDeepDto.getFirstName() != null ?
                       commentLikeDeepDto.getFirstName() : "";
               String lastName = commentLikeDeepDto.getLastName() != null ?
                       commentLikeDeepDto.getLastName() : "";
               fullName = firsName + BLANK + lastName;

               nameAndContent.append(fullName);
               descriptionText = mContext.getString(R.string.comment_like);
               nameAndContent.append(BLANK);
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               descriptionText = DOUBLE_QUOTES
                       + commentLikeDeepDto.getCommentText()
                       + DOUBLE_QUOTES;
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               // Decoded from resources on every bind; comment likes and post likes share the
               // notification_like icon.
               icon = BitmapFactory.decodeResource(
                       mContext.getResources(),
                       R.drawable.notification_like);
            }

            else if(mNotificationList.get(position) instanceof NotificationDto.PostCommentDeepDto)
            {
               NotificationDto.PostCommentDeepDto postCommentDeepDto =
                       (NotificationDto.PostCommentDeepDto)
                               mNotificationList.get(position);

               mPostRef = postCommentDeepDto.getPostRef();
               String firsName = postCommentDeepDto.getFirstName() != null ?
                       postCommentDeepDto.getFirstName() : "";
               String lastName = postCommentDeepDto.getLastName() != null ?
                       postCommentDeepDto.getLastName() : "";
               fullName = firsName + BLANK + lastName;

               nameAndContent.append(fullName);
               descriptionText = mContext.getString(R.string.post_comment);
               nameAndContent.append(BLANK);
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               descriptionText = DOUBLE_QUOTES
                       + postCommentDeepDto.getPostSubject()
                       + DOUBLE_QUOTES;
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               icon = BitmapFactory.decodeResource(
                       mContext.getResources(),
                       R.drawable.notification_comment);
            }
            else if(mNotificationList.get(position) instanceof NotificationDto.PostLikeDeepDto)
            {
               NotificationDto.PostLikeDeepDto postLikeDeepDto =
                       (NotificationDto.PostLikeDeepDto)
                               mNotificationList.get(position);
               mPostRef = postLikeDeepDto.getPostRef();
               String firsName = postLikeDeepDto.getFirstName() != null ?
                       postLikeDeepDto.getFirstName() : "";
               String lastName = postLikeDeepDto.getLastName() != null ?
                       postLikeDeepDto.getLastName() : "";
               fullName = firsName + BLANK + lastName;

               nameAndContent.append(fullName);
               descriptionText = mContext.getString(R.string.post_like);
               nameAndContent.append(BLANK);
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               descriptionText = DOUBLE_QUOTES
                       + postLikeDeepDto.getPostSubject()
                       + DOUBLE_QUOTES;
               nameAndContent.append(descriptionText);
               nameAndContent.append(BLANK);
               icon = BitmapFactory.decodeResource(
                       mContext.getResources(),
                        R.drawable.notification_like);
            }
            // Loads the sender's picture, which the trending branch never shows.
            setCircularImage(item.getImageRef(), viewHolder.mProfilePic);
            // The listener re-reads the list at this position when tapped rather than using the
            // bound item, so it follows whatever entry the list holds then; an entry of none of
            // the three types does nothing.
            View.OnClickListener listener = new View.OnClickListener()
            {
               @Override
               public void onClick (View v)
               {
                  if(mNotificationList.get(position) instanceof NotificationDto.CommentLikeDeepDto)
                  {
                     String postRef =
                             ((NotificationDto.CommentLikeDeepDto) mNotificationList.get(position)).
                                     getPostRef();

                     openPostsRelatedToNotification(postRef);

                  }
                  else if(mNotificationList.get(position) instanceof NotificationDto.PostCommentDeepDto)
                  {

                     String postRef =
                             ((NotificationDto.PostCommentDeepDto) mNotificationList.get(position)).
                                     getPostRef();
                     openPostsRelatedToNotification(postRef);
                  }
                  else if(mNotificationList.get(position) instanceof NotificationDto.PostLikeDeepDto)
                  {
                     String postRef =
                             ((NotificationDto.PostLikeDeepDto) mNotificationList.get(position)).
                                     getPostRef();
                     openPostsRelatedToNotification(postRef);
                  }
               }
            };
            // The same listener on text and row makes either tap open the post.
            viewHolder.mNameAndContent.setOnClickListener(listener);
            viewHolder.mParent.setOnClickListener(listener);

            // The marker goes last, after the trailing blank added by each branch.
            nameAndContent.append(TEXT_FOR_ICON_REPLACEMENT);
            HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();
            hashMap.put(TEXT_FOR_ICON_REPLACEMENT, icon);
            // fullName is passed in both string arrays, along with the icon map, this adapter as
            // ClickableSpanListener, the context and the color string.
            SpannableTextView.setFormattedText(viewHolder.mNameAndContent,
                    nameAndContent.toString(), new String[]{fullName},
                    new String[]{fullName}, hashMap, this, mContext,
                    COLOR_STRING);
            viewHolder.mTime.setText(DateHelper.formatForEvent(mContext, item.getPostedDateTime()));
            // Both states set color and dot each bind so a recycled row never keeps an earlier
            // row's read look.
            if(item.isRead())
            {
               viewHolder.mTime.setTextColor(
                       mContext.getResources()
                               .getColor(
                                       R.color.reps_text_gray));
               viewHolder.mDot.setVisibility(View.GONE);
            }
            else
            {
               viewHolder.mTime.setTextColor(
                       mContext.getResources()
                               .getColor(R.color.obtenex_blue_two));
               viewHolder.mDot.setVisibility(View.VISIBLE);
            }
         }
      }
      return convertView;
   }

   /**
    * Opens a post only for a reference other than "--"; postRef must be non-null because equals is
    * called on it. The reference goes under "postRef", and the topic name and image extras are
    * empty strings.
    */
   public void openPostsRelatedToNotification (String postRef)
   {
      if(!postRef.equals("--"))
      {
         Intent singlePostActivity = new Intent(mContext,
                 PostActivity.class);
         singlePostActivity.putExtra("postRef", postRef);
         singlePostActivity.putExtra(TOPIC_NAME, "");
         singlePostActivity.putExtra(TOPIC_IMAGE, "");
         mContext.startActivity(singlePostActivity);
      }
   }

   /**
    * Radius is 50 up to 768 px of screen width and 200 above. A null reference shows the avatar
    * without Picasso; otherwise the URL comes from ImageHelper.determineFetchSize for
    * PROFILE_PIC_SMALL, with the avatar as placeholder and error image.
    */
   private void setCircularImage (String imageRef, ImageView placeHolder)
   {
      WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);

      int radius = 50;
      if(metrics.widthPixels > 768)
      {
         radius = 200;
      }
      if(imageRef == null)
      {
         placeHolder.setImageResource(R.drawable.avatar);
      }
      else
      {
         Picasso.with(mContext)
                 .load(ImageHelper.determineFetchSize(imageRef, ImageHelper.ImageType.PROFILE_PIC_SMALL))
                 .placeholder(R.drawable.avatar)
                 .error(R.drawable.avatar)
                 .transform(new RoundedTransformation(radius, 4))
                 .resizeDimen(R.dimen.circular_image_size_small,
                         R.dimen.circular_image_size_small)
                 .centerCrop()
                 .into(placeHolder);
      }

   }

   /**
    * Shows a coming-soon dialog whose close button only dismisses it, then reads the window
    * attributes after show, sets the dim to 0.7 on the 0 to 1 scale, writes them back, and adds
    * the blur-behind flag.
    */
   private void fadeScreenAndShowPopup()
   {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
      dialogBuilder.setTitle(R.string.feature_coming_soon);
      dialogBuilder.setMessage(R.string.user_profile_coming_soon);
      dialogBuilder.setPositiveButton(R.string.close, null);

      AlertDialog dialog = dialogBuilder.create();
      dialog.show();

      WindowManager.LayoutParams lp =
              dialog.getWindow().getAttributes();
      lp.dimAmount = 0.7f;
      dialog.getWindow().setAttributes(lp);
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
   }
}
