/*
 * Orders stored pokes newest first by reception time when built with POKE_RECEPTION_TIME; other
 * modes log and compare every pair as equal.
 */
package com.obtenex.suspension_trainer.comparator;

import com.obtenex.suspension_trainer.model.LocalPoke;

import java.util.Comparator;

public class PokeComparator extends BaseComparator implements Comparator<LocalPoke> {

    public PokeComparator(Sorts sortBy) {
	setSortBy(sortBy);
    }

    @Override
    public int compare(LocalPoke lc1, LocalPoke lc2) {
	int result = 0;
	switch (getSortBy()) {
	case POKE_RECEPTION_TIME:
	    // The comparison is reversed: times 200 and 100 give -1, so 200 comes first.
	    if (lc1.getReceptionTime() < lc2.getReceptionTime()) {
		result = 1;
	    }else
		if (lc1.getReceptionTime() > lc2.getReceptionTime()) {
		    result = -1;
		}
	    break;
	default:
	    mLogger.debug(PokeComparator.class.getSimpleName(), "Wrong sortBy: " + getSortBy());
	    break;
	}
	return result;
    }
}
