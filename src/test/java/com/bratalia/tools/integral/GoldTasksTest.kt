/*
 * Exercises the gold-reward screens end to end against an in-process PointsServer: each test seeds
 * tasks on the server, opens a screen through Robolectric, drives clicks or JavaScript-bridge
 * calls, and then checks both the views and the server's counters. Server replies arrive on
 * background threads while the main looper stays paused, so every wait goes through waitUntil,
 * which alternates real sleeps with virtual main-looper time. Rows are found by their visible
 * title and dialogs by the newest one shown, so assertions do not depend on row order. setUp must
 * finish before any screen is built, because screens take the server address and the login from
 * what it sets.
 */
package com.bratalia.tools.integral

import android.animation.AnimationHandler
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.tools.integral.activity.GoldShopActivity
import com.bratalia.tools.integral.activity.H5TaskActivity
import com.bratalia.tools.integral.activity.MyGoldActivity
import com.bratalia.tools.integral.activity.TurntableActivity
import com.bratalia.tools.integral.adapter.TaskListAdapter
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.server.PointsServer
import com.bratalia.tools.integral.uiview.GoldProgressView
import com.bratalia.tools.integral.utils.JavascriptInterface
import com.zenvivel.webview.x5.X5WebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoldTasksTest {
    private lateinit var server: PointsServer
    private lateinit var token: String
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A fresh server per test keeps task counts and gold balances from leaking between tests;
        // tearDown stops it.
        server = PointsServer.start()
        // The screens take their API base from this system property, so it has to be set before
        // any activity is built.
        System.setProperty("integral.api.base", server.baseUrl())
        // The returned token identifies this user in later server queries such as gold(token) and
        // surplus(token, id).
        token = server.addUser("13800138000", 0, 0, true)
        // commit rather than apply, so the token is stored before the first activity reads it.
        app.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).edit()
            .putString("token", token).putString("userPhone", "13800138000").commit()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * extend goes in through JSONObject.quote, so taskExtendData reaches the app as a JSON string
     * it parses again, not as a nested object. With the default proportion of 10 a completed step
     * pays 10 gold, the "10" the dialogs expect; taskRewardAmount 20 is what a task with nothing
     * left to do pays when claimed.
     */
    private fun addTask(id: String, type: String, max: Int, extend: String = "", group: String = "日常任务", proportion: Int = 10, reward: Boolean = true) =
        server.addTask(
            """{"taskId":"$id","taskType":"$type","tgName":"$group","taskTitle":"T-$id","strategyMaxNumber":$max,
            "strategyProportion":$proportion,"taskRewardAmount":20,"taskIsReward":$reward,"taskButtonText":"去完成",
            "taskApplicationId":"app","taskExtendData":${JSONObject.quote(extend)}}"""
        )

    /**
     * Polls cond for up to 8 seconds of wall time. The 10 ms sleep lets server and HTTP threads
     * progress, and idleFor then advances the paused main looper by 50 ms so their posted results
     * and any timers run; running out of time fails the "timed out" assertion.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun hub(): MyGoldActivity {
        val hub = Robolectric.buildActivity(MyGoldActivity::class.java).setup().get()
        // The groups are inflated only after the task list comes back from the server, so an empty
        // task_body means loading has not finished.
        waitUntil { hub.findViewById<LinearLayout>(R.id.task_body).childCount > 0 }
        return hub
    }

    /** The button of the task row titled [title]. */
    private fun rowButton(root: View, title: String): Button {
        // Matches the title view by exact text anywhere under root; first throws if no row carries
        // that title. Climbing to the view whose parent is the RecyclerView yields the row's item
        // view, so the button found next belongs to the same row.
        var v: View = all(root).first { it.id == R.id.task_item_title && (it as TextView).text == title }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v.findViewById(R.id.task_item_button)
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Empty when no dialog has been shown or it has no message view, which is why waits compare
     * against "".
     */
    private fun dialogText(): String =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.gold_dialog_message)?.text?.toString() ?: ""

    /**
     * The X5WebView's inner view is cast to the platform WebView so Robolectric's WebView shadow
     * can report loaded URLs, evaluated JavaScript and registered bridges.
     */
    private fun web(activity: Activity) = activity.findViewById<X5WebView>(R.id.x5webview).view as WebView

    private fun <T : Activity> open(cls: Class<T>, task: TaskBean.DataBean): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("task", task)).setup().get()

    /**
     * Builds the task extra directly, without the server; surplus is a string, and the default "3"
     * means three completions remain.
     */
    private fun taskBean(id: String, extend: String, surplus: String = "3") = TaskBean.DataBean().apply {
        taskId = id; taskTitle = "T-$id"; taskExtendData = extend; this.surplus = surplus; strategyProportion = 10
    }

    @Test
    fun hubListsTasksByGroupAndOpensTheH5Task() {
        // Three tasks go into the default group, yet its list is expected to hold two rows, so the
        // TOTAL_REWARD_TASK is not listed as a row of its own.
        addTask("video", "LOOK_VIDEOS_TASK", 3)
        addTask("h5", "BROWSE_TASK", 1, """{"url":"http://127.0.0.1/p.html","time":3}""")
        addTask("new", "NEW_TASK", 1, group = "新手任务")
        addTask("all", "TOTAL_REWARD_TASK", 0)
        val hub = hub()
        val body = hub.findViewById<LinearLayout>(R.id.task_body)
        assertEquals(2, body.childCount)
        assertEquals("日常任务", body.getChildAt(0).findViewById<TextView>(R.id.task_group_title).text)
        assertEquals("新手任务", body.getChildAt(1).findViewById<TextView>(R.id.task_group_title).text)
        assertEquals(2, body.getChildAt(0).findViewById<RecyclerView>(R.id.task_group_list).adapter!!.itemCount)
        // "finish all" waits for the group's other tasks
        assertFalse(body.getChildAt(0).findViewById<Button>(R.id.task_group_finish_button).isEnabled)

        rowButton(body, "T-h5").performClick()
        val started = shadowOf(hub).nextStartedActivity
        assertEquals(H5TaskActivity::class.java.name, started.component!!.className)
        assertEquals("h5", (started.getSerializableExtra("task") as TaskBean.DataBean).taskId)
    }

    @Test
    fun h5TaskRingFillsThenRewards() {
        addTask("h5", "BROWSE_TASK", 1)
        val url = server.baseUrl() + "/page.html"
        val activity = open(H5TaskActivity::class.java, taskBean("h5", """{"url":"$url","time":3}"""))
        val web = web(activity)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Reporting 100 percent simulates the page finishing to load, which is what makes the
        // timer ring appear.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        val ring = activity.findViewById<GoldProgressView>(R.id.web_goldPar)
        assertEquals(View.VISIBLE, ring.visibility)

        // One second into a three-second browse, a tap only shows the wait message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ring.performClick()
        assertEquals(activity.getString(R.string.wait_time), dialogText())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // progress is private, so it is read by reflection; after 4 seconds in all it has stopped
        // at the configured "time" of 3.
        val progress = GoldProgressView::class.java.getDeclaredField("progress").apply { isAccessible = true }
        assertEquals(3f, progress.get(ring))
        ring.performClick()
        // A tap on the full ring claims the reward: the dialog shows the proportion of 10, the
        // balance becomes 10 and the ring hides.
        waitUntil { dialogText() == activity.getString(R.string.dialog_gold_hint, "10") }
        assertEquals(10, server.gold(token))
        assertEquals(View.GONE, ring.visibility)
    }

    @Test
    fun animatedRingStopsAtResetAndShakesOnlyWhenItFills() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.animationState, "true").build()
        // Built directly with animationState set, which turns on animated value changes; a bare
        // activity is enough as its host.
        val ring = GoldProgressView(activity, attrs)
        val progress = GoldProgressView::class.java.getDeclaredField("progress").apply { isAccessible = true }
        ring.setValue(50f)
        // reset must also stop the running animation towards 50; otherwise later frames would
        // write a non-zero progress back.
        ring.reset() // while the animator runs
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, progress.get(ring))

        ring.setValue(99f) // fills: one shake
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(true) // animation frames now follow the clock
        ring.setValue(99f) // full already: no shake
        // 40 frames of 16 ms give 640 ms of animation time, after which no animator may remain
        // registered: the fill and its single shake have ended and the repeated 99 started nothing
        // new.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        assertEquals(0, AnimationHandler.getAnimationCount())
    }

    @Test
    fun watchVideoTaskIsCountedAndCoolsDown() {
        addTask("video", "LOOK_VIDEOS_TASK", 3, """{"ad":[{"Type":"TT","Id":"p1","Max":5}]}""")
        val hub = hub()
        rowButton(hub.findViewById(R.id.task_body), "T-video").performClick()
        // Surplus falling from 3 to 2 shows the completion reached the server, and the dialog
        // shows the 10 gold it paid.
        waitUntil { server.surplus(token, "video") == 2 && dialogText() == hub.getString(R.string.dialog_gold_hint, "10") }
        assertEquals(1, app.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).getInt("videoCount", 0))
        // the hub reloads its tasks; the button counts the 2-minute cool-down down
        waitUntil { rowButton(hub.findViewById(R.id.task_body), "T-video").text.matches(Regex("0[12]:\\d\\d")) }
        assertFalse(rowButton(hub.findViewById(R.id.task_body), "T-video").isEnabled)
    }

    @Test
    fun aRowBoundToAnotherTaskLosesTheOldCoolDownAndReward() {
        // A videoTime of now puts any video row into its cool-down as soon as it binds.
        app.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).edit().putLong("videoTime", System.currentTimeMillis()).commit()
        val plain = taskBean("plain", "").apply { taskType = "NEW_TASK"; taskButtonText = "去完成" }
        val tasks = mutableListOf(taskBean("video", "").apply { taskType = "LOOK_VIDEOS_TASK"; taskIsReward = true })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = TaskListAdapter(activity, tasks) }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tasks[0] = plain
        list.adapter!!.notifyDataSetChanged()
        // Two more seconds give a leftover countdown time to tick; the checks then show that
        // rebinding to the plain task replaced the countdown text, re-enabled the button and hid
        // the gold badge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val row = list.findViewHolderForAdapterPosition(0) as TaskListAdapter.TaskViewHolder
        assertEquals("去完成", row.button.text.toString())
        assertTrue(row.button.isEnabled)
        assertEquals(View.GONE, row.gold.visibility)
    }

    @Test
    fun turntableGetsSpinsAndGoldSpinShowsTheDrawnGold() {
        // a spin itself pays nothing: the gold is what the server draws
        addTask("spin", "BIG_TURNTABLE_TASK", 1, proportion = 0, reward = false)
        // without a task the screen closes
        assertTrue(Robolectric.buildActivity(TurntableActivity::class.java).setup().get().isFinishing)
        // Surplus "1" is the spin count the page is told about once it has loaded.
        val activity = open(TurntableActivity::class.java, taskBean("spin", """{"ad":[{"Type":"TT","Id":"p1","Max":5}]}""", "1"))
        val web = web(activity)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals("returnTimes(1)", shadowOf(web).lastEvaluatedJavascript)

        val turntable = shadowOf(web).getJavascriptInterface("Turntable") as JavascriptInterface
        // The draw request comes through the "Turntable" bridge; the server deducts the spin and
        // picks the amount, so the expected dialog is built from the balance the server then
        // reports.
        turntable.getGold("gold")
        waitUntil { shadowOf(web).lastEvaluatedJavascript == "returnTimes(0)" && dialogText() != "" }
        assertEquals(0, server.surplus(token, "spin"))
        val drawn = server.gold(token)
        assertEquals(activity.getString(R.string.dialog_gold_hint, drawn.toString()), dialogText())

        // no spins left: both the draw and the spin are refused, the gold stays
        turntable.getGold("gold")
        // The refusal may appear as a second toast or a second dialog, so the wait accepts either
        // before checking that the balance did not move.
        waitUntil { ShadowToast.shownToastCount() == 2 || ShadowDialog.getShownDialogs().size == 2 }
        assertEquals(drawn, server.gold(token))
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun boxTapAfterTheAdCompletesTheBoxTask() {
        addTask("spin", "BIG_TURNTABLE_TASK", 3)
        addTask("box", "HIDDEN_TASK", 4)
        // The nested task object ties this screen to the HIDDEN_TASK with id box, so a box tap
        // reports progress on that task, not on the spin task.
        val extend = """{"ad":[{"Type":"TT","Id":"p1","Max":5}],"task":{"taskId":"box"}}"""
        val activity = open(TurntableActivity::class.java, taskBean("spin", extend))
        val web = web(activity)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        (shadowOf(web).getJavascriptInterface("Turntable") as JavascriptInterface).getBox(1)
        waitUntil { server.surplus(token, "box") == 3 && dialogText() != "" }
        // The page then receives the four box states with only the first, tapped box marked "1".
        waitUntil { shadowOf(web).lastEvaluatedJavascript == """returnBox(["1","0","0","0"])""" }
        // The stored count equals the 3 box completions the server still allows.
        assertEquals(3, app.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).getInt("turntable_box", 0))
    }

    @Test
    fun goldShopLoadsAndShopBuyRefreshesTheHubOnClose() {
        addTask("video", "LOOK_VIDEOS_TASK", 3)
        val hub = hub()
        hub.findViewById<View>(R.id.shop_layout).performClick()
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(GoldShopActivity::class.java.name, intent.component!!.className)
        // The shop is built from the intent the hub produced, so it sees exactly the extras the
        // hub sent.
        val shop = Robolectric.buildActivity(GoldShopActivity::class.java, intent).setup()
        val web = web(shop.get())
        assertEquals("https://mall.example/#/home", shadowOf(web).lastLoadedUrl)

        (shadowOf(web).getJavascriptInterface("Android") as JavascriptInterface).shopBuy()
        // the purchase changes the balance on the server
        URL(server.baseUrl() + "/IntegralService/RandomIntegral?token=$token").readText()
        // Closing the shop after shopBuy must make the hub fetch the balance again; the wait
        // passes only once goldText shows the server's new value.
        shop.pause().stop().destroy()
        val gold = server.gold(token).toString()
        waitUntil { hub.findViewById<TextView>(R.id.goldText).text.toString() == gold }
    }

    @Test
    fun taskWithSurplusZeroIsClaimedOnce() {
        // A maximum of 0 leaves nothing to do, so the row offers the reward at once.
        addTask("done", "NEW_TASK", 0)
        val hub = hub()
        val button = rowButton(hub.findViewById(R.id.task_body), "T-done")
        assertEquals(hub.getString(R.string.receive_reward), button.text)
        button.performClick()
        waitUntil { dialogText() == hub.getString(R.string.dialog_gold_hint, "20") }
        waitUntil { rowButton(hub.findViewById(R.id.task_body), "T-done").text == hub.getString(R.string.completed) }
        assertFalse(rowButton(hub.findViewById(R.id.task_body), "T-done").isEnabled)
        // A balance of 20 rather than 40 shows the reward was paid a single time.
        assertEquals(20, server.gold(token))
    }
}
