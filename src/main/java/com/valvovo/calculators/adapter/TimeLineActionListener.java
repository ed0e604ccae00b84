/*
 * Callbacks from a timeline row: the edit dialog was cancelled, or delete was tapped with an entry
 * id.
 */
package com.valvovo.calculators.adapter;

public interface TimeLineActionListener {
    public void onDismiss();
    public void onTagClick(String tagId);
}
