/*
 * Orders event occurrences by start time. Each start date-time string is parsed with a format
 * taken from a string resource, which is why a Context is kept. The sort mode comes from the
 * constructor; only OCCURRENCE_START compares, and any other mode logs and treats every pair as
 * equal.
 */
package com.obtenex.suspension_trainer.comparator;

import android.content.Context;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.DateHelper;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.Comparator;
import java.util.Date;

public class OccurrenceComparator extends BaseComparator implements Comparator<EventListingV2_1Dto.EventOccurrenceDto> {

    private final Context mContext;

    public OccurrenceComparator(Context context, Sorts sortBy) {
	mContext = context;
	setSortBy(sortBy);
    }

    @Override
    public int compare(EventListingV2_1Dto.EventOccurrenceDto eo1, EventListingV2_1Dto.EventOccurrenceDto eo2) {
	int result = 0;
	switch (getSortBy()) {
	case OCCURRENCE_START:
	    // Earlier start sorts first: a 09:00 start against a 10:00 start gives -1, and identical
	    // instants give 0.
	    Date d1 = DateHelper.formatString(mContext, eo1.getStart().getDateTime(), R.string.occurrence_datetime_format);
	    Date d2 = DateHelper.formatString(mContext, eo2.getStart().getDateTime(), R.string.occurrence_datetime_format);
	    if (d1.after(d2)) {
		result = 1;
	    }else
		if (d1.before(d2)) {
		    result = -1;
		}
	    break;
	default:
	    mLogger.debug(OccurrenceComparator.class.getSimpleName(), "Wrong sortBy: " + getSortBy());
	    break;
	}
	return result;
    }
}
