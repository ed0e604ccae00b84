package com.valvovo.calculators;

import android.content.Context;
import android.text.Editable;

import com.valvovo.calculators.common.CalculatorSharePsManager;
import com.valvovo.calculators.view.CalculatorView;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The calculator engine. The keys and the display drive it: it keeps the expression being edited in
 * the display (an ExpressionEditable), mirrors it to the write line of the CalculatorView, walks the
 * InputHistory, and evaluates the expression with its own parser.
 */
public class CalculatorLogic {

	/**
	 * Told about every evaluated expression and its result.
	 */
	public interface Callback {
		void addReviewItem(String operateStr, String resultStr, InputHistory history);
	}

	/** The exact text shown when an expression cannot be evaluated. */
	public static final String ERROR = "error";

	private static final char MINUS = '\u2212';
	private static final char TIMES = '\u00D7';
	private static final char DIVIDE = '\u00F7';

	private final InputHistory history;
	private final CalculatorDisplay display;
	private final CalculatorView calcView;
	private Callback callback;
	/** True while the display shows a result (or "error") rather than an expression being typed. */
	private boolean resultShown = false;

	public CalculatorLogic(Context context, InputHistory history, CalculatorDisplay display, CalculatorView calcView) {
		this.history = history;
		this.display = display;
		this.calcView = calcView;
		// the degree/radian mode kept in prefs
		CalculatorSharePsManager.getIsAngle(context);
		display.setLogic(this);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** 1 while a result is shown, else 0; kept by CalculatorStore. */
	public int getState() {
		return resultShown ? 1 : 0;
	}

	public void restoreState(int state) {
		resultShown = state == 1;
	}

	public void setDisplayText(CharSequence text) {
		show(text == null ? "" : text.toString());
	}

	/** Shows the input kept in the current history entry. */
	public void refresh() {
		show(current().getEditedText());
	}

	/** Keeps the text being edited in the current history entry. */
	public void pause() {
		current().setEditedText(text());
	}

	public void clear() {
		resultShown = false;
		calcView.setShowViewText("");
		show("");
	}

	/** Puts an expression into the input for editing, without evaluating it. */
	public void setInput(String expr) {
		resultShown = false;
		show(expr);
	}

	/** Inserts a key's text at the cursor; ExpressionEditable tidies it. */
	public void inputText(String s) {
		Editable editable = display.getText();
		int start = display.getSelectionStart();
		int end = display.getSelectionEnd();
		if (start < 0) {
			start = end = editable.length();
		}
		editable.replace(Math.min(start, end), Math.max(start, end), s);
		resultShown = false;
		mirror();
	}

	/** Backspace; after a result it clears everything. */
	public void deleteChar() {
		if (resultShown) {
			clear();
			return;
		}
		Editable editable = display.getText();
		int start = display.getSelectionStart();
		int end = display.getSelectionEnd();
		if (start < 0) {
			start = end = editable.length();
		}
		if (start != end) {
			editable.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			editable.delete(start - 1, start);
		}
		mirror();
	}

	public void evaluate() {
		String expr = text();
		if (resultShown || expr.length() == 0) {
			return;
		}
		String result = evaluate(expr, CalculatorSharePsManager.MODE_IS_ANGLE);
		history.addInput(expr);
		calcView.setWriteViewText(expr);
		calcView.pushValue(result);
		display.setInput(result);
		current().setEditedText(result);
		resultShown = true;
		if (callback != null) {
			callback.addReviewItem(expr, result, history);
		}
	}

	/**
	 * Called for both the press and the release of a left/right key; the display moves the cursor
	 * itself. True swallows the key when the cursor is already at that end.
	 */
	public boolean moveCursor(boolean toLeft) {
		if (toLeft) {
			return display.getSelectionStart() <= 0;
		}
		return display.getSelectionEnd() >= display.getText().length();
	}

	/** Shows the previous input of the history. */
	public void moveUp() {
		current().setEditedText(text());
		if (history.position > 0) {
			history.position--;
			resultShown = false;
			refresh();
		}
	}

	/** Shows the next input of the history. */
	public void moveDown() {
		current().setEditedText(text());
		if (history.position < history.entries.size() - 1) {
			history.position++;
			resultShown = false;
			refresh();
		}
	}

	/** A hardware key changed the display's text. */
	public void typeKey(int keyCode) {
		resultShown = false;
		mirror();
	}

	/**
	 * While a result is shown, only an operator continues from it; anything else (and anything
	 * after "error") starts a new input.
	 */
	public boolean isValidInput(String replacement) {
		if (!resultShown) {
			return true;
		}
		if (ERROR.equals(text()) || replacement.length() == 0) {
			return false;
		}
		char c = replacement.charAt(0);
		return isOperator(c) || "-*/^!".indexOf(c) >= 0;
	}

	public void resetInput() {
		resultShown = false;
	}

	public static boolean isOperator(char c) {
		return c == '+' || c == MINUS || c == TIMES || c == DIVIDE;
	}

	private HistoryEntry current() {
		return history.entries.elementAt(history.position);
	}

	private String text() {
		return display.getText().toString();
	}

	private void show(String text) {
		display.setInput(text);
		mirror();
	}

	/** The write line of the CalculatorView shows what the display holds, "0" when empty. */
	private void mirror() {
		String text = text();
		calcView.setWriteViewText(text.length() == 0 ? "0" : text);
	}

	/**
	 * Evaluates an expression as the pads type it; trig functions take degrees when degrees is
	 * true.
	 * Returns the formatted result or "error".
	 */
	static String evaluate(String expr, boolean degrees) {
		try {
			Parser parser = new Parser(expr, degrees);
			return format(parser.parse());
		} catch (RuntimeException e) {
			return ERROR;
		}
	}

	/**
	 * 12 significant digits, trailing zeros dropped; exponent form with a lowercase e for very large
	 * or small values; a leading minus as U+2212.
	 */
	static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return ERROR;
		}
		BigDecimal d = new BigDecimal(value).round(new MathContext(12));
		if (d.signum() == 0) {
			return "0";
		}
		d = d.stripTrailingZeros();
		BigDecimal abs = d.abs();
		String text;
		if (abs.compareTo(new BigDecimal("1e15")) >= 0 || abs.compareTo(new BigDecimal("1e-9")) < 0) {
			int exponent = d.precision() - d.scale() - 1;
			text = d.movePointLeft(exponent).stripTrailingZeros().toPlainString() + "e" + exponent;
		} else {
			text = d.toPlainString();
		}
		return text.startsWith("-") ? MINUS + text.substring(1) : text;
	}

	/**
	 * Recursive-descent parser:
	 * expression = term {('+'|'−') term}; term = unary {('×'|'÷') unary | implicit product};
	 * unary = '−' unary | power; power = postfix ['^' unary]; postfix = primary {'!'};
	 * primary = number | 'π' | 'e' | '√' postfix | function '(' expression ')' | '(' expression ')'.
	 * Brackets still open at the end of the input are closed there. A number may carry an exponent
	 * written as the results are ("1.5e-10", ASCII minus), wherever it stands, so a typed 2e3 is
	 * 2000; an 'e' not between a number and exponent digits is the constant (2e, e3, 2e−3 with the
	 * pad's minus: 2·e, e·3, 2·e−3).
	 */
	static final class Parser {
		private static final String[] FUNCTIONS = { "sin", "cos", "tan", "ln", "log" };
		private final String s;
		private final boolean degrees;
		private int pos = 0;

		Parser(String s, boolean degrees) {
			this.s = s;
			this.degrees = degrees;
		}

		double parse() {
			double v = expression();
			if (pos < s.length()) {
				throw new IllegalArgumentException("unexpected " + s.charAt(pos));
			}
			return v;
		}

		private char peek() {
			return pos < s.length() ? s.charAt(pos) : 0;
		}

		private double expression() {
			double v = term();
			while (true) {
				char c = peek();
				if (c == '+') {
					pos++;
					v += term();
				} else if (c == MINUS || c == '-') {
					pos++;
					v -= term();
				} else {
					return v;
				}
			}
		}

		private double term() {
			double v = unary();
			while (true) {
				char c = peek();
				if (c == TIMES || c == '*') {
					pos++;
					v *= unary();
				} else if (c == DIVIDE || c == '/') {
					pos++;
					double divisor = unary();
					if (divisor == 0) {
						throw new ArithmeticException("division by zero");
					}
					v /= divisor;
				} else if (c == '(' || c == '\u03C0' || c == '\u221A' || c == '.' || Character.isLetterOrDigit(c)) {
					v *= power();
				} else {
					return v;
				}
			}
		}

		private double unary() {
			char c = peek();
			if (c == MINUS || c == '-') {
				pos++;
				return -unary();
			}
			if (c == '+') {
				pos++;
				return unary();
			}
			return power();
		}

		private double power() {
			double base = postfix();
			if (peek() == '^') {
				pos++;
				return Math.pow(base, unary());
			}
			return base;
		}

		private double postfix() {
			double v = primary();
			while (peek() == '!') {
				pos++;
				v = factorial(v);
			}
			return v;
		}

		private double primary() {
			char c = peek();
			if (c == '(') {
				pos++;
				return closed(expression());
			}
			if (c == '\u221A') {
				pos++;
				return Math.sqrt(postfix());
			}
			if (c == '\u03C0') {
				pos++;
				return Math.PI;
			}
			if (Character.isDigit(c) || c == '.') {
				return number();
			}
			for (String name : FUNCTIONS) {
				if (s.startsWith(name + "(", pos)) {
					pos += name.length() + 1;
					return function(name, closed(expression()));
				}
			}
			if (c == 'e') {
				pos++;
				return Math.E;
			}
			throw new IllegalArgumentException(c == 0 ? "missing operand" : "unexpected " + c);
		}

		private double closed(double v) {
			if (peek() == ')') {
				pos++;
			} else if (pos < s.length()) {
				throw new IllegalArgumentException("missing )");
			}
			return v;
		}

		private double number() {
			int start = pos;
			while (Character.isDigit(peek()) || peek() == '.') {
				pos++;
			}
			if (peek() == 'e') {
				int next = pos + 1;
				if (next < s.length() && s.charAt(next) == '-') {
					next++;
				}
				if (next < s.length() && Character.isDigit(s.charAt(next))) {
					pos = next;
					while (Character.isDigit(peek())) {
						pos++;
					}
				}
			}
			return Double.parseDouble(s.substring(start, pos));
		}

		private double function(String name, double x) {
			switch (name) {
				case "ln":
					return Math.log(x);
				case "log":
					return Math.log10(x);
				default:
					if (degrees) {
						// tan is undefined at 90° + k·180°
						if (name.equals("tan") && Math.abs(x % 180) == 90) {
							throw new ArithmeticException("tan undefined");
						}
						x = Math.toRadians(x);
					}
					double r = name.equals("sin") ? Math.sin(x) : name.equals("cos") ? Math.cos(x) : Math.tan(x);
					// sin 180°, cos 90° ... come out as tiny remainders of rounding
					return Math.abs(r) < 1e-15 ? 0 : r;
			}
		}

		private static double factorial(double v) {
			if (v < 0 || v > 170 || v != Math.floor(v)) {
				throw new ArithmeticException("factorial of " + v);
			}
			double r = 1;
			for (int i = 2; i <= v; i++) {
				r *= i;
			}
			return r;
		}
	}
}
