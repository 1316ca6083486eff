/*
 * Shows topics in a list for choosing a favorite. Each row shows the topic's background image and
 * name with the favorite star hidden. A tap passes that topic's reference, name and image
 * reference to the listener in a Bundle. Rows are recycled through a holder kept in the view tag,
 * and the holder also stores the bound topic's references for the click handler.
 */
package com.obtenex.suspension_trainer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.listener.SelectTopicFragmentListener;
import com.obtenex.suspension_trainer.viewholder.TopicsListViewHolder;
import com.velvotor.webservice.dto.TopicDto;

import java.util.List;

/**
 * Adapter to display the list of Topics to pick a favorite from
 */
public class SelectFavoriteTopicListAdapter extends ArrayAdapter {

	/**
	 * Bundle key for the string array sent to onTopicSelect, which holds the self reference, name
	 * and image reference in that order.
	 */
	public static final String RESOURCES_ARRAY = "resources";

	//List of topics to be displayed
	private List mTopicsList;

	//Topic Selected (Tapped) listener
	private SelectTopicFragmentListener mListener;

	//Context
	private Context mContext;

	//Resource Id
	private int mResourceId;


	public SelectFavoriteTopicListAdapter(Context context, int resource, List<TopicDto> topicsList, SelectTopicFragmentListener listener) {
		super(context, resource, topicsList);
		mContext = context;
		mResourceId = resource;
		mTopicsList = topicsList;
		mListener = listener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicsListViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(mResourceId, null);

			viewHolder = new TopicsListViewHolder();
			viewHolder.mBackgroundImage = (ImageView) convertView.findViewById(R.id.topic_background);
			viewHolder.mTopicName = (TextView) convertView.findViewById(R.id.topic_name);
			viewHolder.mFavStar = (ImageView) convertView.findViewById(R.id.fav_star);

			//Hiding the Fav star View
			viewHolder.mFavStar.setVisibility(View.GONE);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (TopicsListViewHolder) convertView.getTag();
		}

		// Binding is skipped for an empty list; the holder fields set here are what a later tap
		// reads.
		if (mTopicsList.size() != 0) {
			viewHolder.mTopicImageRef = ((TopicDto) mTopicsList.get(position)).getImageRef();
			ImageHelper.setImage(mContext, viewHolder.mTopicImageRef, viewHolder.mBackgroundImage,
					R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);

			viewHolder.mTopicName.setText(((TopicDto) mTopicsList.get(position)).getName());
			viewHolder.mSelfRef = ((TopicDto) mTopicsList.get(position)).getSelfRef();

		}

		final TopicsListViewHolder holder = viewHolder;
		// A new listener is set on each bind. It reads the holder at tap time, so it sends
		// whichever topic the recycled row currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Bundle bundle = new Bundle();

				// The name is taken from the TextView, so it is the text exactly as displayed.
				String[] resourcesArray = new String[]{holder.mSelfRef,
						holder.mTopicName.getText().toString(), holder.mTopicImageRef};
				bundle.putStringArray(RESOURCES_ARRAY, resourcesArray);

				mListener.onTopicSelect(bundle);
			}
		});

		return convertView;
	}

}
