package com.valvovo.calculators;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the calculator's state and its InputHistory in a versioned file of the app's files dir.
 */
public class CalculatorStore {

	private static final String FILE_NAME = "calculator.data";
	private static final int VERSION = 1;

	private final Context context;
	private int state = 0;
	private InputHistory history = new InputHistory();

	public CalculatorStore(Context context) {
		this.context = context;
	}

	/** A missing, unreadable or newer file gives an empty history. */
	public void load() {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(context.openFileInput(FILE_NAME), 8192))) {
			int version = in.readInt();
			if (version > VERSION) {
				throw new IOException("data version " + version);
			}
			state = in.readInt();
			history = new InputHistory(version, in);
		} catch (IOException e) {
			state = 0;
			history = new InputHistory();
		}
	}

	public void save() {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), 8192))) {
			out.writeInt(VERSION);
			out.writeInt(state);
			history.write(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public InputHistory getHistory() {
		return history;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
