/*
 * Reads a result aloud word by word on whatever thread runs it. NumberWords.toWords turns the
 * result into words, and each word plays 350 ms after the previous one while soundPending stays
 * set.
 */
package com.valvovo.calculators;

import com.valvovo.calculators.utils.NumberWords;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 逐个播放键盘输入的符号
 */
final class InputPlaybackRunnable implements Runnable {
	final CalculatorActivity activity;
	final String result;

	InputPlaybackRunnable(CalculatorActivity calculatorActivity, String result) {
		this.activity = calculatorActivity;
		this.result = result;
	}

	@Override
	public final void run() {
		// toWords refills one shared list on every call: each read-out walks its own copy
		ArrayList words;
		synchronized (NumberWords.class) {
			words = new ArrayList(NumberWords.toWords(result));
		}
		Iterator iterator = words.iterator();
		// Clearing soundPending stops playback before the next word. An interrupted sleep is only
		// logged, and the flag is checked again.
		while (activity.soundPending) {
			try {
				if (iterator.hasNext()) {
					Thread.sleep(350L);
					String word = (String) iterator.next();
					activity.soundPlayer.playWord(word);
				} else {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
