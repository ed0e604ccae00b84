/*
 * Toggles the account-book list in CalculatorActivity's title area, working only through the
 * activity's fields and methods. Each click first empties bookNameSet and bookContainer, then
 * opens or closes the list according to the container's visibility. Opening shows the container
 * and the title line, hides the empty hint and refills the list. Closing hides both, reloads
 * accountEntries for the book named in titleText and pushes them to timelineAdapter. Both paths
 * play the same scale animation on the title.
 */
package com.valvovo.calculators;

import android.view.View;

/**
 * This click listener, when triggered, toggles the account book list.
 */
final class ToggleBookListClickListener implements View.OnClickListener {
	final CalculatorActivity activity;

	ToggleBookListClickListener(CalculatorActivity calculatorActivity) {
		this.activity = calculatorActivity;
	}

	@Override
	public void onClick(View view) {
		//点击前先清空
		activity.bookNameSet.clear();
		// Every click starts from an empty set and container. Unlike the add and delete paths, the
		// default book is not seeded here before loading.
		activity.bookContainer.removeAllViews();
		System.gc();
		// GONE means the list is closed, so this click opens it. Otherwise it closes the list and
		// reloads the current book's entries.
		if (activity.bookContainer.getVisibility() == View.GONE) {
			activity.bookContainer.setVisibility(View.VISIBLE);
			//给下面的划线也要出现
			activity.titleLine.setVisibility(View.VISIBLE);
			//隐藏emptyhint
			activity.emptyHint.setVisibility(View.GONE);
			//切换的时候给添加缩放的动画
			activity.titleText.startAnimation(activity.scaleAnimation);
			// The names are loaded before the add button is appended, so the button comes last.
			activity.loadAccountBooks();
			activity.addNewBookButton(activity);
		} else {
			//切换的时候容器要隐藏
			activity.bookContainer.setVisibility(View.GONE);
			//给帐本下面的划线也要隐藏
			activity.titleLine.setVisibility(View.GONE);
			//切换的时候清空空间
			activity.bookContainer.removeAllViews();
			//点击切换账本选项时的动画
			activity.titleText.startAnimation(activity.scaleAnimation);
			// Closing the list refreshes the timeline for the book in the title.
			activity.loadEntries(activity.getApplicationContext(), activity.titleText.getText().toString());
			// Runs after loadEntries so the adapter gets the reloaded list; notifyDataSetChanged
			// then redraws the timeline from it.
			activity.timelineAdapter.setData(activity.accountEntries);
			activity.timelineAdapter.notifyDataSetChanged();
		}
	}
}
