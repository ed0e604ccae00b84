/*
 * Plays one short sound clip per word token: the words toWords builds, plus operator words such as
 * plus and equal. playWord maps the word to a numeric code and then the code to a raw resource,
 * and any unrecognised word plays the tap clip. Each clip gets its own MediaPlayer that releases
 * itself on completion, so quick successive calls overlap instead of cutting each other off.
 */
package com.valvovo.calculators.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.pocket.calculators.R;

public final class SoundPlayer {
	
	private Activity activity;
	/**
	 * Holds only the most recent player; each playback replaces it, and release() acts on that
	 * one.
	 */
	private MediaPlayer player;

	public SoundPlayer(Activity activity) {
		this.activity = activity;
		player = new MediaPlayer();
	}
	
	
	
	private void playRawResource(int rawResourceId) {
		// MediaPlayer.create returns null when the clip cannot be loaded; the resulting exception
		// reaches the catch in playWord.
		player = MediaPlayer.create(activity, rawResourceId);
		player.setOnCompletionListener(new ReleaseOnCompletionListener());
		player.start();
	}

	public final void release(){
		if(player!=null)
			player.release();
	}
	
	public final void playWord(String str) {
		try {
			// c stays -1 for a word with no case, which falls to the default branch and plays the
			// tap clip. A null word makes the switch throw, and the catch below absorbs it.
			int c = -1;
			switch (str) {
				case "zero":
					c = 0;
					break;
				case "one":
					c = 1;
					break;
				case "two":
					c = 2;
					break;
				case "three":
					c = 3;
					break;
				case "four":
					c = 4;
					break;
				case "five":
					c = 5;
					break;
				case "six":
					c = 6;
					break;
				case "seven":
					c = 7;
					break;
				case "eight":
					c = 8;
					break;
				case "nine":
					c = 9;
					break;
				case "ten":
					c = 10;
					break;
				case "hundred":
					c = 11;
					break;
				case "thousand":
					c = 12;
					break;
				case "tenthousand":
					c = 13;
					break;
				case "hundredmillion":
					c = 14;
					break;
				case "point":
					c = 15;
					break;
				case "plus":
					c = 16;
					break;
				case "minus":
					c = 17;
					break;
				case "multiply":
					c = 18;
					break;
				case "divide":
					c = 19;
					break;
				case "equal":
					c = 20;
					break;
				case "leftbracket":
					c = 21;
					break;
				case "rightbracket":
					c = 22;
					break;
				case "e":
					c = 23;
					break;
				case "fuhao":
					c = 24;
					break;
			}

			switch (c) {
				case 0:
					playRawResource(R.raw.zero);
					break;
				case 1:
					playRawResource(R.raw.one);
					break;
				case 2:
					playRawResource(R.raw.two);
					break;
				case 3:
					playRawResource(R.raw.three);
					break;
				case 4:
					playRawResource(R.raw.four);
					break;
				case 5:
					playRawResource(R.raw.five);
					break;
				case 6:
					playRawResource(R.raw.six);
					break;
				case 7:
					playRawResource(R.raw.seven);
					break;
				case 8:
					playRawResource(R.raw.eight);
					break;
				case 9:
					playRawResource(R.raw.nine);
					break;
				case 10:
					playRawResource(R.raw.ten);
					break;
				case 11:
					playRawResource(R.raw.hundred);
					break;
				case 12:
					playRawResource(R.raw.thousand);
					break;
				case 13:
					playRawResource(R.raw.tenthousand);
					break;
				case 14:
					playRawResource(R.raw.hundredmillion);
					break;
				case 15:
					playRawResource(R.raw.point);
					break;
				case 16:
					playRawResource(R.raw.plus);
					break;
				case 17:
					playRawResource(R.raw.minus);
					break;
				case 18:
					playRawResource(R.raw.multiply);
					break;
				case 19:
					playRawResource(R.raw.divide);
					break;
				case 20:
					playRawResource(R.raw.equal);
					break;
				case 21:
					playRawResource(R.raw.leftbracket);
					break;
				case 22:
					playRawResource(R.raw.rightbracket);
					break;
				case 23:
					playRawResource(R.raw.e);
					break;
				case 24:
					playRawResource(R.raw.fuhao);
					break;
				default:
					playRawResource(R.raw.tap);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees each player when its clip ends, so finished players do not keep holding media
	 * resources.
	 */
	final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public final void onCompletion(MediaPlayer mp) {
			if(mp!=null)
				mp.release();
		}
	}
}
