/*
 * Filters key events for the keyboard dialog. A Back event with repeat count 0 turns edit mode off
 * if it is on, and is passed on otherwise. Every other key event is consumed.
 */
package com.valvovo.calculators;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valvovo.calculators.view.KeyBroadViewTwo;

final class KeyboardDialogKeyListener implements DialogInterface.OnKeyListener {
	final KeyBroadViewTwo keyboardView;

	KeyboardDialogKeyListener(KeyBroadViewTwo keyBroadViewTwo) {
		this.keyboardView = keyBroadViewTwo;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!keyboardView.isEditMode()) {
				// 不是编辑模式时不拦截这个事件
				return false;
			}
			keyboardView.setEditMode(false);
		}
		return true;

	}
}
