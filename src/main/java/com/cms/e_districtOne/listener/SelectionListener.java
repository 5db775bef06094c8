/*
 * Callbacks that report one kind of change to a string item, each given the item and its position.
 */
package com.cms.e_districtOne.listener;

public interface SelectionListener {
    void onSelected(String object, int position);
    void onDeselected(String object, int position);
    void onAdded(String object, int position);
    void onRemoved(String object, int position);
    void onUpdated(String object, int position);
    void onCleared(String object, int position);
    void onError(String object, int position);
}
