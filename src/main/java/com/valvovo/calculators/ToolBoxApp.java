/*
 * Sets up process-wide state when the app starts. It stores the static instance in onCreate, so
 * getInstance returns null before that, and reads screenHeight once, in pixels, from the display
 * metrics. The two view sets are created with the app and handed out as live objects for callers
 * to fill and clear.
 */
package com.valvovo.calculators;

import android.app.Application;
import android.view.View;

import java.util.HashSet;

/**
 * The application: keeps the instance, the screen height the main screen sizes its history
 * panel from, and the view sets the main screen clears when it is destroyed.
 */
public class ToolBoxApp extends Application {

	private static ToolBoxApp instance;
	public static int screenHeight;
	public static boolean adsEnabled;

	private final HashSet<View> attachedViews = new HashSet<>();
	private final HashSet<View> detachedViews = new HashSet<>();

	public static ToolBoxApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	public HashSet<View> getAttachedViews() {
		return attachedViews;
	}

	public HashSet<View> getDetachedViews() {
		return detachedViews;
	}
}
