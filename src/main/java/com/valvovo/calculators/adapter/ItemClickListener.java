package com.valvovo.calculators.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
final RecyclerViewAdapter RecyclerViewAdapter;
final ItemViewHolder ItemViewHolder;
 
ItemClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.RecyclerViewAdapter = adapter;
this.ItemViewHolder = holder;
}

@Override
public void onClick(View v) {
// Stores the selection without notifying the adapter, so rows restyle only on their next rebind.
RecyclerViewAdapter.selectedPosition = ItemViewHolder.getPosition();
RecyclerViewAdapter.itemClickListener.onItemClick(RecyclerViewAdapter.selectedPosition);			
}
}
