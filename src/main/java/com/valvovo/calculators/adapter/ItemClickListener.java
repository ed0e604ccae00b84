/*
 * Handles a row tap by storing the row's position as the adapter's selectedPosition and then
 * passing it to itemClickListener.onItemClick.
 */
package com.valvovo.calculators.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
final RecyclerViewAdapter adapter;
final ItemViewHolder holder;
 
ItemClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.adapter = adapter;
this.holder = holder;
}

@Override
public void onClick(View v) {
adapter.selectedPosition = holder.getPosition();
adapter.itemClickListener.onItemClick(adapter.selectedPosition);			
}
}
