package com.valvovo.calculators;

import android.widget.BaseAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Class representing an entire history of inputs up to the current point.
 */
public final class InputHistory {

  /**
   * A new history holds one empty entry, which is the line being edited.
   */
  InputHistory() {
    this.entries = new Vector<HistoryEntry>();
    clear();
  }

  /**
   * Clear the history.
   */
  final void clear() {
    entries.clear();
    // Invariant: the last entry is the current, unfinished input.
    entries.add(new HistoryEntry(""));
    position = 0;
    if (mEntriesView != null) {
      mEntriesView.notifyDataSetChanged(); // reflected in the UI
    }
  }

  /**
   * Add an input to the history
   */
  final void addInput(String input) {
    // The entry being edited is finished before anything is added.
    entries.elementAt(position).finish();
    // Checked before the insert, so the history never grows past 100 entries. The oldest entry is
    // dropped first.
    if (entries.size() >= 100) {
      // Remove first history entry since it otherwise grows without bounds.
      entries.remove(0);
    }
    // An input equal to the latest finished entry is not stored twice. A new one goes just before
    // the current entry.
    if (entries.size() < 2 || !input.equals(entries.elementAt(entries.size()-2).getText())) {
      entries.insertElementAt(new HistoryEntry(input), entries.size()-1);
    }
    // After adding, position points back at the current, last entry.
    position = entries.size()-1;
    if (mEntriesView != null) {
      mEntriesView.notifyDataSetChanged(); // reflected in the UI
    }
  }

  /**
   * Adapter notified when the history changes
   */
  BaseAdapter mEntriesView;
	Vector<HistoryEntry> entries;
	int position;

  /**
   * Reads an int count, then that many entries, then an int position. Versions below 1 are
   * rejected.
   */
  InputHistory(int version, DataInputStream in) throws IOException {
    this.entries = new Vector<HistoryEntry>();
    if (version < 1) {
      throw new IOException("invalid version " + version);
    }
    int count = in.readInt();
    for (int i=0; i<count; i++) {
      entries.add(new HistoryEntry(version, in));
    }
    position = in.readInt();
  }

  /**
   * Writes what the reading constructor reads.
   */
  void write(DataOutputStream out) throws IOException {
    out.writeInt(entries.size());
    for (HistoryEntry entry : entries) {
      entry.write(out);
    }
    out.writeInt(position);
  }
  
}
