package com.cms.e_districtOne.listener;

/**
 * Extents typed in the inter-crop rows (CropDetailsAdapter) and the farmer rows (FarmerListAdapter).
 * Each change is handed to the SelectionListener callback that holds the activity's logic.
 */
public interface ExtentChangeListener extends SelectionListener {
    default void onHectareChanged(String value, int position) {
        onDeselected(value, position);
    }

    default void onAreChanged(String value, int position) {
        onSelected(value, position);
    }

    default void onFarmerHectareChanged(String value, int position) {
        onCleared(value, position);
    }

    default void onFarmerAreChanged(String value, int position) {
        onError(value, position);
    }
}
