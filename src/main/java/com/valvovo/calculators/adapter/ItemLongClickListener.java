package com.valvovo.calculators.adapter;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
final RecyclerViewAdapter RecyclerViewAdapter;
final ItemViewHolder ItemViewHolder;
 
ItemLongClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.RecyclerViewAdapter = adapter;
this.ItemViewHolder = holder;
}

@Override
public final boolean onLongClick(View v) {
ItemViewHolder.getPosition();
RecyclerViewAdapter.itemClickListener.onItemLongClick();
// Returning false leaves the long press unconsumed, so the item's click listener also runs.
return false;
}
}
