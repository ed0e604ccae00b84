package com.bratalia.tools.integral

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.bratalia.tools.integral.activity.LoginActivity
import com.bratalia.tools.integral.activity.MyGoldActivity
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.bean.SignRuleResponse
import com.bratalia.tools.integral.bean.StepBean
import com.bratalia.tools.integral.managers.IntegralManager
import com.bratalia.tools.integral.server.PointsServer
import com.bratalia.tools.integral.uiview.StepsView
import com.bratalia.tools.integral.uiview.SwitchTextView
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** Against the server replacement on 127.0.0.1: login, the my-gold hub, sign-in calendar, refresh. */
@RunWith(RobolectricTestRunner::class)
class GoldHubTest {
    private lateinit var server: PointsServer
    private val app: Context by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Must be the same preferences file the app keeps its login in; otherwise the token written
     * and read here would be one the app never sees.
     */
    private val prefs by lazy { app.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE) }

    @Before
    fun startServer() {
        server = PointsServer.start()
        // Set after start, because baseUrl() is only known once the server is running.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop() // the property stays on 127.0.0.1: a request still under way fails here, not on a .example host
    }

    /**
     * Gives up after 10 seconds of real time, with the awaited thing named in the failure message.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(5)
            // Each pass sleeps 5ms of real time so the network threads can progress, then advances
            // the paused main looper by 100ms so posted and delayed callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * setup() drives the activity through create, start, resume and visible, as when it opens.
     */
    private fun hub(): MyGoldActivity = Robolectric.buildActivity(MyGoldActivity::class.java).setup().get()

    /**
     * Skips the login screen. The server creates the user with a total gold, today's gold and
     * whether today is already signed, and the returned token goes where a real login stores it.
     */
    private fun login(phone: String, gold: Int, today: Int, signedToday: Boolean) {
        val token = server.addUser(phone, gold, today, signedToday)
        prefs.edit().putString("token", token).putString("userPhone", phone).apply()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the login screen, asks for a code for the phone and waits until the server logs it. */
    private fun loginScreenWithCode(phone: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_edit).setText(phone)
        login.findViewById<TextView>(R.id.countdown).performClick()
        waitFor("the code") { server.codeSentTo(phone) != null }
        return login
    }

    @Suppress("UNCHECKED_CAST")
    private fun steps(hub: MyGoldActivity): List<StepBean> {
        // The calendar is the StepsView at child 0 of steps_view_body. While none is there the
        // cast yields null and the list is empty, which the waitFor conditions rely on; the
        // private steps field is read by reflection.
        val view = hub.findViewById<RelativeLayout>(R.id.steps_view_body).getChildAt(0) as StepsView? ?: return emptyList()
        val field = StepsView::class.java.getDeclaredField("steps").apply { isAccessible = true }
        return field.get(view) as List<StepBean>
    }

    private fun states(hub: MyGoldActivity) = steps(hub).map { it.state }

    @Test
    fun withoutLoginTheHubShowsTheSevenDaySignInRule() {
        val hub = hub()
        waitFor("the calendar") { steps(hub).isNotEmpty() }
        val steps = steps(hub)
        // Without a token the hub still shows the seven-day rule: days 1 to 7, rewards of 10 to 60
        // and then 100, with day 1 current.
        assertEquals(listOf("1", "2", "3", "4", "5", "6", "7"), steps.map { it.day })
        assertEquals(listOf("10", "20", "30", "40", "50", "60", "100"), steps.map { it.number })
        assertEquals(listOf(StepBean.STEP_CURRENT) + List(6) { StepBean.STEP_UNDO }, steps.map { it.state })
        // ad data with a numeric Id and no Type gives neither
        val rule = SignRuleResponse.DataBean().apply { stAdData = """{"Id":5}""" }
        assertEquals("" to "", rule.adId to rule.adType)
    }

    @Test
    fun loginWithTheLoggedCodeStoresTheTokenAndTheHubShowsGold0() {
        server.addUser("13800138000", 0, 0, true) // signed in today already: no day's gold on top
        val hub = hub()
        // The hub is built before the login, so its gold text must be updated by the login itself
        // rather than by a new onCreate.
        val login = loginScreenWithCode("13800138000")
        login.findViewById<EditText>(R.id.code_edit).setText(server.codeSentTo("13800138000"))
        login.findViewById<Button>(R.id.login_button).performClick()

        waitFor("the token") { prefs.getString("token", "") != "" }
        assertEquals(server.tokenOf("13800138000"), prefs.getString("token", ""))
        assertEquals("13800138000", prefs.getString("userPhone", ""))
        waitFor("the hub's gold") { hub.text(R.id.goldText) == "0" }
        // The name shows the first three and last four digits with four stars between them: 138,
        // ****, 8000.
        assertEquals("138****8000", hub.text(R.id.userName))
    }

    @Test
    fun aWrongCodeAndAThreeDigitCodeAreRefused() {
        val login = loginScreenWithCode("13800138000")
        val code = login.findViewById<EditText>(R.id.code_edit)
        val button = login.findViewById<Button>(R.id.login_button)

        // Dropping the first character leaves three digits, and the login button stays disabled
        // for a code that short.
        code.setText(server.codeSentTo("13800138000")!!.substring(1))
        assertFalse(button.isEnabled)
        // A four-digit code certain to differ from the one sent, so the click reaches the server
        // and is refused there.
        code.setText(if (server.codeSentTo("13800138000") == "0000") "1111" else "0000")
        button.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A refused code stores no token.
        assertEquals("", prefs.getString("token", ""))
    }

    @Test
    fun aUserWith30GoldAnd30TodaySeesThemInTheHubAndAfterARefresh() {
        login("13900139000", 30, 30, true)
        val hub = hub()
        waitFor("the gold") { hub.text(R.id.goldText) == "30" && hub.text(R.id.today_gold) == "30" }
        // Blanking both texts means the later wait passes only once a refresh has written them
        // again.
        hub.findViewById<TextView>(R.id.goldText).text = ""
        hub.findViewById<TextView>(R.id.today_gold).text = ""
        hub.onWindowFocusChanged(true) // a refresh now shows the loading dialog; a second one replaces it
        // Two refreshes in a row.
        hub.sendBroadcast(Intent("INTEGRAL_REFRESH"))
        hub.sendBroadcast(Intent("INTEGRAL_REFRESH"))
        waitFor("the refreshed gold") { hub.text(R.id.goldText) == "30" && hub.text(R.id.today_gold) == "30" }
        // No dialog still showing proves the replaced loading dialog was closed as well.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun theDaysSignInMarksTodayAndTheStreakGoesOnTheNextDay() {
        // Not signed in today, so opening the hub signs day 1, marking it completed and adding its
        // 10 gold.
        login("13700137000", 0, 0, false)
        val hub = hub()
        waitFor("today signed") { states(hub).firstOrNull() == StepBean.STEP_COMPLETED && hub.text(R.id.goldText) == "10" }
        assertEquals(StepBean.STEP_UNDO, states(hub)[1])

        // The server moves to the next day, and the refresh signs day 2: 10 + 20 = 30 gold in
        // total, 20 of it today.
        server.nextDay()
        hub.sendBroadcast(Intent("INTEGRAL_REFRESH"))
        waitFor("day 2 signed") { states(hub).take(2) == List(2) { StepBean.STEP_COMPLETED } && hub.text(R.id.goldText) == "30" }
        assertEquals(listOf("1", "2", "3"), steps(hub).take(3).map { it.day })
        assertEquals("20", hub.text(R.id.today_gold))

        // a shorter list set after layout is laid out again before it is drawn
        val view = hub.findViewById<RelativeLayout>(R.id.steps_view_body).getChildAt(0) as StepsView
        // The test passes if layout and drawing of the shorter list throw nothing.
        view.setStepNum(steps(hub).take(3).toMutableList())
        shadowOf(Looper.getMainLooper()).idle()
        // A bare Canvas is enough, since only the absence of an exception is checked.
        view.draw(Canvas())
    }

    @Test
    fun theRollingTextTimerStopsWhenRestartedAndWithTheHub() {
        // java.util.Timer threads are named Timer- followed by a number. Comparing the sets taken
        // before and after shows which timers the hub started.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }
        val before = timers()
        val hub = Robolectric.buildActivity(MyGoldActivity::class.java).setup()
        val first = timers() - before
        // Setting up the hub starts exactly one timer for the rolling text.
        assertEquals(1, first.size)
        // Restarting the switch must stop the first timer and start exactly one replacement.
        hub.get().findViewById<SwitchTextView>(R.id.phone_roll_text).startAutoSwitch()
        waitFor("the first timer to stop") { first.none { it.isAlive } }
        val second = timers() - before
        assertEquals(1, second.size)
        // Destroying the hub must stop the remaining timer too.
        hub.pause().stop().destroy()
        waitFor("the second timer to stop") { second.none { it.isAlive } }
    }

    @Test
    fun withTheNetworkOffTheHubSaysSo() {
        // A null active network makes the device look offline; the setter is deprecated, hence the
        // suppression below.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(cm).setActiveNetworkInfo(null)
        hub()
        // The toast is shown while the hub is being created, so no waiting is needed.
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNumberBoundOnAnotherDeviceLogsInAfterTheUserAgreesToTakeItOver() {
        // Straight over HTTP, a device with id other asks for a code and logs in first, so the
        // number is already bound elsewhere when the app tries it.
        URL(server.baseUrl() + "/UserService/SendCode?phone=13600136000").readText()
        URL(server.baseUrl() + "/UserService/Login?phone=13600136000&deviceId=other&code=" + server.codeSentTo("13600136000")).readText()
        val login = loginScreenWithCode("13600136000")
        login.findViewById<EditText>(R.id.code_edit).setText(server.codeSentTo("13600136000"))
        login.findViewById<Button>(R.id.login_button).performClick()
        // The app asks before taking the number over, and no token is stored while the question is
        // open.
        waitFor("the question") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("", prefs.getString("token", ""))

        // Agreeing completes the login, and this device's token is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the token") { prefs.getString("token", "") == server.tokenOf("13600136000") }
    }

    @Test
    fun aServiceNoticeReplacesTheHubAndItsButtonClosesIt() {
        // IntegralManager is a singleton, so needUpdate 2 would carry into later tests; the
        // finally block resets it to 0 even when an assertion fails.
        IntegralManager.getInstance().getConfig().needUpdate = 2
        try {
            val hub = hub()
            assertEquals(app.getString(R.string.service_update), hub.text(R.id.update_msg))
            hub.findViewById<Button>(R.id.update_button).performClick()
            // The notice's button finishes the hub.
            assertTrue(hub.isFinishing)
        } finally {
            IntegralManager.getInstance().getConfig().needUpdate = 0
        }
    }
}
