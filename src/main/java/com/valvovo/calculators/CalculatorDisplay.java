package com.valvovo.calculators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The editable expression line. Its text is an ExpressionEditable, so every insert and delete goes
 * through the engine's input rules; the pads type into it, so no soft keyboard is shown.
 */
public class CalculatorDisplay extends EditText {

	public CalculatorDisplay(Context context) {
		this(context, null);
	}

	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setShowSoftInputOnFocus(false);
	}

	/** Installs the engine's editable factory; the current text is wrapped again. */
	void setLogic(CalculatorLogic logic) {
		setEditableFactory(new ExpressionEditable.ExpressionEditableFactory(logic));
	}

	/** Replaces the whole text (without the input rules) and puts the cursor at its end. */
	void setInput(CharSequence text) {
		setText(text);
		setSelection(getText().length());
	}
}
