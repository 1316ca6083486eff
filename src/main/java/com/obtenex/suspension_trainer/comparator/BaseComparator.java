package com.obtenex.suspension_trainer.comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the sort key a comparator was built for and the logger it reports an unhandled key to.
 */
public class BaseComparator {
    protected final Logger mLogger = LoggerFactory.getLogger("c.g.w.comparator");

    private Sorts mSortBy;

    public Sorts getSortBy() {
        return mSortBy;
    }

    public void setSortBy(Sorts sortBy) {
        mSortBy = sortBy;
    }
}
