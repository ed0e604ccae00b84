package com.valvovo.calculators;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Class to perform beautification on text being typed: convert operators to Unicode, etc.
 */
final class ExpressionEditable extends SpannableStringBuilder {

	private CalculatorLogic engine;
	/**
	 * Parallel with unicodeOperators: index 0 maps '-' to minus, 1 maps '*' to times, 2 maps '/'
	 * to divide.
	 */
	private static final char[] asciiOperators = new char[] { '-', '*', '/' };
	private static final char[] unicodeOperators = new char[] { '\u2212', '\u00D7', '\u00F7' };
	/**
	 * True while sanitizing, so the replace calls made from inside sanitizeReplacement go straight
	 * to the buffer.
	 */
	private boolean replacing = false;

	/**
	 * Factory that creates object of this type
	 */
	public static final class ExpressionEditableFactory extends Editable.Factory {

		private CalculatorLogic mEngine;

		public ExpressionEditableFactory(CalculatorLogic engine) {
			super();
			this.mEngine = engine;
		}

		@Override
		public final Editable newEditable(CharSequence source) {
			return new ExpressionEditable(source, mEngine);
		}
	}

	ExpressionEditable(CharSequence source, CalculatorLogic engine) {
		super(source);
		this.engine = engine;
	}

	/**
	 * Returns a copy of what the final string should be
	 */
	private SpannableStringBuilder sanitizeReplacement(int where, int removeEnd, final String replacement) {
		// Input the engine rejects resets it, and the replacement then overwrites the whole text,
		// from 0 to length().
		if (!engine.isValidInput(replacement)) {
			engine.resetInput();
			where = 0;
			removeEnd = length();
		}
		String unicodeReplacement = replacement;
		for (int i = 2; i >= 0; i--) { // Convert ASCII operators to their Unicode forms.
			unicodeReplacement = unicodeReplacement.replace(asciiOperators[i], unicodeOperators[i]);
		}
		// The rules below apply only to a single typed character. Longer inserts get only the
		// operator conversion.
		if (unicodeReplacement.length() == 1) {
			char replChar = unicodeReplacement.charAt(0);
			if (replChar == '.') { // No duplicate dot in number.
				int index = where - 1;
				// Walks back over digits. For "3.14", typing '.' finds a dot and is dropped. For
				// "3.14+2", the walk stops at '+' and the dot is allowed.
				while (index >= 0 && Character.isDigit(charAt(index))) {
					index--;
				}
				if (index >= 0 && charAt(index) == '.') {
					return replace(where, removeEnd, "");
				}
			}

			char lastChar = 0;
			if (where > 0) {
				lastChar = charAt(where - 1);
			}
			// A minus right after a minus is dropped.
			if (replChar == '\u2212'
					&& lastChar == '\u2212') {
				return replace(where, removeEnd, "");
			}

			// Remove operators preceding an operator; a minus only replaces a preceding plus.
			if (CalculatorLogic.isOperator(replChar)) {
				// "5×" followed by '+' becomes "5+". "5×" followed by a minus becomes "5×−",
				// because a minus only replaces a plus.
				while (CalculatorLogic.isOperator(lastChar)
						&& (replChar != '\u2212' || lastChar == '+')) {
					where--;
					if (where > 0) {
						lastChar = charAt(where - 1);
					} else {
						lastChar = 0;
					}
				}
			}

			// Don't insert an operator other than minus at the start.
			if (where == 0 && CalculatorLogic.isOperator(replChar)
					&& replChar != '\u2212') {
				return replace(where, removeEnd, "");
			}
		}
		return replace(where, removeEnd, unicodeReplacement);
	}

	@Override
	public final SpannableStringBuilder replace(int where, int end, CharSequence tb, int tbstart, int tbend) {
		// Nested replace calls made while sanitizing pass straight through, capped at 1000 characters.
		if (this.replacing) {
			// Cap of 1000 characters, counted after the replaced range is removed. At length 995,
			// inserting 10 characters keeps only the first 5.
			int length = length() - (end - where);
			if (tb.length() + length > 1000) {
				return super.replace(where, end, tb, tbstart, tbstart + (1000 - length));
			}
			return super.replace(where, end, tb, tbstart, tbend);
		}
		// The flag is set before sanitizing and cleared in finally, so it is reset even if
		// sanitizing throws.
		this.replacing = true;
		try {
			return sanitizeReplacement(where, end, tb.subSequence(tbstart, tbend).toString());
		} finally {
			this.replacing = false;
		}
	}
}
