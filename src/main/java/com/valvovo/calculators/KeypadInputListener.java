/*
 * Turns keypad clicks, hardware key events and long presses into calls on the CalculatorLogic
 * engine. Clicks first ask the callback for key feedback, then clear, delete, evaluate or insert
 * the button's text. engine and listener must both be set before any event arrives.
 */
package com.valvovo.calculators;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pocket.calculators.R;

/**
 * 监听键盘输入和callback回调
 */
public final class KeypadInputListener implements View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {

	CalculatorLogic engine;
	/**
	 * Cast to CalculatorActivity on every click, so it has to be that activity, not any other
	 * KeypadCallback.
	 */
	KeypadCallback listener;

	/**
	 * Implemented by the activity that receives key feedback.
	 */
	public interface KeypadCallback {
		void playKeyFeedback(String sound);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.clear:
				((CalculatorActivity) listener).playKeyFeedback("clear");
				engine.clear();
				break;
			case R.id.del:
				((CalculatorActivity) listener).playKeyFeedback("del");
				engine.deleteChar();
				break;
			case R.id.equal:
				((CalculatorActivity) listener).playKeyFeedback("=");
				engine.evaluate();
				break;
			default:
				if (!(view instanceof Button)) {
					break;
				}
				String buttonContent = ((Button) view).getText().toString();
				((CalculatorActivity) listener).playKeyFeedback(buttonContent);
				// Labels of two or more characters get an opening parenthesis: a four-letter label
				// is inserted as five characters ending in '('. Single characters such as digits
				// go in as they are.
				if (buttonContent.length() >= 2) {
					buttonContent = buttonContent + "(";
				}
				engine.inputText(buttonContent);
				break;
		}
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		int action = event.getAction();
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// The engine's return value decides whether the arrow key event counts as
				// consumed.
				return engine.moveCursor(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);

			default:
				// Swallow multiple-action events for unknown keys.
				if (action == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
					return true;
				}
				// '=' is acted on only at key-up, but both down and up are consumed, so it is
				// never typed as text.
				if (event.getUnicodeChar() == '=') {
					if (action == KeyEvent.ACTION_UP) {
						engine.evaluate();
					}
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
						|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (action == KeyEvent.ACTION_UP) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								engine.moveUp();
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								engine.moveDown();
								break;
							case KeyEvent.KEYCODE_ENTER:
							case KeyEvent.KEYCODE_DPAD_CENTER:
								engine.evaluate();
								break;
						}
					}
					return true;
				}
				// Printing keys call typeKey(0) at key-up, and returning false lets the default
				// handling still run.
				if (event.isPrintingKey() && action == KeyEvent.ACTION_UP) {
					engine.typeKey(0);
				}
				return false;
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.del:
				// Long-pressing delete clears everything. Other views return false and keep their
				// normal long-press handling.
				engine.clear();
				return true;
			default:
				return false;
		}
	}
}
