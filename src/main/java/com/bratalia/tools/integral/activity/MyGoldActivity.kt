/*
 * Shows the user's gold totals, a sign-in calendar and a grouped task list, and reloads them on
 * pull-to-refresh or on app-internal broadcasts. initData binds a callback object to each of three
 * managers, then either shows an update prompt or loads the header and data through refresh.
 * Loaded data comes back through bindTasks, bindSignRule and onUserInfoLoaded. onUserInfoLoaded
 * stores comboNumber and todaySign, and bindSignRule reads them, so the calendar reflects only
 * user info that has already arrived. initData relies on the views that initView binds.
 */
package com.bratalia.tools.integral.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.appbar.AppBarLayout
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.adapter.TaskListAdapter
import com.bratalia.tools.integral.base.ToolsBaseActivity
import com.bratalia.tools.integral.bean.SignRuleResponse
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.bean.UserInfoResponse
import com.bratalia.tools.integral.managers.IntegralManager
import com.bratalia.tools.integral.managers.sign.SignManager
import com.bratalia.tools.integral.managers.task.TaskManager
import com.bratalia.tools.integral.managers.user.UserManager
import com.bratalia.tools.integral.uiview.GoldTextView
import com.bratalia.tools.integral.uiview.StepsView
import com.bratalia.tools.integral.uiview.SwitchTextView
import com.bratalia.tools.integral.uiview.TaskGroupView
import com.bratalia.tools.integral.utils.CommonUtils
import com.bratalia.tools.integral.utils.HandlerProvider

/**
 * Handles clicks for the shop, calendar, banner and make-money views, and for the user header
 * while no phone number is stored.
 */
class MyGoldActivity : ToolsBaseActivity(), View.OnClickListener {
    private var taskManager: TaskManager? = null
    /**
     * Set by bindTasks to the last LOOK_VIDEOS_TASK it sees. While it is null, runVideoTask
     * reports a task-load error instead of running.
     */
    private var lookVideoTask: TaskBean.DataBean? = null

    private lateinit var updateStub: ViewStub
    private lateinit var stepsViewLayout: RelativeLayout
    /**
     * Created on the first bindSignRule and reused by later calls.
     */
    internal var stepsView: StepsView? = null
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var userLayout: LinearLayout
    private lateinit var userIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var rollText: SwitchTextView
    private lateinit var calendarImg: ImageView
    internal lateinit var signCardView: CardView
    private lateinit var makeMoneyText: TextView
    private lateinit var bannerLayout: RelativeLayout
    private lateinit var goldText: GoldTextView
    private lateinit var todayGold: GoldTextView
    private lateinit var shopLayout: LinearLayout
    /**
     * Default to 0 and false until onUserInfoLoaded overwrites them. bindSignRule passes both into
     * the calendar.
     */
    private var comboNumber = 0
    private var todaySign = false
    private lateinit var taskBody: LinearLayout

    private var userManager: UserManager? = null
    internal var signManager: SignManager? = null

    /**
     * Registered in initData and unregistered in onDestroy, so the two calls must stay paired.
     */
    private val refreshReceiver = RefreshBroadcast()

    /**
     * 观看视频任务
     */
    internal fun runVideoTask() {
        // surplus is a string holding the remaining count. For example, "2" runs the task and "0"
        // shows video_count_error.
        if (lookVideoTask != null) {
            //观看次数没满
            if (lookVideoTask!!.surplus!!.toInt() > 0) {
                taskManager?.doTask(this, lookVideoTask)
            } else {
                showError(resources.getText(R.string.video_count_error).toString())
            }
        } else {
            showError(resources.getText(R.string.task_load_error).toString())
        }
    }

    private fun refresh() {
        // The swipe spinner stops at once. Loading is shown through showDialog instead.
        refreshLayout.isRefreshing = false
        if (!CommonUtils.isNetworkConnected(applicationContext)) {
            showError(resources.getText(R.string.net_error).toString())
            return
        }
        showDialog(resources.getString(R.string.wait_loading))
        //获取用户信息和广告
        if (IntegralManager.getInstance().getConfig().advOpen) {
            // Runs doTask with a null task only when the config enables adverts.
            taskManager!!.doTask(applicationContext, null)
        }
        //判断用户信息是否为空，优先更新登录用户
        val token = applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).getString("token", "")!!
        // Logged-in users load user info first. Otherwise only the sign rule is requested here.
        if (token != "") {
            userManager!!.loadUserInfo(packageName, token)
        } else {
            //刷新签到状态
            signManager!!.loadSignRule(packageName)
        }
    }

    override fun initView() {
        updateStub = findViewById(R.id.update_stub)

        stepsViewLayout = findViewById(R.id.steps_view_body)
        userLayout = findViewById(R.id.userLayout)
        userIcon = findViewById(R.id.userIcon)
        userName = findViewById(R.id.userName)
        rollText = findViewById(R.id.phone_roll_text)
        calendarImg = findViewById(R.id.calendar_img)
        signCardView = findViewById(R.id.sign_cardview)
        makeMoneyText = findViewById(R.id.make_money_text)
        bannerLayout = findViewById(R.id.banner_layout)
        shopLayout = findViewById(R.id.shop_layout)
        goldText = findViewById(R.id.goldText)
        todayGold = findViewById(R.id.today_gold)
        taskBody = findViewById(R.id.task_body)

        refreshLayout = findViewById(R.id.swipe_layout)
        refreshLayout.setOnRefreshListener { refresh() }
        // The spinner is scaled and travels from -100 to 300 pixels, so it starts hidden above the
        // top edge.
        refreshLayout.setProgressViewOffset(true, -100, 300)
        refreshLayout.setColorSchemeResources(
                R.color.orange,
                R.color.yellow,
                R.color.blue
        )
        val appBarLayout = findViewById<AppBarLayout>(R.id.gold_app_bar)
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Once the
        // bar scrolls up, the offset is negative and refresh is disabled. Back at the top, any
        // spinner still running is stopped.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset >= 0) {
                if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                }
                refreshLayout.isEnabled = true
            } else {
                refreshLayout.isEnabled = false
            }
        }

        //toolbar
        initToolbar(R.id.integral_my_gold_toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        shopLayout.setOnClickListener(this)
        calendarImg.setOnClickListener(this)
        bannerLayout.setOnClickListener(this)
        makeMoneyText.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The userLayout branch is reachable only after showUserInfo has attached this listener,
        // which it does when no phone number is stored.
        when (v!!.id) {
            R.id.userLayout -> {
                UMPostUtils.onEvent(applicationContext, "mine_gold_sign_in_click")
                setSharedTransitionName(userLayout, R.string.transition_text)
                startActivityWithTransition(
                    LoginActivity::class.java,
                    userLayout,
                    R.string.transition_text
                )
            }
            // Both the text and the banner lead to the same video task.
            R.id.make_money_text, R.id.banner_layout -> {
                UMPostUtils.onEvent(applicationContext, "mine_gold_banenr_click")
                runVideoTask()
            }
            R.id.shop_layout -> {
                setSharedTransitionName(shopLayout, R.string.transition_text)
                // A stored phone number decides the target. With one, the shop opens; without one,
                // the login screen opens.
                val userPhone = applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                    .getString("userPhone", "")!!

                if (userPhone != "") {
                    UMPostUtils.onEvent(applicationContext, "gold_shop_click")
                    startActivityWithTransition(
                        GoldShopActivity::class.java, shopLayout,
                        R.string.transition_text
                    )
                } else {
                    startActivityWithTransition(
                        LoginActivity::class.java,
                        shopLayout,
                        R.string.transition_text
                    )
                }
            }
            R.id.calendar_img -> {
                UMPostUtils.onEvent(applicationContext, "mine_gold_calendar_icon_click")
                // Toggles the sign card with an 800 ms alpha fade. On fade-out, the view stays
                // visible during the animation and CardHideListener receives its events. On
                // fade-in, the card is made visible right away so the fade can be seen.
                if (signCardView.visibility == View.VISIBLE) {
                    val anim = ObjectAnimator.ofFloat(signCardView, "alpha", 1F, 0F)
                    anim.duration = 800
                    anim.addListener(CardHideListener(this))
                    anim.start()
                } else {
                    val anim = ObjectAnimator.ofFloat(signCardView, "alpha", 0F, 1F)
                    anim.duration = 800
                    anim.start()
                    signCardView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the managers are nulled, the safe calls such as taskManager?.doTask do nothing.
        unregisterReceiver(refreshReceiver)
        //清空引用
        userManager = null
        signManager = null
        taskManager = null

        HandlerProvider.release()
    }

    /**
     * Has no members of its own. bindSignRule passes an instance to the calendar view.
     */
    class StepsListener : StepsView.AnimationListener

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    /**
     * 显示错误信息
     */
    internal fun showError(errorMsg: String) {
        showToast(errorMsg)
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Masks the phone number by keeping the first 3 characters and everything from index 7 on. For
     * example, "12345678901" becomes "123****8901". The number must have at least 7 characters for
     * substring to succeed. Once a number exists, the header is disabled so it no longer opens
     * login.
     */
    @SuppressLint("SetTextI18n")
    private fun showUserInfo() {
        //展示用户信息
        val userPhone = applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
            .getString("userPhone", "")!!
        if (userPhone == "") {
            userLayout.setOnClickListener(this)
            userLayout.isEnabled = true
        } else {
            userName.text = "${userPhone.substring(0, 3)}****${
                userPhone.substring(
                    7,
                    userPhone.length
                )
            }"
            userIcon.setBackgroundResource(R.drawable.icon_user_sign)
            userLayout.isEnabled = false
        }
    }

    override fun getLayoutId(): Int {
        // Logs the show event each time the layout id is requested.
        UMPostUtils.onEvent(applicationContext, "mine_gold_show")
        return R.layout.activity_gold_integral
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        //注册刷新广播
        val filter = IntentFilter()
        filter.addAction("INTEGRAL_REFRESH")
        filter.addAction("INTEGRAL_REFRESH_LOGIN")
        // RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) and keeps other apps' broadcasts
        // from reaching this receiver. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else registerReceiver(refreshReceiver, filter)

        //加载用户信息
        if (userManager == null) {
            userManager = UserManager()
        }
        userManager!!.setCallback(UserInfoCallback(this))
        //加载签到信息
        if (signManager == null) {
            signManager = SignManager()
        }

        signManager!!.setCallback(SignRuleCallback(this))
        //加载任务信息
        if (taskManager == null) {
            taskManager = TaskManager()
        }
        taskManager!!.setCallback(TaskCallback(this))
        // When needUpdate is nonzero, the update stub replaces the content and neither
        // showUserInfo nor refresh runs. A value of 1 keeps the layout's own texts with
        // ForceUpdateClickListener. Any other nonzero value shows service_update with a confirm
        // button.
        if (IntegralManager.getInstance().getConfig().needUpdate != 0) {
            // update_msg and update_button can only be found after the stub has been inflated.
            updateStub.inflate()
            updateStub.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
            val updateMsg = findViewById<TextView>(R.id.update_msg)
            val updateButton = findViewById<Button>(R.id.update_button)
            if (IntegralManager.getInstance().getConfig().needUpdate == 1) {
                updateButton.setOnClickListener(ForceUpdateClickListener(this))
            } else {
                UMPostUtils.onEvent(applicationContext, "service_update_show")
                updateMsg.text = resources.getString(R.string.service_update)
                updateButton.text = resources.getString(R.string.dialog_confirm)
                updateButton.setOnClickListener(UpdateConfirmClickListener(this))
            }
        } else {
            showUserInfo()
            refresh()
        }

        // Auto-switching starts in both branches, including the update prompt.
        rollText.startAutoSwitch()
    }


    /**
     * Groups non-hidden tasks by tgName in order of first appearance, which the LinkedHashMap
     * preserves. For example, A(daily), B(new), C(daily) gives daily=[A,C] and new=[B]. Tasks with
     * a null tgName get no view, but one can still become lookVideoTask. HIDDEN_TASK entries are
     * only used for turntable counts. An empty or null data list leaves the screen unchanged.
     */
    internal fun bindTasks(response: TaskBean) {
        if (response.data != null && response.data!!.isNotEmpty()) {
            //遍历tasks，按照TgName分组
            val tasksMap = LinkedHashMap<String, ArrayList<TaskBean.DataBean>>()
            //隐藏任务单独拿出
            val hideTaskList = ArrayList<TaskBean.DataBean>()
            for (task in response.data!!) {
                if (task.taskType == "HIDDEN_TASK") {
                    //加载隐藏任务列表，找到大转盘隐藏任务，获取抽奖次数
                    hideTaskList.add(task)
                } else {
                    if (task.tgName != null) {
                        //不为null添加到对应的Map中
                        val key = task.tgName!!
                        if (tasksMap[key] == null) {
                            tasksMap[key] = ArrayList()
                        }
                        tasksMap[key]!!.add(task)
                    }
                    if (task.taskType == "LOOK_VIDEOS_TASK") {
                        lookVideoTask = task
                    }
                }
            }
            if (tasksMap.isNotEmpty()) {
                // Old views are removed only when there is at least one group to show.
                taskBody.removeAllViews()
                for (tasks in tasksMap.entries) {
                    val taskGroupView = TaskGroupView(applicationContext)
                        .setTasks(tasks.value)
                        .setOnFinishAllListener(object : TaskGroupView.OnFinishAllListener {
                            override fun onFinishAll(dataBean: TaskBean.DataBean) {
                                UMPostUtils.onEvent(applicationContext, "mine_gold_today_finishall")
                                taskManager?.doTask(this@MyGoldActivity, dataBean)
                            }
                        })
                        .setOnTaskClickListener(object : TaskListAdapter.OnTaskClickListener {
                            override fun onTaskClick(button: Button, taskBean: TaskBean.DataBean, position: Int) {
                                //点击了任务，需要上报
                                if (taskBean.taskType == "EXCITATION_TASK" && taskBean.surplus!!.toInt() > 0) {
                                    //激励任务
                                    Toast.makeText(
                                        applicationContext,
                                        "使用计算器，领取左上角金币完成今日任务",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    finish()
                                } else {
                                    if (!CommonUtils.isNetworkConnected(applicationContext)) {
                                        showError(resources.getString(R.string.net_error))
                                    } else {
                                        // A finished but unrewarded task reports {tgName:
                                        // taskType} and is relabelled REWARD_TASK on the shared
                                        // bean before doTask. Later clicks on the same bean
                                        // therefore see the new type.
                                        if (taskBean.surplus!!.toInt() == 0 && !taskBean.isReward) {
                                            val eventMap = HashMap<String, String>()
                                            eventMap[taskBean.tgName!!] = taskBean.taskType!!
                                            UMPostUtils.onEventMap(
                                                applicationContext,
                                                "task_reward",
                                                eventMap
                                            )
                                            taskBean.taskType = "REWARD_TASK"
                                        }
                                        taskManager?.doTask(this@MyGoldActivity, taskBean)
                                    }
                                }
                            }
                        })
                        .build()
                    taskBody.addView(taskGroupView)
                    //大转盘任务，从对应的隐藏任务中取出抽奖次数
                    for (task in tasks.value) {
                        if (task.taskType == "BIG_TURNTABLE_TASK" && task.extendDataTaskId != null) {
                            for (hideTask in hideTaskList) {
                                if (task.taskApplicationId == hideTask.taskApplicationId) {
                                    if (hideTask.surplus != "") {
                                        applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).edit()
                                            .putInt("turntable_box", hideTask.surplus!!.toInt()).apply()
                                    }
                                    break
                                }
                            }
                            break
                        }
                    }
                }
            }
        }
    }


    /**
     * 绑定签到规则
     */
    internal fun bindSignRule(response: SignRuleResponse) {
        // A non-empty adId or adType overwrites the config value, and an empty one keeps the
        // earlier value. data must be non-null here.
        if (response.data!!.adId != "") {
            IntegralManager.getInstance().getConfig().dialogPostId = response.data!!.adId
        }
        if (response.data!!.adType != "") {
            IntegralManager.getInstance().getConfig().dialogType = response.data!!.adType
        }
        //动态添加日历表
        if (stepsView == null) {
            stepsView = StepsView(this)
            stepsView!!.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            stepsView!!.setOnAnimationListener(StepsListener())
            stepsViewLayout.addView(stepsView)
        }
        // Builds the calendar steps from comboNumber and todaySign. Before any user info has
        // loaded, these are 0 and false.
        stepsView?.setStepNum(response.data!!.getSignRuleList(comboNumber, todaySign))
        //重新查询签到
        if (!todaySign) {
            val token = applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .getString("token", "")!!
            if (token != "") {
                signManager!!.loadSignState(
                    packageName, applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                        .getString("token", "")!!
                )
            }
        }
    }


    /**
     * response and its data must be non-null. The totals are passed as floats to the gold views.
     * todaySign and comboNumber are kept for the next bindSignRule.
     */
    fun onUserInfoLoaded(response: UserInfoResponse?) {
        //加载成功后，设置用户金币信息
        goldText.setMoney(response!!.data!!.totalIntegral.toFloat())
        todayGold.setMoney(response.data!!.todayIntegral.toFloat())

        todaySign = response.data!!.isTodaySign
        comboNumber = response.data!!.comboNumber
        refreshLayout.isRefreshing = false
    }

    /**
     * An inner class, so it can call the activity's methods directly. The login action also
     * re-runs showUserInfo, because a phone number may now be stored.
     */
    inner class RefreshBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "INTEGRAL_REFRESH_LOGIN" -> {
                    showUserInfo()
                    refresh()
                }
                "INTEGRAL_REFRESH" -> refresh()
            }
        }
    }
}
