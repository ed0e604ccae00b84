/*
 * Forwards a tap on a row's delete view to the adapter's deleteListener, passing that row's
 * current position.
 */
package com.valvovo.calculators.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
final RecyclerViewAdapter adapter;
final ItemViewHolder holder;
 
DeleteClickListener(RecyclerViewAdapter adapter, ItemViewHolder holder) {
this.adapter = adapter;
this.holder = holder;
}

@Override
public void onClick(View v) {
    adapter.deleteListener.onDelete(holder.getPosition());		
}
}
