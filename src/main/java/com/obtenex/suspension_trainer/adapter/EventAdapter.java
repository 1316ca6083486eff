/*
 * Lists event occurrences as cards in a RecyclerView. When the constructor flag is set, one extra
 * "load more" card is added after them. getItemCount and getItemViewType decide whether a position
 * is the extra card, and onCreateViewHolder picks the layout and holder type from that view type.
 * onBindViewHolder hands event cards to EventHelper together with the occurrence, event and place
 * lists. The load-more card is left unbound.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.EventHelper;
import com.obtenex.suspension_trainer.viewholder.EventViewHolder;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.LoadMoreViewHolder;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.List;

/**
 * Adapter for the event list
 */
public class EventAdapter extends RecyclerView.Adapter<ObtenexViewHolderBase>
{
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. Any value
     * other than ITEM_TYPE_LOAD_MORE gets an event card.
     */
    private final int ITEM_TYPE_LOAD_MORE = 3;
    protected final int ITEM_TYPE_EVENT = 2;

    private final ObtenexViewHolderBase.OnItemClicked mClickListener;
    private List<EventListingV2_1Dto.EventOccurrenceDto> mOccurrences;
    private List<EventListingV2_1Dto.PlaceDto> mPlaces;
    private List<EventListingV2_1Dto.EventDto> mEvents;
    /**
     * Fixed at construction, so the extra card cannot be toggled on an existing adapter.
     */
    private final boolean mShowLoadMoreEvents;
    private Activity mContext;
    private final Resources mRes;

    public EventAdapter(Activity context,
                        ObtenexViewHolderBase.OnItemClicked clickListener,
                        List<EventListingV2_1Dto.EventOccurrenceDto> occurrences, List<EventListingV2_1Dto.EventDto> events,
                        List<EventListingV2_1Dto.PlaceDto> places,
                        boolean showLoadMoreEvents)
    {
        super();
        mContext = context;
        mEvents = events;
        mPlaces = places;
        mOccurrences = occurrences;
        mRes = context.getResources();
        mShowLoadMoreEvents = showLoadMoreEvents;
        mClickListener = clickListener;
    }

    @Override
    public ObtenexViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        ObtenexViewHolderBase holder;

        // Here i is the view type from getItemViewType, not a position.
        if (i == ITEM_TYPE_LOAD_MORE) {
            // Show the load more events card
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_events_item, viewGroup, false);
            holder = new LoadMoreViewHolder(view, mClickListener);
        }
        else {
            // Show the event card
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_item, viewGroup, false);
            holder = new EventViewHolder(view, mClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ObtenexViewHolderBase eventViewHolder, int i) {
        // The load-more holder is skipped, so its card shows only what its layout inflates.
        if (eventViewHolder instanceof EventViewHolder) {
            // The position can be used as the occurrence index because the extra card, when
            // present, always comes after every occurrence.
            EventHelper.onBindViewHolder(i, mContext, mRes, (EventViewHolder) eventViewHolder, mEvents, mPlaces, mOccurrences);
        }
    }

    @Override
    public int getItemCount() {
        // Check if we want to show the last item as a card that shows the loading of more events
        return mShowLoadMoreEvents ? mOccurrences.size() + 1 : mOccurrences.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreEventsCard(position) ? ITEM_TYPE_LOAD_MORE : ITEM_TYPE_EVENT;
    }

    /**
     * Check to see if the last card is the load more events card
     */
    public boolean isLoadMoreEventsCard(int position) {
        // Continuing the example, getItemCount() - 1 is 5, so only position 5 matches. With the
        // flag off, no position matches.
        return mShowLoadMoreEvents && position == getItemCount() - 1;
    }
}
