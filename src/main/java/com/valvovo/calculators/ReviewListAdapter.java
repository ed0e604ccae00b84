/*
 * Binds the calculation tape, a list of ReviewItemBean, to rows inflated from review_list_item.
 * Each row shows the expression and the result with "=" in front. Each row's click listener sends
 * a message with what 2, carrying that row's item, to the given handler, so the work on a tap runs
 * wherever that handler runs, not in the adapter.
 */
package com.valvovo.calculators;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pocket.calculators.R;
import com.valvovo.calculators.common.ReviewItemBean;

import java.util.ArrayList;

/**
 * Rows of the calculation tape. A tap on a row sends message 2 with its ReviewItemBean to the
 * handler, which puts the expression back into the input.
 */
public class ReviewListAdapter extends BaseAdapter {

	private final CalculatorActivity activity;
	private final Handler handler;
	private final ArrayList<ReviewItemBean> items;

	public ReviewListAdapter(CalculatorActivity activity, Handler handler, ArrayList<ReviewItemBean> items) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView still index the list directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.review_list_item, parent, false);
		}
		// Final so the click listener below captures the item bound at this moment.
		final ReviewItemBean item = items.get(position);
		((TextView) row.findViewById(R.id.review_operate)).setText(item.getOperateStr());
		((TextView) row.findViewById(R.id.review_result)).setText("=" + item.getResultStr());
		// The listener is replaced on every bind, so a recycled row always reports the item now at
		// its position, not the one it showed first.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(2, item).sendToTarget();
			}
		});
		return row;
	}
}
