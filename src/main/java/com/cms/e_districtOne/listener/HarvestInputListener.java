package com.cms.e_districtOne.listener;

/**
 * Values typed in a HarvestAdapter row, handed to the SelectionListener callback that holds the
 * activity's logic.
 */
public interface HarvestInputListener extends SelectionListener {
    default void setYieldPercent(String value, int position) {
        onAdded(value, position);
    }

    default void setRemarks(String value, int position) {
        onRemoved(value, position);
    }

    default void setHarvestDate(String value, int position) {
        onUpdated(value, position);
    }
}
