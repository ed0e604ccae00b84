package com.bratalia.tools.integral.uiview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.adapter.TaskListAdapter
import com.bratalia.tools.integral.bean.TaskBean

/**
 * One group of tasks (same tgName) on the hub: the group title, its task rows and, when the group
 * has a TOTAL_REWARD_TASK, the "finish all" reward with the share of the group's tasks done. That
 * reward can be claimed once every other task of the group is done.
 */
class TaskGroupView(context: Context) : LinearLayout(context) {
    private var tasks: ArrayList<TaskBean.DataBean> = ArrayList()
    private var finishAllListener: OnFinishAllListener? = null
    private var taskClickListener: TaskListAdapter.OnTaskClickListener? = null

    interface OnFinishAllListener {
        fun onFinishAll(dataBean: TaskBean.DataBean)
    }

    fun setTasks(tasks: ArrayList<TaskBean.DataBean>): TaskGroupView {
        this.tasks = tasks
        return this
    }

    fun setOnFinishAllListener(listener: OnFinishAllListener): TaskGroupView {
        finishAllListener = listener
        return this
    }

    fun setOnTaskClickListener(listener: TaskListAdapter.OnTaskClickListener): TaskGroupView {
        taskClickListener = listener
        return this
    }

    fun build(): View {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.integral_task_group, this, true)
        findViewById<TextView>(R.id.task_group_title).text = tasks.firstOrNull()?.tgName ?: ""

        val rows = tasks.filter { it.taskType != "TOTAL_REWARD_TASK" }
        val adapter = TaskListAdapter(context, rows)
        taskClickListener?.let { adapter.setListener(it) }
        val list = findViewById<RecyclerView>(R.id.task_group_list)
        list.layoutManager = LinearLayoutManager(context)
        list.isNestedScrollingEnabled = false
        list.adapter = adapter

        val total = tasks.firstOrNull { it.taskType == "TOTAL_REWARD_TASK" }
        val finishLayout = findViewById<View>(R.id.task_group_finish)
        if (total == null) {
            finishLayout.visibility = View.GONE
        } else {
            val done = rows.count { (it.surplus?.toIntOrNull() ?: 0) == 0 }
            findViewById<TextView>(R.id.task_group_finish_title).text = total.taskTitle
            findViewById<TextView>(R.id.task_group_finish_gold).text = "+" + total.taskRewardAmount
            val progress = findViewById<TaskProgress>(R.id.task_group_progress)
            progress.max = if (rows.isEmpty()) 1 else rows.size
            progress.progress = if (rows.isEmpty()) 1 else done
            val button = findViewById<Button>(R.id.task_group_finish_button)
            if (total.isReward) {
                button.text = context.getString(R.string.completed)
                button.isEnabled = false
            } else {
                button.text = total.taskButtonText ?: context.getString(R.string.receive_reward)
                button.isEnabled = done == rows.size
                button.setOnClickListener { finishAllListener?.onFinishAll(total) }
            }
        }
        return this
    }
}
