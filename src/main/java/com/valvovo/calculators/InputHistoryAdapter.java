/*
 * Shows the finished inputs of an InputHistory as plain TextView rows. It reads history.entries
 * directly on every call rather than keeping a copy. Each row shows an entry's stored text, not
 * its edited text, and a row's position is also its id.
 */
package com.valvovo.calculators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter over the inputs of the InputHistory, which notifies it on every change.
 */
public class InputHistoryAdapter extends BaseAdapter {

	private final Context context;
	private final InputHistory history;

	public InputHistoryAdapter(Context context, InputHistory history, CalculatorLogic logic) {
		this.context = context;
		this.history = history;
	}

	@Override
	public int getCount() {
		// the last entry is the line being edited, not a finished input
		return history.entries.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return history.entries.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; any other kind of view is ignored
		// and a new TextView is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(history.entries.elementAt(position).getText());
		return view;
	}
}
