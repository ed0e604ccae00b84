/*
 * Holds one history line as two strings: the stored text, and a working copy that starts equal to
 * it. The copy changes through setEditedText, and finish sets it back to the stored text. write
 * and the stream constructor handle both strings in the same order, text first, so a record
 * written by one reads back with the other.
 */
package com.valvovo.calculators;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One input of the InputHistory: the text as it was entered, and the text as it is being edited
 * while the user has walked back to it.
 */
final class HistoryEntry {

	private String text;
	private String editedText;

	HistoryEntry(String text) {
		this.text = text;
		this.editedText = text;
	}

	/** Reads what write stores. */
	HistoryEntry(int version, DataInputStream in) throws IOException {
		this.text = in.readUTF();
		this.editedText = in.readUTF();
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(text);
		out.writeUTF(editedText);
	}

	/** Edits made while walking the history are dropped once a new input is stored. */
	void finish() {
		editedText = text;
	}

	String getText() {
		return text;
	}

	String getEditedText() {
		return editedText;
	}

	void setEditedText(String editedText) {
		this.editedText = editedText;
	}
}
