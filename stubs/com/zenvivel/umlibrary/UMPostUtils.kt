// Stand-in for the maker's analytics wrapper (an outside analytics service, not rebuilt here):
// it only logs each event so that the callers run as they would with the service.
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun onEvent(context: Context, event: String) {
        Log.d(TAG, "event $event")
    }

    fun onEventMap(context: Context, event: String, map: Map<String, String>) {
        Log.d(TAG, "event $event $map")
    }

    fun onPageStart(page: String) {
        Log.d(TAG, "page start $page")
    }

    fun onPageEnd(page: String) {
        Log.d(TAG, "page end $page")
    }

    fun onActivityPause(context: Context) {
        Log.d(TAG, "pause ${context.javaClass.simpleName}")
    }

    fun onActivityResume(context: Context) {
        Log.d(TAG, "resume ${context.javaClass.simpleName}")
    }

    fun onFragmentPause(context: Context, page: String) {
        Log.d(TAG, "fragment pause $page")
    }

    fun onFragmentResume(context: Context, page: String) {
        Log.d(TAG, "fragment resume $page")
    }
}
