/*
 * Looks up the task at click time through the holder's current adapter position, so a recycled or
 * moved holder reports the task it shows now.
 */
package com.bratalia.tools.integral.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click on a task row's button: hands the row's task to the adapter's listener.
 */
class TaskClickListener(
    private val adapter: TaskListAdapter,
    private val holder: TaskListAdapter.TaskViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        val position = holder.adapterPosition
        val dataList = adapter.dataList
        // A holder with no position, a null list or an index past the list's end drops the click.
        if (position == RecyclerView.NO_POSITION || dataList == null || position >= dataList.size) return
        adapter.listener?.onTaskClick(holder.button, dataList[position], position)
    }
}
