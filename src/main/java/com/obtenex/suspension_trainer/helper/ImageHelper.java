/*
 * Loads images and GIFs into ImageViews with Glide and asks the server for a size picked from the
 * device width. determineFetchSize appends a size query chosen from a per-ImageType size triple
 * and the width that checkDeviceMetrics stores in preferences. For that width to apply,
 * checkDeviceMetrics must run before any sized load. The setImage overloads funnel into one with
 * listener callbacks, which toggles a loading view and a call-to-action overlay when the load
 * ends. The GIF methods cache or show exercise animations and fall back to plain image loads on
 * failure.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.io.File;

import org.slf4j.LoggerFactory;

public class ImageHelper {

    /**
     * Each triple holds the small, medium and large size requested for one image type, indexed 0
     * to 2 by determineFetchSize.
     */
    private static int[] SIZES_ACTIVITY_TYPE = new int[]{23, 35, 46};
    private static int[] SIZES_WORKOUT_CARD = new int[]{200, 300, 350};
    private static int[] SIZES_PLACE_CARD = new int[]{200, 300, 350};
    private static int[] SIZES_EVENT_CARD = new int[]{200, 300, 350};
	private static int[] SIZES_EXERCISE_ANIMATION = new int[]{300, 375, 450};
	private static int[] SIZES_APP_ICON = new int[]{100, 125, 150};
	private static int[] SIZES_PROFILE_PIC_SMALL = new int[]{50, 75, 100};

	public static void setImage(Context context, final String videoRef, final ImageView imgView, int loadingImage) {
		// Loads the reference with no size query; loadingImage is shown only if the load fails.
		Glide.with(context).load(videoRef).error(loadingImage).into(imgView);
	}

	public static void setImage(Context context, ImageView imgView, String url) {
		Glide.with(context.getApplicationContext()).load(url).into(imgView);
	}

	public static void setGif(Context context, ImageView imgView, int gifInt, int loadingImage) {
		Glide.with(context).load(gifInt).error(loadingImage).into(imgView);
	}

	public static void setImage(Context context, String imageUrl, final ImageView imageView, int loadingImage, int errorImage, ImageType imageType, final View loadingView,
            final ImageView cta) {
		// Loads through the application context, so the request is not tied to the caller's
		// lifecycle.
		Glide.with(context.getApplicationContext()).load(determineFetchSize(imageUrl, imageType)).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				// On failure both overlays are hidden; returning false lets Glide still show
				// errorImage.
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (cta != null) {
					cta.setVisibility(View.GONE);
				}
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				// On success the loading view is hidden and the call-to-action appears over the
				// image.
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (cta != null) {
					cta.setVisibility(View.VISIBLE);
				}
				return false;
			}
		}).placeholder(loadingImage).error(errorImage).fitCenter().into(imageView);
	}

	private static int[] getImageSizes(ImageType type) {
		int[] sizes = null;
		switch (type) {
			case ACTIVITY_TYPE_ICON:
				sizes = SIZES_ACTIVITY_TYPE;
				break;
			case WORKOUT_CARD:
				sizes = SIZES_WORKOUT_CARD;
				break;
			case EVENT_CARD:
				sizes = SIZES_EVENT_CARD;
				break;
			case EVENT_IMAGE:
				// Event images use the place card sizes.
				sizes = SIZES_PLACE_CARD;
				break;
			case APP_ICON:
				sizes = SIZES_APP_ICON;
				break;
			case PROFILE_PIC_SMALL:
				sizes = SIZES_PROFILE_PIC_SMALL;
				break;
			case EXERCISE_ANIMATION:
				sizes = SIZES_EXERCISE_ANIMATION;
				break;
		}
		return sizes;
	}

	public static String determineFetchSize(String imageUrl, ImageType type) {
		String fetchUrl = imageUrl;
		int[] sizes = getImageSizes(type);
		int deviceWidth = F7Manager.PrefsHelper.getDeviceWidth();
		// A stored width of -1 skips sizing and returns the URL unchanged. A width of 0, the value
		// before checkDeviceMetrics stores one, is not skipped and lands in the under-480 branch.
		if (sizes != null && deviceWidth != -1) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
				//Gingerbread always gets the smallest size
				fetchUrl = fetchUrl + "?size=" + Integer.toString(sizes[0]);
			}
			else if (deviceWidth >= 480 && deviceWidth < 720) {
				// For example, width 600 with WORKOUT_CARD takes the medium entry and gives url +
				// "?size=300".
				fetchUrl = fetchUrl + "?size=" + Integer.toString(sizes[1]);
			}
			else if (deviceWidth >= 720 && deviceWidth < 1080) {
				// For example, width 720 with WORKOUT_CARD takes the large entry and gives
				// "?size=350".
				fetchUrl = fetchUrl + "?size=" + Integer.toString(sizes[2]);
			}
			else {
				// Widths under 480 take the smallest entry, and from 1080 up the largest.
				fetchUrl = fetchUrl + "?size=" + Integer.toString(deviceWidth < 480 ? sizes[0] : sizes[2]);
			}
		}
		LoggerFactory.getLogger("c.g.w.helper")
				.info("now fetching from " + fetchUrl);
		return fetchUrl;
	}

	public static void setImage(Context context, ImageView imageView, int placeholder, EventListingV2_1Dto.EventDto event, PlaceWithDistance place) {
		String imageUrl = "";
		// The place image wins over the event image. With neither, the URL is empty and the
		// placeholder, which is also the error image, is shown. place must be non-null, and event
		// is read only when the place has no image.
		if (place.getImageRef() != null) {
			imageUrl = place.getImageRef();
		}
		else if (event.getImageRef() != null) {
			imageUrl = event.getImageRef();
		}

		Glide.with(context).load(imageUrl).placeholder(placeholder).error(placeholder).into(imageView);
    }

	public static void setImage(Context context, String imageUrl, ImageView imageView, int placeholder, ImageType type) {
		// The short overloads pass null overlays and reuse the placeholder as the error image
		// where none is given.
		setImage(context, imageUrl, imageView, placeholder, placeholder, type, null, null);
	}

	public static void setImage(Context context, final String imageUrl, final ImageView imageView, final int loadingImage, final int errorImage, ImageType type) {
		setImage(context, imageUrl, imageView, loadingImage, errorImage, type, null, null);
	}

	public static void setImage(Context context, String imageUrl, ImageView imageView, int placeholder, ImageType type, View loadingArtwork) {
		setImage(context, imageUrl, imageView, placeholder, placeholder, type, loadingArtwork, null);
	}

	public static void setImage(Context context, String imageUrl, ImageView imageView, int placeholder, ImageType type, View loadingArtwork, ImageView playCTA) {
		setImage(context, imageUrl, imageView, placeholder, placeholder, type, loadingArtwork, playCTA);
	}

	public static void checkDeviceMetrics(Activity context) {
		// Measures and stores the width only while the stored value is 0, so the first measurement
		// is kept for later runs; the height is only logged.
		if (F7Manager.PrefsHelper.getDeviceWidth() == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int width = dm.widthPixels;
			int height = dm.heightPixels;

			LoggerFactory.getLogger("c.g.w.helper")
					.info("Device width is: " + width + "\nDevice height is: " + height);
			F7Manager.PrefsHelper.setDeviceWidth(width);
		} else {
			LoggerFactory.getLogger("c.g.w.helper")
					.info("Device width is: " + Integer.toString(F7Manager.PrefsHelper.getDeviceWidth()));
		}
	}

	/**
	 * @param context - the context that the image is being load for
	 * @param imageUrl - URL of what should exist in the cache
	 * @return true if the image exists or gets added, false if it fails to find the image or download it
	 */
	public static boolean cacheGif(Context context, final String imageUrl) {
		// Requests the same sized URL that the GIF loaders use, at original dimensions.
		FutureTarget<File> future = Glide.with(context).load(determineFetchSize(imageUrl, ImageType.EXERCISE_ANIMATION)).downloadOnly(Target.SIZE_ORIGINAL,
				Target.SIZE_ORIGINAL);
		try {
			// Blocks the calling thread until the download finishes. Any exception, including
			// interruption or a failed download, returns false.
			future.get();
			return true;
		}
		catch (Exception ex) {
			return false;
		}
	}

	public static void downloadGif(final Context context, final String imageUrl, final ImageView imgView) {
		// Caches both the source and the decoded GIF on disk.
		Glide.with(context.getApplicationContext()).load(determineFetchSize(imageUrl, ImageType.EXERCISE_ANIMATION))
				.asGif()
				.error(R.drawable.blank_frame)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(new RequestListener<String, GifDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
						// On failure, the raw URL without the size query is loaded as a plain
						// image into the same view.
						ImageHelper.setImage(context, imgView, imageUrl);
						return false;
					}

					@Override
					public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						return false;
					}
				})
				.into(imgView);
	}

	public static void tryDownloadGif(final Activity context, final String imageUrl, final ImageView imgView) {
		Glide.with(context.getApplicationContext()).load(determineFetchSize(imageUrl, ImageType.EXERCISE_ANIMATION))
				.asGif()
				.listener(new RequestListener<String, GifDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
						// Skipped once the activity is finishing, so no load starts for a closing
						// screen.
						if (!context.isFinishing()) {
							setImage(context, imageUrl, imgView, R.drawable.loading_black, R.drawable.blank_frame, ImageType.EXERCISE_ANIMATION);
						}
						// Returning true stops Glide from applying blank_frame itself and leaves
						// the retry's loading image in place.
						return true;
					}

					@Override
					public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						return false;
					}
				}).error(R.drawable.blank_frame).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgView);
	}

	/**
	 * Each constant maps to one size triple in getImageSizes.
	 */
	public enum ImageType {
		ACTIVITY_TYPE_ICON,
		PROFILE_PIC_SMALL,
		WORKOUT_CARD,
		EVENT_CARD,
		EVENT_IMAGE,
		APP_ICON,
		EXERCISE_ANIMATION
	}
}
