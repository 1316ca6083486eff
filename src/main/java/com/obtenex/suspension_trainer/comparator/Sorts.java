/*
 * Sort modes passed to the comparators to choose the comparison rule.
 */
package com.obtenex.suspension_trainer.comparator;

public enum Sorts {
	OCCURRENCE_START, POKE_RECEPTION_TIME, MARKETING_POSITION
}
