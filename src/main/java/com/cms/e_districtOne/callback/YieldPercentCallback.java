package com.cms.e_districtOne.callback;

import com.cms.e_districtOne.listener.SelectionListener;

/**
 * An inter crop's yield percent typed in a HarvestCropPostAdapter row, handed to the
 * SelectionListener callback that holds the activity's logic.
 */
public interface YieldPercentCallback extends SelectionListener {
    default void onYieldPercentEntered(String value, int position) {
        onAdded(value, position);
    }
}
