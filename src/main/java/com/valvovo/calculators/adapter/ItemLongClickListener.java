/*
 * Reports a long press on a row to itemClickListener.onItemLongClick, which takes no position. It
 * returns false, so the long press is not consumed.
 */
package com.valvovo.calculators.adapter;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
final RecyclerViewAdapter adapter;
final ItemViewHolder holder;
 
ItemLongClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.adapter = adapter;
this.holder = holder;
}

@Override
public final boolean onLongClick(View v) {
holder.getPosition();
adapter.itemClickListener.onItemLongClick();
return false;
}
}
