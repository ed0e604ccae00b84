/*
 * Binds a list of task entries to RecyclerView rows, each showing a title, description, reward
 * label, image and action button. onCreateViewHolder inflates task_item into a TaskViewHolder that
 * caches its five views, and onBindViewHolder hands the holder to bindViewHolder. bindViewHolder
 * reads the entry at the holder's adapter position and sets the button's text and enabled state
 * from the remaining count, the reward flags and, for video tasks, a timestamp kept in shared
 * preferences. Buttons with a running cool-down are recorded in CountDownRegistry.timers, keyed by
 * button, so a later bind of the same button can cancel the old timer.
 */
package com.bratalia.tools.integral.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.utils.CountDownRegistry

class TaskListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface OnTaskClickListener {
        fun onTaskClick(button: Button, taskBean: TaskBean.DataBean, position: Int)
    }
    /**
     * A null list yields zero items, so bindViewHolder, which dereferences it with !!, is only
     * reached while the list is set.
     */
    internal var dataList: List<TaskBean.DataBean>? = null
    internal var listener: OnTaskClickListener? = null
    private val context: Context

    constructor(context: Context, dataList: List<TaskBean.DataBean>?) {
        this.context = context
        this.dataList = dataList
    }

    override fun getItemCount(): Int {
        return if (dataList != null) {
            dataList!!.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds TaskViewHolder instances.
        bindViewHolder(holder as TaskViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent)
    }

    fun setListener(listener: OnTaskClickListener) {
        this.listener = listener
    }

    fun createViewHolder(parent: ViewGroup): TaskViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.task_item, parent, false)
        return TaskViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    fun bindViewHolder(holder: TaskViewHolder) {
        // Rows whose taskType is TOTAL_REWARD_TASK get none of the binding below.
        if (dataList!![holder.adapterPosition].taskType == "TOTAL_REWARD_TASK") return

        holder.title.text = dataList!![holder.adapterPosition].taskTitle
        val button = holder.button
        // Re-enabled on every bind because a recycled button may still be disabled from a
        // completed task.
        button.isEnabled = true
        // A cool-down left running from the task this row showed before would keep rewriting it.
        CountDownRegistry.timers.remove(button)?.cancel()
        // A missing surplus counts as 0, which sends the row down the finished-task branch.
        val surplus = dataList!![holder.adapterPosition].surplus?.toInt() ?: 0

        if (surplus == 0) {
            // With nothing left, the button reads completed and is disabled if the reward was
            // already taken or the task has no reward; otherwise it offers to receive the reward.
            if (dataList!![holder.adapterPosition].isReward || !dataList!![holder.adapterPosition].taskIsReward) {
                button.text = context.resources.getString(R.string.completed)
                button.isEnabled = false
            } else {
                button.text = context.resources.getString(R.string.receive_reward)
            }
        } else {
            // The key videoTime holds a wall-clock millisecond timestamp, and 0 is the default
            // when none was stored.
            val sp: SharedPreferences =
                context.applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
            val timestamp = sp.getLong("videoTime", 0L)

            // 计算当前时间与保存的时间戳之间的时间差
            var currentTime = System.currentTimeMillis()
            // Elapsed milliseconds since the stored time, compared below against a two-minute
            // window of 120000 ms.
            var duration = currentTime - timestamp

            // 如果时间差小于两分钟，则启动倒计时
            if (timestamp != 0L && duration < 1000 * 60 * 2 && dataList!![holder.adapterPosition].taskType == "LOOK_VIDEOS_TASK") {

                // For example, a timestamp stored 30 s ago gives duration 30000, so the fourth
                // argument is 120000 - 30000 = 90000 ms, with 1000 ms as the last argument.
                val newCountDownTimer = CountDownButtonTimer(
                    this,
                    button,
                    duration,
                    (1000 * 60 * 2 - duration),
                    1000)
                newCountDownTimer.start()

                // 将新的定时器存储到字典中
                CountDownRegistry.timers[button] = newCountDownTimer
            } else {
                // Outside the cool-down, the button shows the server-provided text.
                button.text = dataList!![holder.adapterPosition].taskButtonText
            }
        }

        val surplusNumber = dataList!![holder.adapterPosition].surplus?.toInt() ?: 0
        // The description appends done and total counts: max 5 and surplus 2 format task_number
        // with 3 and 5.
        val maxNumber = dataList!![holder.adapterPosition].strategyMaxNumber
        holder.desc.text =
            dataList!![holder.adapterPosition].taskSubTitle + context.resources.getString(
                R.string.task_number,
                (maxNumber - surplusNumber),
                maxNumber
            )
        // The gold label shows only for a task with a reward.
        if (dataList!![holder.adapterPosition].taskIsReward) {
            holder.gold.visibility = View.VISIBLE
            holder.gold.text = "+" + dataList!![holder.adapterPosition].taskRewardAmount.toString()
        } else {
            holder.gold.visibility = View.GONE
        }
        // The application context is passed to Glide, and gold_receivable shows until taskImage
        // loads.
        Glide.with(context.applicationContext)
            .load(dataList!![holder.adapterPosition].taskImage)
            .placeholder(R.drawable.gold_receivable)
            .into(holder.image)

        // A fresh click handler is set on every bind, so it always holds this holder and adapter.
        holder.button.setOnClickListener(TaskClickListener(this, holder))
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caches the row's views once at creation so each bind avoids repeated findViewById lookups.
     */
    inner class TaskViewHolder : RecyclerView.ViewHolder {

        val title: TextView
        val image: ImageView
        val desc: TextView
        val gold: TextView
        val button: Button

        constructor(itemView: View) : super(itemView) {
            title = itemView.findViewById(R.id.task_item_title)
            image = itemView.findViewById(R.id.task_item_img)
            desc = itemView.findViewById(R.id.task_item_desc)
            gold = itemView.findViewById(R.id.task_item_gold)
            button = itemView.findViewById(R.id.task_item_button)
        }
    }
}
