/*
 * Runs the main screen of a calculator that also keeps a ledger. It holds a two-page keypad pager
 * (simple and advanced), a history panel that slides open over the keypad, and a book ledger
 * grouped by day with income and expense totals for one month. Key presses go from the pad views
 * to keyHandler, which drives CalculatorLogic. Finished calculations come back through
 * addReviewItem and are kept in a list capped at 50 and serialized to the review_items file. The
 * history panel is animated by a Timer that fires every 5 ms into mHandler, which grows or shrinks
 * windowsLayout by 20 px per message until cancelHistoryTimers stops it. Ledger rows come from the
 * account table through the shared database field, so loadEntries must open that connection before
 * fixDuplicateBookTimes or loadAccountBooks run.
 */
package com.valvovo.calculators

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.os.Process
import android.os.Vibrator
import android.text.ClipboardManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import api.ttgame.Game_API_TT

import com.zenvivel.dtcommon.privacy.ThumbUpDialog
import com.zenvivel.dtcommon.utils.AppIconUtils
import com.zenvivel.switchmodel.SwitchModel
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.toutiaolibrary.util.SplashCardManager
import com.zenvivel.toutiaolibrary.util.SplashClickEyeManager
import com.zenvivel.toutiaolibrary.util.SplashClickEyeUtils
import com.zenvivel.umlibrary.UMPostUtils
import com.valvovo.calculators.account.AccountDbHelper
import com.valvovo.calculators.account.AccountUtils
import com.valvovo.calculators.activity.MonthlyBillActivity
import com.valvovo.calculators.activity.ShortcutPermissionActivity
import com.valvovo.calculators.adapter.TimeLineRecyclerViewAdapter
import com.valvovo.calculators.bean.AccountBean
import com.valvovo.calculators.common.CalculatorSharePsManager
import com.valvovo.calculators.common.ReviewItemBean
import com.valvovo.calculators.lockscreen.CheckAppTopTaskService
import com.valvovo.calculators.lockscreen.LockScreenUtils
import com.valvovo.calculators.utils.AdSwitchChecker
import com.valvovo.calculators.utils.ChineseNumberUtils
import com.valvovo.calculators.utils.DensityUtils
import com.valvovo.calculators.utils.MoneyWordsUtils
import com.valvovo.calculators.utils.NumberChecker
import com.valvovo.calculators.utils.PrefsUtils
import com.valvovo.calculators.utils.SoundPlayer
import com.valvovo.calculators.utils.ThumbUpUtils
import com.valvovo.calculators.view.CalculatorView
import com.valvovo.calculators.webview.LoadTask
import com.valvovo.calculators.webview.WebViewActivity
import com.pelverix.body.AboutActivity
import com.pocket.calculators.R

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.TreeSet

/**
 * Acts as its own listener for the tab, history and utility buttons and for page changes of the
 * keypad pager. It also receives callbacks from CalculatorLogic and key feedback from
 * KeypadInputListener, so most user actions end up in a method of this class.
 */
class CalculatorActivity : BaseActivity(), CalculatorLogic.Callback, View.OnClickListener, ViewPager.OnPageChangeListener, LoadTask.LoadListener, KeypadInputListener.KeypadCallback {
    /**
     * Non-null while a history open or close animation is running. showHistory ignores every call
     * until cancelHistoryTimers clears it, so a second tap during an animation does nothing.
     */
    private var refreshTask: TimerTask? = null
    private var historyList: ListView? = null
    private var timelineView: RecyclerView? = null
    private var historyAdapter: ReviewListAdapter? = null
    @JvmField
    var timelineAdapter: TimeLineRecyclerViewAdapter? = null
    private var windowsLayout: LinearLayout? = null
    /**
     * Runs refreshTask on a daemon thread. A new Timer is made for each animation, because a
     * cancelled java.util.Timer cannot schedule tasks again.
     */
    private var timer: Timer? = null
    /**
     * Set once the advanced page has been shown. showAccountPage reads it to decide whether to
     * launch the one-time shortcut permission screen.
     */
    private var advancedShown = false
    /**
     * Shared by mHandler and resetWindowHeight. onCreate assigns it before any animation can
     * start, and each animation step writes it back to windowsLayout so the new height takes
     * effect.
     */
    private lateinit var windowsLayoutParams: RelativeLayout.LayoutParams
    /**
     * Makes the small-screen resize of the cancel and delete buttons happen only on the first full
     * expansion.
     */
    private var heightAdjusted = false
    private var overlayView: View? = null
    private var bottomOverlay: View? = null
    private var bubbleView: View? = null
    /**
     * True while the history list carries the 220 dp top margin of the open panel. The first
     * collapse step restores 140 dp and clears it.
     */
    private var topMarginAdjusted = false
    /**
     * Height of the fully open history window in pixels: the screen height minus 136 dp, computed
     * in onCreate.
     */
    private var targetHeight = 0
    private var simplePad: View? = null
    private var advancedPad: View? = null
    private var moreButton: Button? = null

    /**
     * Holds exactly two pages, built once in the constructor and reused: position 0 is the simple
     * pad and any other position is the advanced pad. The constructor wires every key listed in
     * the simple_buttons and advanced_buttons arrays to keyHandler. It also records the clear and
     * delete keys on the activity, so the null checks in onCreate skip looking them up again.
     */
    inner class PadPagerAdapter(pager: CalculatorViewPager) : PagerAdapter() {
        init {
            val inflater = LayoutInflater.from(pager.context)
            val simple = inflater.inflate(R.layout.simple_pad, pager, false)
            val advanced = inflater.inflate(R.layout.advanced_pad, pager, false)
            // Stored on the activity so that instantiateItem, setButtonsClickable and the
            // small-screen resize in mHandler all reach these same view instances.
            this@CalculatorActivity.simplePad = simple
            this@CalculatorActivity.advancedPad = advanced
            val resources: Resources = this@CalculatorActivity.getResources()
            val simpleIds: TypedArray = resources.obtainTypedArray(R.array.simple_buttons)
            var i = 0
            while (i < simpleIds.length()) {
                this@CalculatorActivity.bindClick(simple, simpleIds.getResourceId(i, 0))
                i++
            }
            simpleIds.recycle()
            val advancedIds: TypedArray = resources.obtainTypedArray(R.array.advanced_buttons)
            for (j in 0 until advancedIds.length()) {
                this@CalculatorActivity.bindClick(advanced, advancedIds.getResourceId(j, 0))
            }
            advancedIds.recycle()
            // Only the delete key gets the long-click handler here. The clear key only gets click
            // handling if its id is in one of the key arrays bound above.
            var key: View? = simple.findViewById<View?>(R.id.clear)
            if (key != null) {
                this@CalculatorActivity.clearButton = key
            }
            key = simple.findViewById<View?>(R.id.del)
            if (key != null) {
                this@CalculatorActivity.delButton = key
                key.setOnLongClickListener(this@CalculatorActivity.keyHandler)
            }
        }

        /**
         * Removes the page from the container but keeps the instance. instantiateItem adds the
         * same view back later, which only works because the view no longer has a parent.
         */
        override fun destroyItem(view: View, position: Int, `object`: Any) {
            (view as ViewGroup).removeView(`object` as View)
        }

        override fun finishUpdate(view: View) {}

        /**
         * Fixed at two pages, one for each pad.
         */
        override fun getCount(): Int {
            return 2
        }

        /**
         * Each page is its own key, since instantiateItem returns the view itself.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {}

        /**
         * No page state is saved or restored. The pads are rebuilt whenever a new adapter is
         * constructed.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun startUpdate(view: View) {}

        /**
         * Adds the stored simple pad for position 0, or the advanced pad for any other position,
         * to the pager container and returns that same view as the key.
         */
        override fun instantiateItem(view: View, position: Int): Any {
            var page: View? = this@CalculatorActivity.simplePad
            if (position != 0) {
                page = this@CalculatorActivity.advancedPad
            }
            (view as ViewGroup).addView(page)
            return page!!
        }

        /**
         * Makes every listed key on both pads clickable or not. showHistory disables them so taps
         * under the open panel do not reach the calculator, and hideHistoryPanel enables them
         * again. A pad that has not been built yet is skipped as a whole.
         */
        fun setButtonsClickable(clickable: Boolean) {
            val resources: Resources = this@CalculatorActivity.getResources()
            if (this@CalculatorActivity.simplePad != null) {
                val simpleIds: TypedArray = resources.obtainTypedArray(R.array.simple_buttons)
                for (i in 0 until simpleIds.length()) {
                    val activity: CalculatorActivity = this@CalculatorActivity
                    val pad: View? = activity.simplePad
                    val resourceId = simpleIds.getResourceId(i, 0)
                    (if (pad != null) pad.findViewById<View>(resourceId) else activity.findViewById<View>(resourceId)).setClickable(clickable)
                }
                simpleIds.recycle()
            }
            if (this@CalculatorActivity.advancedPad != null) {
                val advancedIds: TypedArray = resources.obtainTypedArray(R.array.advanced_buttons)
                for (i in 0 until advancedIds.length()) {
                    val activity: CalculatorActivity = this@CalculatorActivity
                    val pad: View? = activity.advancedPad
                    val resourceId = advancedIds.getResourceId(i, 0)
                    (if (pad != null) pad.findViewById<View>(resourceId) else activity.findViewById<View>(resourceId)).setClickable(clickable)
                }
                advancedIds.recycle()
            }
        }
    }

    // 0 expands the history window step by step, 1 collapses it, 2 reuses a history entry
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        // Runs on the looper the handler was created on, which is the main thread the activity is
        // built on, so messages sent from the timer thread can change views here. Each expand or
        // collapse message moves the window by 20 px. Expanding with baseHeight 420 px and
        // targetHeight 1592 px starts with a gap of 1172 px that shrinks by 20 per message, so the
        // 59th message sees a gap of 12 and sets the window to the target height.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    // The gap is measured before this step's 20 px are added, so the last step can
                    // overshoot by up to 20 px before the window is set back to exactly
                    // targetHeight. In the example the height overshoots by 8 px.
                    val height = targetHeight - windowsLayoutParams.height
                    windowsLayoutParams.height += 20
                    windowsLayout!!.layoutParams = windowsLayoutParams
                    windowsLayout!!.invalidate()
                    // The overlays are shown and the gift box is hidden on every step. The checks
                    // only skip visibility changes that would do nothing.
                    if (overlayView!!.visibility != View.VISIBLE) {
                        overlayView!!.visibility = View.VISIBLE
                    }
                    if (giftBox!!.visibility == View.VISIBLE) {
                        giftBox!!.visibility = View.GONE
                    }
                    if (bottomOverlay!!.visibility != View.VISIBLE) {
                        bottomOverlay!!.visibility = View.VISIBLE
                    }
                    // Once that gap is 20 px or less the expansion ends. The window is set to
                    // targetHeight, the timer stops, and the one-time layout changes for the open
                    // panel are applied.
                    if (height <= 20) {
                        windowsLayoutParams.height = targetHeight
                        windowsLayout!!.layoutParams = windowsLayoutParams
                        // historyOpen has already been flipped by showHistory, so
                        // after an expansion !historyOpen is true and the expand messages the 5 ms
                        // timer queued ahead of the cancel are removed. Left in the queue they
                        // would keep adding 20 px to the window.
                        cancelHistoryTimers(this@CalculatorActivity, !historyOpen)
                        // Runs only on screens shorter than 800 px, and only once. The cancel and
                        // delete buttons take the current height of the key at index 3 of
                        // simple_buttons. If that key is not found, the params are written back
                        // unchanged but the flag is still set.
                        if (!heightAdjusted && simplePad != null && ToolBoxApp.screenHeight < 800) {
                            val spaceParams: LinearLayout.LayoutParams =
                                cancelButton!!.layoutParams as LinearLayout.LayoutParams
                            val buttonParams: LinearLayout.LayoutParams =
                                deleteButton!!.layoutParams as LinearLayout.LayoutParams
                            val typedArray: TypedArray =
                                resources.obtainTypedArray(R.array.simple_buttons)
                            var sampleKey: View? = null
                            if (simplePad != null) {
                                sampleKey = simplePad!!.findViewById<View>(
                                    typedArray.getResourceId(
                                        3, 0
                                    )
                                )
                            }
                            if (sampleKey != null) {
                                buttonParams.height = sampleKey.height
                                spaceParams.height = sampleKey.height
                            }
                            cancelButton!!.layoutParams = spaceParams
                            deleteButton!!.layoutParams = buttonParams
                            heightAdjusted = true
                        }
                        if (!topMarginAdjusted) {
                            val historyParams: LinearLayout.LayoutParams =
                                historyList!!.layoutParams as LinearLayout.LayoutParams
                            // Gives the open panel a 220 dp top margin. The collapse branch puts
                            // back 140 dp.
                            historyParams.topMargin = DensityUtils.dip2px(applicationContext, 220.0f)
                            historyList!!.layoutParams = historyParams
                            topMarginAdjusted = true
                        }
                        if (historyActionLayout!!.visibility != View.VISIBLE) {
                            historyActionLayout!!.visibility = View.VISIBLE
                        }
                        if (bubbleView!!.visibility != View.VISIBLE) {
                            bubbleView!!.visibility = View.VISIBLE
                        }
                        // Posted rather than run inline, so the list jumps to its newest row only
                        // after this message and its layout changes are done.
                        mHandler.post(scrollToBottom)
                        return
                    }
                    return
                }
                1 -> {
                    // The open-panel layout is undone on the first collapse step, before the
                    // window starts shrinking.
                    if (topMarginAdjusted) {
                        val revertParams: LinearLayout.LayoutParams =
                            historyList!!.layoutParams as LinearLayout.LayoutParams
                        revertParams.topMargin =
                            DensityUtils.dip2px(this@CalculatorActivity, 140.0f)
                        historyList!!.layoutParams = revertParams
                        topMarginAdjusted = false
                    }
                    if (historyActionLayout!!.visibility == View.VISIBLE) {
                        historyActionLayout!!.visibility = View.GONE
                    }
                    if (bubbleView!!.visibility == View.VISIBLE) {
                        bubbleView!!.visibility = View.GONE
                    }
                    // Measured before subtracting, like the expansion gap. Starting from 1592 px
                    // with baseHeight 420 px, the remaining gap falls from 1172 by 20 per message,
                    // and the 59th message sees 12 and restores baseHeight.
                    val remaining: Int =
                        windowsLayoutParams.height - baseHeight
                    windowsLayoutParams.height -= 20
                    windowsLayout!!.layoutParams = windowsLayoutParams
                    windowsLayout!!.invalidate()
                    if (remaining < 20) {
                        // Final collapse step: restore baseHeight, swap the overlays back for the
                        // gift box, and unlock the tabs, keys and pager swiping. The timer is
                        // stopped last. historyOpen is true again at this point, so it is the
                        // queued collapse messages that get removed.
                        resetWindowHeight(this@CalculatorActivity)
                        giftBox!!.visibility = View.VISIBLE
                        overlayView!!.visibility = View.GONE
                        bottomOverlay!!.visibility = View.GONE
                        hideHistoryPanel(this@CalculatorActivity)
                        cancelHistoryTimers(this@CalculatorActivity, !historyOpen)
                    }
                    // The history ad container is hidden on every collapse step, not only on the
                    // last one.
                    historyAdContainer!!.visibility = View.GONE
                    return
                }
                2 -> {
                    // Carries a history entry in obj. Its expression replaces the current input.
                    // If the panel is open, historyOpen is false and the toggle starts closing it.
                    val rv: ReviewItemBean = msg.obj as ReviewItemBean
                    calculatorLogic!!.clear()
                    calculatorLogic!!.setInput(rv.operateStr)
                    showHistory(historyOpen)
                    return
                }
                else -> return
            }
        }
    }
    /**
     * Closed height of the history window, 140 dp in pixels, set in onCreate. Collapsing stops
     * here and resetWindowHeight restores it.
     */
    private var baseHeight = 0
    private var padAdapter: PadPagerAdapter? = null
    @JvmField
    var reviewItems: ArrayList<ReviewItemBean>? = null
    private var historyAdContainer: LinearLayout? = null
    private var accountLayout: RelativeLayout? = null
    private var accountButtonLayout: LinearLayout? = null
    private var upText: TextView? = null
    private var downText: TextView? = null
    private var toolBoxApp: ToolBoxApp? = null
    /**
     * Taken from the application object in onCreate and emptied in onDestroy, together with
     * detachedViews.
     */
    private var attachedViews: HashSet<View>? = null
    @JvmField
    var emptyHint: LinearLayout? = null
    private var detachedViews: HashSet<View>? = null
    @JvmField
    var titleText: TextView? = null
    private var accountText: TextView? = null
    private var display: CalculatorDisplay? = null
    private var accountIcon: ImageView? = null
    private var addItemButton: ImageView? = null
    private var calculatorStore: CalculatorStore? = null
    private var accountDbHelper: AccountDbHelper? = null
    private var inputHistory: InputHistory? = null
    private var calculatorLogic: CalculatorLogic? = null
    @JvmField
    var database: SQLiteDatabase? = null
    private var panelPager: CalculatorViewPager? = null
    private var cursor: Cursor? = null
    private var clearButton: View? = null
    @JvmField
    var dialog: AlertDialog? = null
    private var delButton: View? = null
    @JvmField
    var bookContainer: LinearLayout? = null
    private var simpleBtnLayout: LinearLayout? = null
    @JvmField
    var titleLine: LinearLayout? = null
    private var advancedBtnLayout: LinearLayout? = null
    /**
     * Names of the user-created books in ascending _time order, filled by loadAccountBooks. The
     * default daily book is never added to this list.
     */
    @JvmField
    var bookNames: ArrayList<String> = ArrayList()
    private var gameBtnLayout: LinearLayout? = null
    /**
     * Sums for a single month. updateTotals recomputes them from zero on each call, together with
     * expenseTotal.
     */
    private var incomeTotal = 0.0
    private var expenseTotal = 0.0
    private var toolboxBtnLayout: LinearLayout? = null
    private var simpleBtnIcon: ImageView? = null
    @JvmField
    var soundPlayer: SoundPlayer = SoundPlayer(this)
    private var advancedBtnIcon: ImageView? = null
    /**
     * True between onResume and onPause.
     */
    @JvmField
    var resumed = false
    private var toolboxBtnIcon: ImageView? = null
    @JvmField
    var bookNameSet: TreeSet<String> = TreeSet<String>()
    private var aboutBtnIcon: ImageView? = null
    private var inputMonthText: TextView? = null
    private var inputMoneyText: TextView? = null
    private var simpleText: TextView? = null
    private var advancedText: TextView? = null
    private var toolboxText: TextView? = null
    private var outputMonthText: TextView? = null
    private var outputMoneyText: TextView? = null
    private var calculatorLayout: View? = null
    private var toolboxLayout: FrameLayout? = null
    private var calcView: CalculatorView? = null
    @JvmField
    var selectedIndex = 0
    @JvmField
    var accountEntries: ArrayList<AccountBean> = ArrayList<AccountBean>()
    /**
     * Turns an entry time into the month key stored on each entry, which updateTotals compares
     * against.
     */
    private var monthFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月")
    /**
     * Month and day only. Consecutive rows with the same text share one date header in
     * loadEntries.
     */
    private var dayFormat: SimpleDateFormat = SimpleDateFormat("MM月dd日")
    @JvmField
    var scaleAnimation: ScaleAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f)
    @JvmField
    var keyHandler: KeypadInputListener? = KeypadInputListener()
    @JvmField
    var openedFromLockScreen = false
    @JvmField
    val scrollToBottom: Runnable = Runnable { historyList!!.setSelection(reviewItems!!.size - 1) }
    /**
     * true means the next toggle opens the panel. showHistory flips it when it starts an
     * animation.
     */
    private var historyOpen = true
    /**
     * Formats a day as a yyyyMMdd number, so any later day compares greater. Used only by the
     * thumb-up prompt.
     */
    private val dateKeyFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
    /**
     * A tap on the calculator view toggles the history panel, the same as the record button.
     */
    private val pullListenerImpl: CalculatorView.PullListener = object : CalculatorView.PullListener {
        override fun onTap() {
            showHistory(historyOpen)
        }
    }

    /**
     * Switches to the bookkeeping tab. When the advanced page has been visited, the science
     * shortcut has not been created and the first-time flag is still true, the flag is cleared
     * before ShortcutPermissionActivity starts. That makes the permission screen open at most
     * once.
     */
    private fun showAccountPage() {
        if (advancedShown && !getSharedPreferences("global_config", MODE_PRIVATE).getBoolean(
                "calculator_Science_Create",
                false
            ) && getSharedPreferences("global_config", MODE_PRIVATE).getBoolean(
                "calculator_science_first_ok", true
            )
        ) {
            PrefsUtils.save(
                getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean(
                    "calculator_science_first_ok",
                    false
                )
            )
            val intent: Intent =
                Intent(this@CalculatorActivity, ShortcutPermissionActivity::class.java)
            intent.putExtra("isaccount", false)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        // Re-enabled here because the about tab disables the add-item button.
        addItemButton!!.isClickable = true
        UMPostUtils.onPageEnd("simple")
        UMPostUtils.onPageEnd("advanced")
        UMPostUtils.onPageStart("Account")
        UMPostUtils.onPageEnd("idobox")
        UMPostUtils.onEvent(applicationContext, "Account")
        // Highlights the account tab, resets the other tabs to their normal look, and shows the
        // account layout in place of the calculator and toolbox.
        simpleText!!.setTextColor(Color.parseColor("#7e7e7e"))
        advancedText!!.setTextColor(Color.parseColor("#7e7e7e"))
        toolboxText!!.setTextColor(Color.parseColor("#7e7e7e"))
        accountText!!.setTextColor(Color.parseColor("#e6e6e6"))
        simpleBtnLayout!!.setBackgroundResource(0)
        advancedBtnLayout!!.setBackgroundResource(0)
        toolboxBtnLayout!!.setBackgroundResource(0)
        accountLayout!!.setBackgroundResource(R.drawable.background)
        simpleBtnIcon!!.setBackgroundResource(R.drawable.simple_normal)
        advancedBtnIcon!!.setBackgroundResource(R.drawable.advanced_normal)
        toolboxBtnIcon!!.setBackgroundResource(R.drawable.tool_normal)
        aboutBtnIcon!!.setBackgroundResource(R.drawable.about_normal)
        accountIcon!!.setBackgroundResource(R.drawable.accounting_press)
        toolboxLayout!!.visibility = View.GONE
        if (accountLayout!!.visibility == View.GONE) {
            accountLayout!!.visibility = View.VISIBLE
        }
        calculatorLayout!!.visibility = View.GONE
    }

    /**
     * Switches the pager to the advanced page without animation and shows the angle/radian button.
     * It brings back the calculator layout and gift box if they were hidden, and records
     * advancedShown for showAccountPage.
     */
    private fun showAdvancedPage() {
        advancedShown = true
        UMPostUtils.onPageEnd("simple")
        UMPostUtils.onPageStart("advanced")
        UMPostUtils.onPageEnd("idobox")
        angleModeButton!!.visibility = View.VISIBLE
        simpleText!!.setTextColor(Color.parseColor("#c2c2c2"))
        advancedText!!.setTextColor(Color.parseColor("#e6ca0f"))
        toolboxText!!.setTextColor(Color.parseColor("#c2c2c2"))
        accountText!!.setTextColor(Color.parseColor("#c2c2c2"))
        simpleBtnLayout!!.setBackgroundResource(0)
        toolboxBtnLayout!!.setBackgroundResource(0)
        accountLayout!!.setBackgroundResource(0)
        simpleBtnIcon!!.setBackgroundResource(R.drawable.simple_normal)
        advancedBtnIcon!!.setBackgroundResource(R.drawable.advanced_pressed)
        toolboxBtnIcon!!.setBackgroundResource(R.drawable.tool_normal)
        aboutBtnIcon!!.setBackgroundResource(R.drawable.about_normal)
        accountIcon!!.setBackgroundResource(R.drawable.accounting_normal)
        panelPager!!.setCurrentItem(1, false)
        toolboxLayout!!.visibility = View.GONE
        if (calculatorLayout!!.visibility == View.GONE) {
            calculatorLayout!!.visibility = View.VISIBLE
        }
        if (giftBox!!.visibility == View.GONE) {
            giftBox!!.visibility = View.VISIBLE
        }
        UMPostUtils.onEvent(applicationContext, "advanced")
    }

    /**
     * Set when addReviewItem starts spoken playback of a result, and cleared by playKeyFeedback on
     * the next key press.
     */
    @JvmField
    var soundPending = false
    /**
     * True while the number-to-words panel is visible. The back key then hides the panel instead
     * of leaving the screen.
     */
    private var convertShown = false
    private var chineseNumberContainer: RelativeLayout? = null
    private var chineseNumberView: TextView? = null
    private var giftBox: LinearLayout? = null
    private var historyActionLayout: LinearLayout? = null
    private var cancelButton: Button? = null
    private var deleteButton: Button? = null
    /**
     * Holds the full-screen video object created in handleSplashIntent after that method returns.
     */
    @JvmField
    var fullVideoAd: TT_FullVideo? = null
    private var angleModeButton: Button? = null

    /**
     * Does nothing once show_thumbuped is set. Otherwise the dialog needs show_thumbup to be true
     * and today's yyyyMMdd key to be greater than last_runtime, or last_runtime to be unset. When
     * those conditions fail, the method only sets show_thumbup, so one call arms the prompt and a
     * later qualifying call shows it.
     */
    fun showThumbUpPrompt() {
        if (!applicationContext.getSharedPreferences("global_config", MODE_PRIVATE).getBoolean(
                "show_thumbuped",
                false
            )
        ) {
            val lastRunTime: Long = applicationContext.getSharedPreferences(
                "global_config",
                MODE_PRIVATE
            ).getLong("last_runtime", 0)
            val curDate: String = dateKeyFormat.format(Date(System.currentTimeMillis()))
            if (applicationContext.getSharedPreferences("global_config", MODE_PRIVATE).getBoolean(
                    "show_thumbup",
                    false
                ) && (lastRunTime == 0L || curDate.toLong() > lastRunTime)
            ) {
                ThumbUpDialog(this, object : ThumbUpDialog.Listener {
                    override fun onPraise() {
                        ThumbUpUtils.setThumbUped(applicationContext, true)
                    }

                    override fun onLater() {
                        // Later stores today's key. The comparison above then holds the prompt
                        // back until a following day.
                        val curDate = dateKeyFormat.format(Date(System.currentTimeMillis()))
                        PrefsUtils.save(
                            applicationContext.getSharedPreferences(
                                "global_config",
                                MODE_PRIVATE
                            ).edit().putLong("last_runtime", curDate.toLong())
                        )
                    }

                    override fun onComplain() {
                        ThumbUpUtils.setThumbUped(applicationContext, true)
                    }

                    override fun onDismiss(dontShowAgain: Boolean) {
                        // Whether the prompt counts as done depends on the dialog's
                        // don't-show-again choice.
                        ThumbUpUtils.setThumbUped(applicationContext, dontShowAgain)
                    }
                }).show()
            } else {
                PrefsUtils.save(
                    applicationContext.getSharedPreferences("global_config", MODE_PRIVATE).edit()
                        .putBoolean("show_thumbup", true)
                )
            }
        }
    }

    /**
     * For each book-definition row (input 'i'), counts all rows with that book name, entries
     * included. When there is more than one row, the current time is stamped on that book's
     * definition rows. Needs the database connection opened by loadEntries.
     */
    @Throws(InterruptedException::class)
    fun fixDuplicateBookTimes() {
        val books: ArrayList<String> = ArrayList<String>()
        val c: Cursor = database!!.rawQuery(
            "select bookname from account where input = ? ",
            arrayOf<String>("i")
        )
        while (c.moveToNext()) {
            books.add(c.getString(c.getColumnIndex("bookname")))
        }
        c.close()
        var j = 0
        while (j < books.size) {
            val cursor: Cursor = database!!.rawQuery(
                "select _time from account where bookname = ? ",
                arrayOf(books[j])
            )
            val count = cursor.getCount()
            cursor.close()
            if (count > 1) {
                database!!.execSQL(
                    "update account set _time = ? where input = 'i' and bookname = ?",
                    arrayOf<Any>(System.currentTimeMillis(), books[j]))
                // Waits 1 ms so that the next book stamped in this loop gets a later millisecond
                // than this one.
                Thread.sleep(1)
            }
            j++
        }
    }

    /**
     * Speaks a word for a key only when calculatorsound is on, which defaults to off. Digits, the
     * point, the four operators in their typographic forms, equals, brackets, e and fuhao each
     * have their own word. Anything else, including the empty string the utility buttons pass,
     * plays tap. Playback errors are printed and ignored.
     */
    private fun playKeySound(input: String) {
        if (getSharedPreferences("zenvivel_config", MODE_PRIVATE).getBoolean("calculatorsound", false)) {
            try {
                when (input) {
                    "0" -> soundPlayer.playWord("zero")
                    "1" -> soundPlayer.playWord("one")
                    "2" -> soundPlayer.playWord("two")
                    "3" -> soundPlayer.playWord("three")
                    "4" -> soundPlayer.playWord("four")
                    "5" -> soundPlayer.playWord("five")
                    "6" -> soundPlayer.playWord("six")
                    "7" -> soundPlayer.playWord("seven")
                    "8" -> soundPlayer.playWord("eight")
                    "9" -> soundPlayer.playWord("nine")
                    "." -> soundPlayer.playWord("point")
                    "+" -> soundPlayer.playWord("plus")
                    "−" -> soundPlayer.playWord("minus")
                    "×" -> soundPlayer.playWord("multiply")
                    "÷" -> soundPlayer.playWord("divide")
                    "=" -> soundPlayer.playWord("equal")
                    "(" -> soundPlayer.playWord("leftbracket")
                    ")" -> soundPlayer.playWord("rightbracket")
                    "e" -> soundPlayer.playWord("e")
                    "fuhao" -> soundPlayer.playWord("fuhao")
                    else -> soundPlayer.playWord("tap")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Acts only on intents that carry isSplash. With the interaction switch on, a full-screen
     * video is loaded if ads are allowed, and the thumb-up prompt is shown instead if they are
     * not. With the switch off, the prompt is shown, followed by the in-activity splash card or,
     * failing that, the splash click-eye view when it is supported. Any exception is printed and
     * swallowed.
     */
    private fun handleSplashIntent(intent: Intent) {
        try {
            if (intent.getBooleanExtra("isSplash", false)) {
                val applicationContext: Context = getApplicationContext()
                // Creates the SwitchModel singleton lazily, with a double-checked lock so that two
                // threads cannot both create it.
                if (SwitchModel.getInstance() == null) {
                    synchronized(SwitchModel::class.java) {
                        if (SwitchModel.getInstance() == null) {
                            SwitchModel.setInstance(SwitchModel(0))
                        }
                    }
                }
                val switchModel: SwitchModel = SwitchModel.getInstance()!!
                if (switchModel.isOpen(applicationContext, "interaction")) {
                    if (!AdSwitchChecker.isAdAllowed()) {
                        showThumbUpPrompt()
                        return
                    }
                    // The code id depends on the app's channel name, compared without regard to
                    // case.
                    val codeId: String =
                        if (AppIconUtils.getChannel(
                                getApplicationContext()
                            ).equals("huawei", ignoreCase = true)
                        ) {
                            "YOUR_HUAWEI_FULL_VIDEO_CODE_ID"
                        } else {
                            "YOUR_FULL_VIDEO_CODE_ID"
                        }
                    fullVideoAd = TT_FullVideo()
                    fullVideoAd!!.LoadTTFullVideo(
                        this,
                        codeId,
                        1,
                        FullVideoAdListener(this)
                    )
                } else {
                    showThumbUpPrompt()
                    if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
                        SplashCardManager.getInstance().showInnerActivitySplashCard(this@CalculatorActivity)
                    } else if (SplashClickEyeManager.getInstance().isSupportSplashClickEye()) {
                        SplashClickEyeUtils.showSplashClickEyeData(
                            findViewById<View>(
                                android.R.id.content
                            ) as ViewGroup
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The argument is matched against each entry's month key, and the totals add up every matching
     * entry. Entries whose input is "true" count as income and all others as expense. Date header
     * rows have no month and are skipped, and an empty argument leaves both totals at zero. Each
     * label is the argument followed by an income or expense word, chosen by
     * AccountUtils.isChinese.
     */
    fun updateTotals(bookName: String) {
        incomeTotal = 0.0
        expenseTotal = 0.0
        if (bookName != "") {
            for (i in accountEntries.indices) {
                if (accountEntries.get(i).getMonth() != null && bookName == accountEntries[i].getMonth()) {
                    if ((accountEntries.get(i).getInput() == "true")) {
                        incomeTotal += accountEntries[i].getMoney()
                    } else {
                        expenseTotal += accountEntries[i].getMoney()
                    }
                }
            }
        }
        if ((AccountUtils.isChinese(this@CalculatorActivity))) {
            inputMonthText!!.text = bookName + "收入"
            outputMonthText!!.text = bookName + "支出"
        } else {
            inputMonthText!!.text = bookName + "Income in"
            outputMonthText!!.text = bookName + "Paid in "
        }
        // A rounded total whose text is longer than 10 characters goes through toScientificString. Text
        // of up to 10 characters is shown as is.
        if (("" + AccountUtils.roundTwoDecimals(incomeTotal)).length > 10) {
            inputMoneyText!!.text = AccountUtils.toScientificString(AccountUtils.roundTwoDecimals(incomeTotal))
        } else {
            inputMoneyText!!.text = "" + AccountUtils.roundTwoDecimals(incomeTotal)
        }
        if (("" + AccountUtils.roundTwoDecimals(expenseTotal)).length > 10) {
            outputMoneyText!!.text = AccountUtils.toScientificString(AccountUtils.roundTwoDecimals(expenseTotal))
        } else {
            outputMoneyText!!.text = "" + AccountUtils.roundTwoDecimals(expenseTotal)
        }
    }

    /**
     * Starts the open animation (window true) or the close animation, unless one is already
     * running. Opening first loads the history if needed and binds the list to reviewItems. It
     * then locks the tabs, the keypad keys and pager swiping so that only the panel reacts.
     * mHandler ends the run through cancelHistoryTimers.
     */
    private fun showHistory(window: Boolean) {
        if (refreshTask == null) {
            // the next toggle does the opposite of this one
            historyOpen = !window
            if (window) {
                if (reviewItems == null) {
                    loadReviewItems()
                }
                if (historyList == null) {
                    historyList =
                        findViewById<ListView>(R.id.activity_main_lv)
                    historyAdapter =
                        ReviewListAdapter(this@CalculatorActivity, mHandler, reviewItems)
                    historyList!!.adapter = historyAdapter
                } else {
                    historyAdapter!!.notifyDataSetChanged()
                }
                advancedBtnLayout!!.isClickable = false
                simpleBtnLayout!!.isClickable = false
                toolboxBtnLayout!!.isClickable = false
                accountButtonLayout!!.isClickable = false
                historyList!!.visibility = View.VISIBLE
                padAdapter?.setButtonsClickable(false)
                panelPager!!.setIsScrollable(false)
            } else {
                UMPostUtils.onEvent(applicationContext, "back")
            }
            // Runs on the timer thread and only sends messages, leaving all view changes to
            // mHandler on the main thread.
            refreshTask = object : TimerTask() {
                override fun run() {
                    if (window) {
                        mHandler.sendEmptyMessage(0)
                    } else {
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }
            // A daemon timer with no delay and a 5 ms period. A new one is made each time because
            // the previous one was cancelled.
            timer = Timer(true)
            timer!!.schedule(refreshTask, 0, 5)
        }
    }

    /**
     * Maps a tab id to its page. Account and advanced call their show methods. Simple moves the
     * pager to page 0 and hides the angle button. Toolbox opens AboutActivity and disables the
     * add-item button. Game starts the game activity when Game_API_TT returns an instance. Unknown
     * ids do nothing.
     */
    fun selectPage(id: Int) {
        when (id) {
            R.id.account_btn_layout -> {
                showAccountPage()
                toolboxLayout!!.visibility = View.GONE
            }

            R.id.advanced_btn_layout -> {
                showAdvancedPage()
                toolboxLayout!!.visibility = View.GONE
            }

            R.id.simple_btn_layout -> {
                UMPostUtils.onPageStart("simple")
                UMPostUtils.onPageEnd("advanced")
                UMPostUtils.onPageEnd("Account")
                UMPostUtils.onPageEnd("idobox")
                simpleText!!.setTextColor(Color.parseColor("#e6ca0f"))
                advancedText!!.setTextColor(Color.parseColor("#c2c2c2"))
                toolboxText!!.setTextColor(Color.parseColor("#c2c2c2"))
                accountText!!.setTextColor(Color.parseColor("#c2c2c2"))
                advancedBtnLayout!!.setBackgroundResource(0)
                toolboxBtnLayout!!.setBackgroundResource(0)
                accountLayout!!.setBackgroundResource(0)
                simpleBtnIcon!!.setBackgroundResource(R.drawable.simple_pressed)
                advancedBtnIcon!!.setBackgroundResource(R.drawable.advanced_normal)
                toolboxBtnIcon!!.setBackgroundResource(R.drawable.tool_normal)
                aboutBtnIcon!!.setBackgroundResource(R.drawable.about_normal)
                accountIcon!!.setBackgroundResource(R.drawable.accounting_normal)
                angleModeButton!!.visibility = View.GONE
                panelPager!!.setCurrentItem(0, false)
                if (calculatorLayout!!.visibility == View.GONE) {
                    calculatorLayout!!.visibility = View.VISIBLE
                }
                toolboxLayout!!.visibility = View.GONE
                if (giftBox!!.visibility == View.GONE) {
                    giftBox!!.visibility = View.VISIBLE
                }
                UMPostUtils.onEvent(applicationContext, "simple")
                toolboxLayout!!.visibility = View.GONE
            }

            R.id.toolbox_btn_layout -> {
                UMPostUtils.onPageEnd("simple")
                UMPostUtils.onPageEnd("advanced")
                UMPostUtils.onPageStart("idobox")
                UMPostUtils.onEvent(this, "about_click")
                val aboutIntent = Intent(
                    this@CalculatorActivity,
                    AboutActivity::class.java
                )
                aboutIntent.putExtra("icpnum", "京ICP备00000000号-1A")
                aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(aboutIntent)
                addItemButton!!.isClickable = false
                UMPostUtils.onEvent(applicationContext, "toolbox")
            }

            R.id.game_btn_layout -> {
                val game = Game_API_TT.getInstance()
                if (game != null) {
                    // initGame runs at most once per process because gameInitDone is a companion
                    // flag.
                    if (!gameInitDone) {
                        game.initGame(
                            application, "YOUR_GAME_BUOY_CODE_ID", "YOUR_GAME_APP_ID",
                            "YOUR_GAME_APP_KEY", "YOUR_GAME_APP_SECRET", "YOUR_GAME_INTERSTITIAL_ID",
                            "YOUR_GAME_REWARD_VIDEO_ID", "YOUR_GAME_BANNER_ID", "YOUR_GAME_DRAW_ID",
                            "YOUR_GAME_SPLASH_ID", "", true, false
                        )
                        gameInitDone = true
                    }
                    game.startGameActivity(this)
                }
            }

            else -> {}
        }
    }

    /**
     * Appends the add-book tile to bookContainer and gives its top view an
     * AddAccountClickListener.
     */
    fun addNewBookButton(activity: CalculatorActivity) {
        val item: View = LayoutInflater.from(activity).inflate(R.layout.account_add_book, null, false)
        bookContainer!!.addView(item)
        item.findViewById<View>(R.id.book_top1).setOnClickListener(
            AddAccountClickListener(this@CalculatorActivity, activity)
        )
    }

    /**
     * Called back by CalculatorLogic after a calculation, and ignored while reviewItems has not
     * been loaded. The whole list is rewritten to the file on every call. A result other than
     * error is spoken on a new thread when calculatorsound is on and adsEnabled is false, which
     * onResume sets.
     */
    override fun addReviewItem(operateStr: String, resultStr: String, history: InputHistory) {
        if (reviewItems != null) {
            val bean = ReviewItemBean()
            bean.operateStr = operateStr
            bean.resultStr = resultStr
            // Keeps the history at 50 entries or fewer. A full list of 50 drops index 0 and still
            // holds 50 after the add.
            if (reviewItems!!.size >= 50) {
                reviewItems!!.removeAt(0)
            }
            reviewItems!!.add(bean)
            val adapter: BaseAdapter? = historyAdapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
            saveReviewItems(reviewItems!!, this@CalculatorActivity)
            if (getSharedPreferences("zenvivel_config", MODE_PRIVATE).getBoolean("calculatorsound", false) && !ToolBoxApp.adsEnabled
                && resultStr != "error"
            ) {
                soundPending = true
                Thread(InputPlaybackRunnable(this@CalculatorActivity, resultStr)).start()
            }
        }
    }

    /**
     * Builds the book tiles: the default daily book first, then each book-definition row in
     * ascending _time order. bookNames is cleared before the query, while bookNameSet keeps
     * collecting names across calls. The event reports the number of user books as both key and
     * value: with two user books the set holds three names and the value is "2".
     */
    fun loadAccountBooks() {
        bookNameSet.add(resources.getString(R.string.Daily_Account))
        addBookItem(this, resources.getString(R.string.Daily_Account))
        cursor = database!!.rawQuery("select bookname from account where input = 'i' order by _time asc", null)
        bookNames.clear()
        if (cursor!!.getCount() != 0) {
            while (cursor!!.moveToNext()) {
                val bookName: String = cursor!!.getString(
                    cursor!!.getColumnIndex("bookname")
                )
                addBookItem(this, bookName)
                bookNameSet.add(bookName)
                bookNames.add(bookName)
            }
        }
        cursor!!.close()
        val map: HashMap<String, String> = HashMap<String, String>()
        map.put("" + (bookNameSet.size - 1), "" + (bookNameSet.size - 1))
        UMPostUtils.onEventMap(applicationContext, "account_num", map)
    }

    /**
     * Inflates one book tile and appends it to bookContainer. Every tile gets a BookClickListener
     * for taps and an AccountLongClickListener with its delete icon for long presses.
     */
    fun addBookItem(activity: CalculatorActivity, bookName: String) {
        val item: View = LayoutInflater.from(activity).inflate(R.layout.account_the_book, null, false)
        bookContainer!!.addView(item)
        val delBtn: ImageView = item.findViewById<ImageView>(R.id.delet)
        val nameText: TextView = item.findViewById<TextView>(R.id.book_name)
        val bookIcon: View = item.findViewById<View>(R.id.book_top)
        nameText.text = bookName
        // The default daily book's name gets no rename listener.
        if (bookName != resources.getString(R.string.Daily_Account)) {
            nameText.setOnClickListener(
                RenameAccountClickListener(
                    this@CalculatorActivity, activity, nameText, bookName
                )
            )
        }
        bookIcon.setOnClickListener(BookClickListener(this@CalculatorActivity, nameText))
        bookIcon.setOnLongClickListener(
            AccountLongClickListener(
                this@CalculatorActivity, nameText, delBtn, activity
            )
        )
    }

    /**
     * Opens the account database and reads every row of the book named by filter, except its
     * definition row, newest first. A header bean holding only the day text is inserted whenever
     * the day changes. For example, entries at 10:00 and 09:00 on one day and one on the day
     * before give header, entry, entry, header, entry. On failure the exception is printed and the
     * list keeps whatever was added so far.
     */
    @SuppressLint("WrongConstant")
    fun loadEntries(context: Context, filter: String) {
        try {
            if (accountDbHelper == null) {
                accountDbHelper =
                    AccountDbHelper(context)
            }

            // Kept in the field because fixDuplicateBookTimes, loadAccountBooks and onDestroy use
            // this same connection.
            database = accountDbHelper!!.getWritableDatabase()

            cursor = database!!.query(
                "account",  // 表名
                arrayOf(
                    "_time",
                    "bookname",
                    "money",
                    "input",
                    "sort",
                    "color"
                  ),  //（相当于select "_time", "bookname", "money", "input", "sort", "color"）
                "bookname = ? and input!='i'",
                arrayOf<String>(filter),  // 查询条件的实际值
                null,  // 指定查询结果的分组方式
                null,  // 指定查询结果的过滤条件
                "_time desc"
            )

            accountEntries.clear()
            if (cursor!!.getCount() != 0) {
                var currentDate = ""
                while (cursor!!.moveToNext()) {
                    val time: Long = cursor!!.getLong(cursor!!.getColumnIndex("_time"))
                    val entryBookName: String = cursor!!.getString(
                        cursor!!.getColumnIndex(
                            "bookname"
                        )
                    )
                    val moneyAmount: String = "" + cursor!!.getDouble(
                        cursor!!.getColumnIndex("money")
                    )
                    val isIncome: String = cursor!!.getString(cursor!!.getColumnIndex("input"))
                    val categoryId: String = cursor!!.getString(cursor!!.getColumnIndex("sort"))
                    val colorTag: String = cursor!!.getString(cursor!!.getColumnIndex("color"))
                    // The first row always gets a header, because currentDate starts as an empty
                    // string that no formatted day equals.
                    if (currentDate != dayFormat.format(
                            cursor!!.getLong(cursor!!.getColumnIndex("_time"))
                        )
                    ) {
                        currentDate =
                            dayFormat.format(cursor!!.getLong(cursor!!.getColumnIndex("_time")))
                        val dateHeader: AccountBean = AccountBean()
                        dateHeader.setDay(currentDate)
                        accountEntries.add(dateHeader)
                    }
                    val entry: AccountBean = AccountBean()
                    entry.setTime(time)
                    entry.setBookName(entryBookName)
                    entry.setInput(isIncome)
                    entry.setSort(categoryId)
                    entry.setColor(colorTag)
                    // The amount is read as a double, turned into text and parsed back, so the
                    // stored value is the double that was read.
                    entry.setMoney(moneyAmount.toDouble())
                    entry.setDay("")
                    entry.setMonth(
                        monthFormat.format(
                            cursor!!.getLong(
                                cursor!!.getColumnIndex("_time")
                            )
                        )
                    )
                    accountEntries.add(entry)
                }
            }
            cursor!!.close()
            // An empty book zeroes the totals and shows the empty hint. Otherwise the totals
            // follow the month of the entry at selectedIndex.
            if (accountEntries.size == 0) {
                updateTotals("")
                emptyHint!!.visibility = View.VISIBLE
            } else {
                // an index left from a longer list (another book, a deleted entry) starts again
                // at the top
                if (selectedIndex >= accountEntries.size) {
                    selectedIndex = 0
                }
                // date header rows carry no month; step past one to a real entry
                if (accountEntries[selectedIndex].getMonth() == null) {
                    // A header is only ever added directly before an entry, so the next index
                    // always exists and holds a real entry.
                    selectedIndex++
                }
                updateTotals(accountEntries[selectedIndex].getMonth())
                emptyHint!!.visibility = View.GONE
            }
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the keypad on each press. It clears soundPending, vibrates for 40 ms unless
     * calculatorshock is off (it defaults to on), and plays the key's word when a sound name is
     * given.
     */
    override fun playKeyFeedback(sound: String?) {
        soundPending = false
        if (getSharedPreferences("zenvivel_config", MODE_PRIVATE).getBoolean("calculatorshock", true)) {
            val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(40)
        }
        if (sound != null) {
            playKeySound(sound)
        }
    }

    /**
     * Reads the serialized history from review_items in the app files directory and makes it
     * reviewItems.
     */
    fun loadReviewItems() {
        var stream: ObjectInputStream? = null
        var fis: FileInputStream? = null
        var items: Any? = null
        try {
            fis = FileInputStream(filesDir.toString() + File.separator + "review_items")
            stream = ObjectInputStream(fis)
            items = stream.readObject()
        } catch (e: Exception) {
            // a missing or unreadable file leaves the history empty
        } finally {
            try {
                if (fis != null) {
                    fis.close()
                }
                if (stream != null) {
                    stream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null read becomes a new empty list, so callers can always add to reviewItems after
        // this method.
        @Suppress("UNCHECKED_CAST")
        reviewItems = items as ArrayList<ReviewItemBean>?
        if (reviewItems == null) {
            reviewItems = ArrayList<ReviewItemBean>()
        }
    }

    /**
     * Handles only request code 888. RESULT_OK, result code 1 and any other result each log their
     * own install event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                UMPostUtils.onEvent(applicationContext, "dl_install_ok")
            } else if (resultCode == 1) {
                UMPostUtils.onEvent(applicationContext, "dl_install_cannel")
            } else {
                UMPostUtils.onEvent(applicationContext, "dl_install_failed")
            }
        }
    }

    /**
     * Back closes the number-to-words panel if it is open. Otherwise, in lock-screen mode it
     * returns to the lock screen and stops the top-task service. In normal mode it goes back as
     * usual. Either way the process is then killed.
     */
    override fun onBackPressed() {
        if (convertShown) {
            convertShown = false
            chineseNumberContainer!!.setVisibility(View.INVISIBLE)
        } else if (LockScreenUtils.isLockScreenMode()) {
            LockScreenUtils.backToLockScreen(
                this@CalculatorActivity,
                Intent()
            )
            stopService(
                Intent(
                    this@CalculatorActivity,
                    CheckAppTopTaskService::class.java
                )
            )
            // Waits 500 ms before finishing and killing the process, and skips both if the
            // activity is already finishing.
            mHandler.postDelayed({
                if (!isFinishing) {
                    finish()
                    Process.killProcess(Process.myPid())
                }
            }, 500)
        } else {
            super.onBackPressed()
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Dispatches clicks on the activity's own buttons. Tab buttons go through selectPage, the
     * cancel and record buttons toggle the history panel, and ids that are not listed are ignored.
     */
    public override fun onClick(v: View) {
        var string: String?
        var toast: Toast
        when (v.id) {
            R.id.account_btn_layout -> selectPage(R.id.account_btn_layout)

            R.id.activity_main_btn_cancel -> {
                showHistory(historyOpen)
            }

            // The toggle comes first, so with the panel open it starts closing while the list is
            // cleared, saved as empty and refreshed.
            R.id.activity_main_btn_delet -> {
                showHistory(historyOpen)
                reviewItems!!.clear()
                saveReviewItems(
                    reviewItems!!,
                    this@CalculatorActivity
                )
                historyAdapter!!.notifyDataSetChanged()
                UMPostUtils.onEvent(applicationContext, "delete")
            }

            R.id.advanced_btn_layout -> selectPage(R.id.advanced_btn_layout)

            R.id.angle2radian_btn -> {
                run {
                    playKeySound("")
                    // Acts only on the advanced page. The stored mode is flipped through
                    // CalculatorSharePsManager, and MODE_IS_ANGLE is then read again to choose the
                    // label, toast and event.
                    if (panelPager!!.currentItem == 1) {
                        CalculatorSharePsManager.setIsAngle(
                            this@CalculatorActivity,
                            !CalculatorSharePsManager.MODE_IS_ANGLE
                        )
                        if (CalculatorSharePsManager.MODE_IS_ANGLE) {
                            angleModeButton!!.text =
                                resources.getString(R.string.model_angle)
                            toast = Toast.makeText(
                                this@CalculatorActivity,
                                resources.getString(R.string.chang_to_angle),
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                            UMPostUtils.onEvent(applicationContext, "change_to_degree")
                        } else {
                            angleModeButton!!.text =
                                resources.getString(R.string.model_radian)
                            toast = Toast.makeText(
                                this@CalculatorActivity,
                                resources.getString(R.string.chang_to_radian),
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                            UMPostUtils.onEvent(applicationContext, "change_to_radian")
                        }
                    }
                }
            }

            R.id.chinese_number_show_container_rl -> {
                chineseNumberContainer!!.setVisibility(View.GONE)
                convertShown = false
            }

            // Shows the calculator result in words. China gets simplified Chinese numerals, and
            // Taiwan and Hong Kong get the traditional form through the second argument. Every
            // other region gets English money words after the checks below.
            R.id.convert_btn -> {
                playKeySound("")
                chineseNumberContainer!!.setVisibility(View.VISIBLE)
                val country: String = getResources().getConfiguration().locale.getCountry()
                string = if (country == "CN") {
                    ChineseNumberUtils.toChinese(calcView!!.getWriteViewText(), false)
                } else if ((country == "TW") || (country == "HK")) {
                    ChineseNumberUtils.toChinese(calcView!!.getWriteViewText(), true)
                } else {
                    // A null result gives the illegal-result text. An empty string throws when its
                    // first character is read and ends in the catch with the same text. A leading
                    // typographic minus is removed here and later replaced by minus_word.
                    val orignalResult: String? = calcView!!.getWriteViewText()
                    try {
                        if (orignalResult == null) {
                            getString(R.string.illegal_result)
                        } else {
                            var positive: Boolean = true
                            var digits: String = orignalResult
                            if (orignalResult[0] == '−') {
                                positive = false
                                digits = orignalResult.substring(1)
                            }

                            if (!NumberChecker.isNumeric(digits)) {
                                getString(R.string.is_not_num)
                            } else {
                                // Exponent form is expanded through BigDecimal and cut to two
                                // decimals toward zero. Plain decimals are cut to two places:
                                // "12.3456" has its point at index 2 and 7 - 2 = 5, so it becomes
                                // "12.34", while "12.3" gives 4 - 2 = 2, which is under 3, so it
                                // stays as it is.
                                if (digits.contains("e")) {
                                    digits =
                                        BigDecimal(digits.toDouble())
                                            .setScale(
                                                2,
                                                BigDecimal.ROUND_DOWN
                                            ).toString()
                                } else if (digits.contains(".")) {
                                    try {
                                        digits =
                                            if ((digits.length - digits.indexOf(".")) < 3) {
                                                digits.substring(
                                                    0, digits.length
                                                )
                                            } else {
                                                digits.substring(
                                                    0, digits.indexOf(".") + 2 + 1
                                                )
                                            }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                if (positive) {
                                    MoneyWordsUtils.toWords(digits)
                                } else {
                                    (getString(R.string.minus_word) + " " +
                                            MoneyWordsUtils.toWords(digits))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        getString(R.string.illegal_result)
                    }
                }

                if (string == null) {
                    string = getString(R.string.illegal_result)
                }
                chineseNumberView!!.text = string
                // Results that start with minus_word are red, the others keep the layout's white.
                if (string.startsWith(getString(R.string.minus_word))) {
                    chineseNumberView!!.setTextColor(Color.RED)
                } else {
                    chineseNumberView!!.setTextColor(Color.WHITE)
                }
                convertShown = true
                UMPostUtils.onEvent(applicationContext, "spell_number")
            }

            R.id.copy_btn -> {
                playKeySound("")
                val copiedToast: Toast = Toast.makeText(
                    this@CalculatorActivity,
                    R.string.copy_success,
                    Toast.LENGTH_SHORT
                )
                // The toast is placed at the top centre, 200 px down.
                copiedToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)
                copiedToast.show()
                @Suppress("DEPRECATION") (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setText(
                    calcView!!.getWriteViewText()
                )
                UMPostUtils.onEvent(applicationContext, "copy")
            }

            R.id.game_btn_layout -> selectPage(R.id.game_btn_layout)

            // Opens the monthly bill for the book whose name the title shows.
            R.id.monthlybill_layout -> {
                UMPostUtils.onEvent(applicationContext, "month_report")
                val billIntent = Intent()
                billIntent.putExtra("bookname", titleText!!.getText().toString())
                billIntent.setClass(
                    this@CalculatorActivity,
                    MonthlyBillActivity::class.java
                )
                startActivity(billIntent)
            }

            R.id.more_btn -> {
                UMPostUtils.onEvent(applicationContext, "more_click")
                val webIntent = Intent(
                    this@CalculatorActivity,
                    WebViewActivity::class.java
                )
                string = "http://calculator.example/#/home"
                webIntent.putExtra("url", string)
                startActivity(webIntent)
            }

            R.id.record_btn -> {
                playKeySound("")
                showHistory(historyOpen)
                UMPostUtils.onEvent(applicationContext, "history")
            }

            R.id.simple_btn_layout -> selectPage(R.id.simple_btn_layout)

            R.id.toolbox_btn_layout -> selectPage(R.id.toolbox_btn_layout)

            else -> return
        }
    }

    /**
     * The setup order matters here. The history file, baseHeight and keyHandler's listener come
     * first. The ledger is then loaded for the book saved as start (the daily book by default),
     * which also opens the database. Views are bound next, with null checks that skip any view
     * PadPagerAdapter already found. The calculator engine is built from its stored state, and
     * selectPage chooses the simple tab before the splash intent is handled.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Starts the top-task service when launched from the lock screen. onNewIntent does the
        // same for later launches.
        if (LockScreenUtils.isFromLockScreen(getIntent())) {
            val intent: Intent = Intent(this, CheckAppTopTaskService::class.java)
            intent.putExtra(CheckAppTopTaskService.CHECK_FLAG, CheckAppTopTaskService.CHECK_TASK_TOP_ACTIVITY)
            startService(intent)
        }

        loadReviewItems()
        baseHeight = DensityUtils.dip2px(this, 140f)
        keyHandler!!.listener = this
        val prefs = getPreferences(MODE_PRIVATE)
        val launchPage: String? = prefs.getString("start", getString(R.string.Daily_Account))

        scaleAnimation.setDuration(500)

        titleLine = findViewById<LinearLayout>(R.id.Linearlayout_title_line)
        titleText = findViewById<TextView>(R.id.text_title)
        titleText!!.setText(launchPage)

        emptyHint = findViewById<LinearLayout>(R.id.linerlayout_vis)
        upText = findViewById<TextView>(R.id.txt_up)
        downText = findViewById<TextView>(R.id.txt_down)
        toolBoxApp = getApplicationContext() as ToolBoxApp
        attachedViews = toolBoxApp!!.getAttachedViews()
        detachedViews = toolBoxApp!!.getDetachedViews()
        inputMonthText = findViewById<TextView>(R.id.input_month)
        inputMoneyText = findViewById<TextView>(R.id.input_money)
        outputMonthText = findViewById<TextView>(R.id.output_month)
        outputMoneyText = findViewById<TextView>(R.id.output_money)

        // Must run before fixDuplicateBookTimes, because it opens the database connection that
        // method queries.
        loadEntries(this@CalculatorActivity, titleText!!.getText().toString())

        try {
            fixDuplicateBookTimes()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        bookContainer = findViewById<LinearLayout>(R.id.Linearlayout_for_add)
        val accountButton =
            findViewById<ImageView>(R.id.account_img)

        addItemButton = findViewById<ImageView>(R.id.add_item)
        timelineView = findViewById<RecyclerView>(R.id.relistview)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this@CalculatorActivity)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        timelineView!!.layoutManager = layoutManager
        timelineAdapter = TimeLineRecyclerViewAdapter(
            this@CalculatorActivity,
            accountEntries,
            AccountAdapterCallback(this@CalculatorActivity)
        )
        @Suppress("DEPRECATION")
        timelineView!!.setOnScrollListener(TimelineScrollListener(this@CalculatorActivity))
        timelineView!!.setAdapter(timelineAdapter)
        if (accountEntries.size > 0) {
            updateTotals(accountEntries[1].getMonth())
        } else {
            updateTotals("")
        }

        if (accountLayout == null) {
            accountLayout = findViewById<RelativeLayout>(R.id.account_layout)
        }
        if (accountButtonLayout == null) {
            accountButtonLayout = findViewById<LinearLayout>(R.id.account_btn_layout)
            accountText = findViewById<TextView>(R.id.account_txt)
            accountIcon = findViewById<ImageView>(R.id.account_btn)
            accountButtonLayout!!.setOnClickListener(this@CalculatorActivity)
        }

        titleText!!.setOnClickListener(ToggleBookListClickListener(this))
        addItemButton!!.setOnClickListener(KeyboardDialogClickListener(this))

        if (bookNames.size > 1) {
            upText!!.text = getString(R.string.A21)
            downText!!.text = getString(R.string.A22)
        }

        // For example, a 2000 px screen at density 3, where 136 dp is 408 px, gives 2000 - 408 =
        // 1592 px.
        targetHeight = ToolBoxApp.screenHeight -
                DensityUtils.dip2px(this@CalculatorActivity, 136f)

        panelPager = findViewById<CalculatorViewPager>(R.id.panelswitch)
        historyAdContainer =
            findViewById<LinearLayout>(R.id.history_ad_container_ly)
        @Suppress("DEPRECATION")
        panelPager!!.setOnPageChangeListener(this@CalculatorActivity)
        overlayView = findViewById<View>(R.id.mengceng)
        overlayView!!.setOnClickListener(this@CalculatorActivity)
        bottomOverlay = findViewById<View>(R.id.bottom_mengceng)
        bubbleView = findViewById<View>(R.id.activity_main_paomo)

        moreButton = findViewById<Button>(R.id.more_btn)
        moreButton!!.setOnClickListener(this@CalculatorActivity)

        // With the pager present, its adapter binds all pad keys. Otherwise the ids in the buttons
        // array are bound from the activity layout.
        val pager = panelPager
        if (pager != null) {
            padAdapter = PadPagerAdapter(pager)
            panelPager!!.adapter = padAdapter
        } else {
            val obtains: TypedArray = getResources().obtainTypedArray(R.array.buttons)
            val len = obtains.length()
            for (i in 0 until len) {
                bindClick(null, obtains.getResourceId(i, 0))
            }
            obtains.recycle()
        }

        // Reached only when the pads did not supply these keys. In that case both keys get click
        // and long-click handling.
        if (clearButton == null) {
            clearButton = findViewById<View>(R.id.clear)
            clearButton!!.setOnClickListener(keyHandler)
            clearButton!!.setOnLongClickListener(keyHandler)
        }

        if (delButton == null) {
            delButton = findViewById<View>(R.id.del)
            delButton!!.setOnClickListener(keyHandler)
            delButton!!.setOnLongClickListener(keyHandler)
        }

        if (simpleBtnLayout == null) {
            simpleBtnLayout =
                findViewById<LinearLayout>(R.id.simple_btn_layout)
            simpleText = findViewById<TextView>(R.id.simple_txt)
            simpleBtnIcon = findViewById<ImageView>(R.id.simple_btn)
            simpleBtnLayout!!.setOnClickListener(this@CalculatorActivity)
        }

        if (advancedBtnLayout == null) {
            advancedBtnLayout =
                findViewById<LinearLayout>(R.id.advanced_btn_layout)
            advancedText = findViewById<TextView>(R.id.advanced_txt)
            advancedBtnIcon = findViewById<ImageView>(R.id.advanced_btn)
            advancedBtnLayout!!.setOnClickListener(this@CalculatorActivity)
        }

        if (gameBtnLayout == null) {
            gameBtnLayout = findViewById<LinearLayout>(R.id.game_btn_layout)
            gameBtnLayout!!.setOnClickListener(this@CalculatorActivity)
        }

        if (toolboxBtnLayout == null) {
            toolboxBtnLayout =
                findViewById<LinearLayout>(R.id.toolbox_btn_layout)
            toolboxBtnLayout!!.setOnClickListener(this@CalculatorActivity)
        }

        aboutBtnIcon = findViewById<ImageView>(R.id.toolbox_about_btn)
        toolboxText = findViewById<TextView>(R.id.toolbox_txt)
        toolboxText!!.setText(R.string.about)
        toolboxBtnIcon = findViewById<ImageView>(R.id.toolbox_btn)

        if (calculatorLayout == null) {
            calculatorLayout =
                findViewById<View>(R.id.calculator_layout)
        }
        if (toolboxLayout == null) {
            toolboxLayout =
                findViewById<FrameLayout>(R.id.toolbox_layout)
        }

        // The history window starts closed at baseHeight. This also sets windowsLayoutParams,
        // which mHandler reads.
        windowsLayout = findViewById<LinearLayout>(R.id.activity_main_windows)
        windowsLayoutParams =
            windowsLayout!!.layoutParams as RelativeLayout.LayoutParams
        windowsLayoutParams.height = baseHeight
        windowsLayout!!.layoutParams = windowsLayoutParams

        // The saved store provides the input history and the last engine state. The engine gets
        // both the display and calcView, shows 0 until its state is restored, and sends its
        // callbacks to this activity.
        calculatorStore = CalculatorStore(this@CalculatorActivity)
        calculatorStore!!.load()
        inputHistory = calculatorStore!!.history
        display = findViewById<CalculatorDisplay>(R.id.display)

        calcView = findViewById<CalculatorView>(R.id.cv)
        calcView!!.setPullListener(pullListenerImpl)

        calcView!!.layoutParams.height = baseHeight
        calcView!!.invalidate()
        calculatorLogic = CalculatorLogic(
            this@CalculatorActivity, inputHistory, display, calcView
        )

        calcView!!.setWriteViewText("0")
        calculatorLogic!!.setCallback(this@CalculatorActivity)

        calculatorLogic!!.restoreState(calculatorStore!!.getState())
        calculatorLogic!!.setDisplayText(display!!.getText())

        val inputHistoryAdapter = InputHistoryAdapter(
            this@CalculatorActivity,
            inputHistory, calculatorLogic
        )
        inputHistory!!.mEntriesView = inputHistoryAdapter

        historyActionLayout =
            findViewById<LinearLayout>(R.id.activity_main_btn_ly)
        historyActionLayout!!.visibility = View.GONE
        cancelButton = findViewById<Button>(R.id.activity_main_btn_cancel)
        cancelButton!!.setOnClickListener(this@CalculatorActivity)
        deleteButton = findViewById<Button>(R.id.activity_main_btn_delet)
        deleteButton!!.setOnClickListener(this@CalculatorActivity)
        findViewById<Button>(R.id.record_btn).setOnClickListener(this@CalculatorActivity)

        val convertButton = findViewById<Button>(R.id.convert_btn)
        if (convertButton != null) {
            convertButton.setOnClickListener(this@CalculatorActivity)
        }
        val copyButton = findViewById<Button>(R.id.copy_btn)
        if (copyButton != null) {
            copyButton.setOnClickListener(this@CalculatorActivity)
        }
        angleModeButton = findViewById<Button>(R.id.angle2radian_btn)
        if (angleModeButton != null) {
            angleModeButton!!.setOnClickListener(this@CalculatorActivity)
        }

        giftBox = findViewById<LinearLayout>(R.id.gift_box)
        chineseNumberContainer =
            findViewById<RelativeLayout>(R.id.chinese_number_show_container_rl)
        chineseNumberView =
            findViewById<TextView>(R.id.chinese_number_show_tv)
        if (chineseNumberContainer != null) {
            chineseNumberContainer!!.setOnClickListener(this)
        }

        // Links key input to the engine and the display's key events to keyHandler, then redraws.
        keyHandler!!.engine = calculatorLogic
        display!!.setOnKeyListener(keyHandler)
        calculatorLogic!!.refresh()

        findViewById<LinearLayout>(R.id.monthlybill_layout).setOnClickListener(this@CalculatorActivity)

        if (getIntent() != null) {
            openedFromLockScreen =
                getIntent().getBooleanExtra(LockScreenUtils.EXTRA_START_TOOLS, false)
        }

        LoadTask().execute(this)

        if (bookNames.size > 1) {
            emptyHint!!.visibility = View.GONE
        }

        // Selects the simple tab at startup. The about label and icon then replace the toolbox
        // ones.
        selectPage(R.id.simple_btn_layout)
        toolboxText!!.setText(R.string.about)
        toolboxBtnIcon!!.visibility = View.GONE
        aboutBtnIcon!!.visibility = View.VISIBLE
        handleSplashIntent(getIntent())
    }

    /**
     * Saves the current book title as start so the next launch opens that book. It then closes the
     * database and empties the book list, its tiles and the shared view sets. Finally adsEnabled
     * goes back to true, keyHandler is dropped and the sound player is released.
     */
    public override fun onDestroy() {
        super.onDestroy()

        val sp = getPreferences(MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("start", titleText!!.getText().toString())
        editor.commit()
        database!!.close()
        bookNames.clear()
        bookContainer!!.removeAllViews()
        attachedViews!!.clear()
        detachedViews!!.clear()

        ToolBoxApp.adsEnabled = true
        keyHandler = null
        soundPlayer.release()
        System.gc()
    }

    /**
     * setIntent makes the new intent the one onResume reads for isaccount, and the splash handling
     * runs again for it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (LockScreenUtils.isFromLockScreen(intent)) {
            val taskIntent = Intent(this@CalculatorActivity, CheckAppTopTaskService::class.java)
            taskIntent.putExtra(CheckAppTopTaskService.CHECK_FLAG, CheckAppTopTaskService.CHECK_TASK_TOP_ACTIVITY)
            startService(taskIntent)
        }

        setIntent(intent)
        handleSplashIntent(intent)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.advanced -> {
                panelPager?.getCurrentItem()
            }

            R.id.basic -> {
                panelPager?.getCurrentItem()
            }

            R.id.clear_history -> {
                inputHistory!!.clear()
                calculatorLogic!!.clear()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    public override fun onPageScrollStateChanged(state: Int) {}

    /**
     * First selects the tab that matches the page, then sets the more and angle buttons. Page 0
     * shows the more button. Page 1 hides it and shows the angle button, labelled from the stored
     * angle mode.
     */
    public override fun onPageSelected(position: Int) {
        when (position) {
            0 -> selectPage(R.id.simple_btn_layout)
            1 -> selectPage(R.id.advanced_btn_layout)
            2 -> selectPage(R.id.account_btn_layout)
        }

        when (position) {
            0 -> moreButton!!.visibility = View.VISIBLE
            1 -> {
                angleModeButton!!.visibility = View.VISIBLE
                moreButton!!.visibility = View.GONE
                angleModeButton!!.setBackgroundResource(R.drawable.function_btn_bg_selector)
                if (CalculatorSharePsManager.getIsAngle(this@CalculatorActivity)) {
                    angleModeButton!!.text =
                        resources.getString(R.string.model_angle)
                } else {
                    angleModeButton!!.text =
                        resources.getString(R.string.model_radian)
                }
            }

            2 -> {
                angleModeButton!!.visibility = View.GONE
                moreButton!!.visibility = View.GONE
            }
        }
    }

    /**
     * Pauses the engine and saves its state through the store, so the next onCreate can restore
     * it.
     */
    override fun onPause() {
        super.onPause()
        resumed = false

        calculatorLogic!!.pause()

        calculatorStore!!.setState(calculatorLogic!!.getState())
        calculatorStore!!.save()

        // Sends the lock-screen recover broadcast only once per launch from the lock screen.
        if (openedFromLockScreen) {
            openedFromLockScreen = false

            sendBroadcast(Intent(LockScreenUtils.ACTION_RECOVER))
        }
        UMPostUtils.onActivityPause(this@CalculatorActivity)
    }

    /**
     * An isaccount extra of 0 opens the advanced page and 1 opens the account page. Without the
     * extra (-1) the current page stays. adsEnabled is false while the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        resumed = true

        val isAccount: Int = getIntent().getIntExtra("isaccount", -1)
        if (isAccount == 0) {
            UMPostUtils.onEvent(this@CalculatorActivity, "shortcut_science")
            showAdvancedPage()
        } else if (isAccount == 1) {
            UMPostUtils.onEvent(this@CalculatorActivity, "shortcut_account")
            showAccountPage()
        }

        try {
            UMPostUtils.onActivityResume(this@CalculatorActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ToolBoxApp.adsEnabled = false
    }

    /**
     * Records the current pager page under state-current-view.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (panelPager != null) {
            outState.putInt("state-current-view", panelPager!!.getCurrentItem())
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Searches the container when one is given and the activity layout otherwise. The id must
     * exist in whichever is searched, or the !! throws.
     */
    fun bindClick(container: View?, resId: Int) {
        val button: View? = if (container != null) container.findViewById<View?>(resId) else findViewById<View?>(resId)
        button!!.setOnClickListener(keyHandler)
    }

    companion object {
        // the game SDK is set up once per process
        private var gameInitDone = false

        /**
         * Overwrites review_items with the whole list using Java serialization. Failures are
         * printed, and the finally block flushes and closes the stream.
         */
        @JvmStatic
        fun saveReviewItems(list: ArrayList<ReviewItemBean>, context: Context) {
            var stream: ObjectOutputStream? = null
            try {
                stream = ObjectOutputStream(
                    FileOutputStream(
                        context.filesDir.path + File.separator + "review_items"
                    )
                )
                stream.writeObject(list)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    stream!!.flush()
                    stream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Reads the layout params back from the view, makes them the activity's
         * windowsLayoutParams and sets the closed height.
         */
        @JvmStatic
        fun resetWindowHeight(activity: CalculatorActivity) {
            val layoutParams = activity.windowsLayout!!.layoutParams as RelativeLayout.LayoutParams
            activity.windowsLayoutParams = layoutParams
            layoutParams.height = activity.baseHeight
            activity.windowsLayout!!.layoutParams = layoutParams
        }

        /**
         * Undoes what showHistory locked: the tabs, keypad keys and pager swiping become active
         * again, and the history list is hidden.
         */
        @JvmStatic
        fun hideHistoryPanel(activity: CalculatorActivity) {
            activity.advancedBtnLayout!!.isClickable = true
            activity.simpleBtnLayout!!.isClickable = true
            activity.toolboxBtnLayout!!.isClickable = true
            activity.accountButtonLayout!!.isClickable = true
            activity.historyList!!.visibility = View.GONE
            val adapter = activity.padAdapter
            if (adapter != null) {
                adapter.setButtonsClickable(true)
            }
            activity.panelPager!!.setIsScrollable(true)
        }

        /**
         * Stops the timer and its task and clears both fields, which lets showHistory start a new
         * animation. Messages the 5 ms timer already queued stay in the handler. expanding true
         * removes pending expand messages (0) and false removes pending collapse messages (1).
         */
        @JvmStatic
        fun cancelHistoryTimers(activity: CalculatorActivity, expanding: Boolean) {
            val timer = activity.timer
            if (timer != null) {
                timer.cancel()
                activity.timer = null
            }
            val task = activity.refreshTask
            if (task != null) {
                task.cancel()
                activity.refreshTask = null
            }
            if (expanding) {
                activity.mHandler.removeMessages(0)
            } else {
                activity.mHandler.removeMessages(1)
            }
        }
    }
}
