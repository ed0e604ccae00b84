package com.valvovo.calculators.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
final RecyclerViewAdapter RecyclerViewAdapter;
final ItemViewHolder ItemViewHolder;
 
DeleteClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.RecyclerViewAdapter = adapter;
this.ItemViewHolder = holder;
}

@Override
public void onClick(View v) {
    // deleteListener is not null-checked, so it must be set whenever these listeners are attached.
    RecyclerViewAdapter.deleteListener.onDelete(ItemViewHolder.getPosition());		
}
}
