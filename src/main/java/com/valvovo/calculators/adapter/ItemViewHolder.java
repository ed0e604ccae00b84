/*
 * Holds a category row's label and delete view, looked up once from the item layout. The label
 * starts gray until the adapter restyles it during bind.
 */
package com.valvovo.calculators.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.calculators.R;

final class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView label;
    TextView deleteView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.item_recyclerview);
        deleteView = itemView.findViewById(R.id.item_del);
        label.setTextColor(Color.GRAY);
    }
}
