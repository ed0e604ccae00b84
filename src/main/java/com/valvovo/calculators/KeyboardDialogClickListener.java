/*
 * Opens a bottom-anchored, full-size dialog holding a KeyBroadViewTwo built for the current book
 * title, and keeps it in the activity's dialog field. Back presses go through
 * KeyboardDialogKeyListener. Cancelling the dialog resets the view and reloads the timeline from
 * the database for the title's book.
 */
package com.valvovo.calculators;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valvovo.calculators.view.KeyBroadViewTwo;

/**
 * 点击圆形按钮唤起新的输入框
 */
final class KeyboardDialogClickListener implements View.OnClickListener {
	final CalculatorActivity activity;

	KeyboardDialogClickListener(CalculatorActivity calculatorActivity) {
		this.activity = calculatorActivity;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Each click replaces activity.dialog with a newly created dialog.
		activity.dialog = builder.create();

		activity.dialog.show();
		final KeyBroadViewTwo keyBroadViewTwo = new KeyBroadViewTwo(activity,
				activity.dialog, activity.titleText.getText().toString());
		//设置对话框窗体的大小和位置
		WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		//设置参数到dialog窗体上
		activity.dialog.getWindow().setAttributes(params);
		activity.dialog.setContentView(keyBroadViewTwo);

		// The key listener decides whether Back only leaves edit mode or falls through to the
		// dialog's own handling.
		activity.dialog.setOnKeyListener(new KeyboardDialogKeyListener(keyBroadViewTwo));

		//设置监听
		activity.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialogInterface) {
				//记得隐藏输出框
				keyBroadViewTwo.reset();
				//刷新列表
				activity.loadEntries(activity.getApplicationContext(),
						activity.titleText.getText().toString());
				activity.timelineAdapter.setData(activity.accountEntries);
				activity.timelineAdapter.notifyDataSetChanged();
				System.gc();
			}
		});
	}
}
