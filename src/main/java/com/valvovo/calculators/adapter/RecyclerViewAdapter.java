/*
 * Shows CategoryBean names as outlined tags and tracks one selected row. On bind, the selected row
 * takes its item's own color. Every other row takes one shared color, except a single fixed
 * position, 15 or 19 depending on highlightFlag, which takes an alternate color. Delete views
 * appear only when enabled. Tap, long-press and delete events go through small listener classes
 * that read selectedPosition, itemClickListener and deleteListener straight from this adapter.
 */
package com.valvovo.calculators.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovo.calculators.CalculatorActivity;
import com.valvovo.calculators.bean.CategoryBean;
import com.pocket.calculators.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter {
	protected List<CategoryBean> items;

	private LayoutInflater inflater;

	/**
	 * Rows whose index is below this value never show a delete view, and neither does the last
	 * row.
	 */
	private int deleteStartPosition;

	private boolean showDeleteButton;

	/**
	 * Package-private so that ItemClickListener can write it directly. That write does not rebind
	 * rows, while setSelectedPosition calls notifyDataSetChanged.
	 */
	int selectedPosition = 0;
	private String highlightFlag;

	public RecyclerViewAdapter(CalculatorActivity activity, ArrayList arrayList, int deleteStartPosition, String highlightFlag) {
		items = arrayList;
		this.deleteStartPosition = deleteStartPosition;
		this.highlightFlag = highlightFlag;
		inflater = LayoutInflater.from(activity);
	}

	public final void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		notifyDataSetChanged();
	}

	/**
	 * The view's background must be a GradientDrawable, or the cast throws. The argument is used
	 * as a color value, not a resource id, for both the text and the 3-pixel stroke.
	 */
	public static void applyTagStyle(TextView tagView, int colorResource) {
		tagView.setTextColor(colorResource);
		GradientDrawable bg = (GradientDrawable) tagView.getBackground();
		bg.setStroke(3, colorResource);
		bg.setCornerRadius(60.0F);//设置圆角
	}

	/**
	 * Takes effect only when rows are next bound, since no notify call is made here.
	 */
	public final void setShowDeleteButton(boolean showDeleteButton) {
		this.showDeleteButton = showDeleteButton;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder viewHolder = (ItemViewHolder) holder;
		// Rows are indexed by the holder's position rather than the position argument.
		int pos = viewHolder.getPosition();
		viewHolder.label.setText(items.get(pos).getName());
		if (selectedPosition == pos) {
			applyTagStyle(viewHolder.label, items.get(pos).getColor());
		}  else if(highlightFlag.equals("true") ){
			if (pos == 15) {
				applyTagStyle(viewHolder.label, 1434682243);
			} else {
				applyTagStyle(viewHolder.label, -8355712);
			}
		}else {
			if (pos == 19) {
				applyTagStyle(viewHolder.label, 1434682243);
			} else {
				applyTagStyle(viewHolder.label, -8355712);
			}
		}

		if (showDeleteButton) {
			// Example: with 5 items and deleteStartPosition 2, only rows 2 and 3 show delete,
			// because row 4 is the last row and rows 0 and 1 are below the start.
			if (items.size() - 1 == pos || pos < deleteStartPosition) {
				viewHolder.deleteView.setVisibility(View.GONE);
			} else {
				viewHolder.deleteView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.deleteView.setVisibility(View.GONE);
		}
		// Listeners are attached only when itemClickListener is set. deleteListener is not
		// checked, so setOnItemDelClickListener must also be called before a delete tap.
		if (itemClickListener != null) {
			viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));

			viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));

			viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, viewHolder));
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.recyclerview_item, parent, false);
		return new ItemViewHolder(itemView);
	}

	OnItemClickListener itemClickListener;

	OnItemDeleteListener deleteListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemDelClickListener(OnItemDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int pos);

		void onItemLongClick();
	}

	public interface OnItemDeleteListener {
		void onDelete(int pos);
	}
}
