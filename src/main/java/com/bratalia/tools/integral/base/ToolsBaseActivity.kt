/*
 * Base activity that inflates the layout given by getLayoutId and then calls initView and
 * initData, in that order, from onCreate. It keeps one loading dialog in a field, shows a new one
 * only while the window has focus as tracked by onWindowFocusChanged, and dismisses it on destroy.
 * Delayed work goes through one main-looper Handler, posted with the activity as token, so
 * onDestroy can drop every pending callback in one call. It also pins the font scale to 1, hides
 * the keyboard on finish, forwards one matching activity result to a listener, and sets up
 * shared-element transitions on Lollipop and later.
 */
package com.bratalia.tools.integral.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.transition.TransitionSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.transition.ColorTransition
import com.bratalia.tools.integral.transition.ElevationTransition
import com.bratalia.tools.integral.transition.FadeTransition
import com.bratalia.tools.integral.transition.ScaleTransition
import com.bratalia.tools.integral.transition.SlideTransition
import com.bratalia.tools.integral.uiview.LoadingDialogBuilder

abstract class ToolsBaseActivity : AppCompatActivity() {

    /**
     * Read in onCreate before initView, so the layout must exist by then.
     */
    abstract fun getLayoutId(): Int

    /**
     * Holds the latest loading dialog, which stays referenced after it is dismissed.
     */
    private var dialog: ToolsBaseDialog? = null

    /**
     * Stays false until the first focus callback, so a dialog requested during onCreate is not
     * shown.
     */
    private var hasWindowFocus = false

    interface ActivityResultListener {
        fun onResult(resultCode: Int, data: Intent?)
    }

    /** Activity页面监听 */
    private var resultListener: ActivityResultListener? = null

    /** Activity页面请求码 */
    private var pendingRequestCode = 0

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reading this before initToolbar runs throws UninitializedPropertyAccessException.
     */
    protected lateinit var toolbar: Toolbar

    protected fun initToolbar(toolbarId: Int) {
        toolbar = findViewById<Toolbar>(toolbarId).apply {
            title = ""
            setSupportActionBar(this)
            // supportActionBar is non-null here only because setSupportActionBar was just called
            // with this toolbar.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Without window focus the call does nothing, and the dialog it builds cannot be cancelled by
     * the user.
     */
    fun showDialog(message: CharSequence) {
        if (hasWindowFocus) {
            // The field is about to be replaced, so a dialog still showing is closed first.
            dismissDialog()
            dialog = LoadingDialogBuilder(this).setMessage(message).setCancelable(false).create()
            if (dialog?.isShowing == false)
                dialog?.show()
        }
    }

    override fun finish() {
        val view = currentFocus
        if (view != null) {
            // 关闭软键盘，解决：界面销毁了输入法还显示
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The focused view's window token is used to close the soft keyboard before the
            // activity goes away.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        super.finish()
    }

    fun showToast(message: CharSequence) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    fun dismissDialog() {
        // Dismisses without clearing the field, so isShowing decides whether there is anything to
        // close.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Forces text to ignore the system font size: a user scale of 1.3 is reset to 1 on each
        // call.
        if (resources != null && resources.configuration.fontScale != 1f) {
            val configuration = resources.configuration
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The listener fires once for a matching request code and is then cleared, so a later
        // result with the same code goes to the superclass.
        if (resultListener != null && pendingRequestCode == requestCode) {
            resultListener!!.onResult(resultCode, data)
            resultListener = null
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes only callbacks posted with this activity as token, which is what postAtTime
        // uses.
        handler.removeCallbacksAndMessages(this)
        dismissDialog()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus
    }

    fun setEnterTransition(view: View) {
        // Below Lollipop no transition is set and the default animations apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var transitionSet = TransitionSet()
            var fade = FadeTransition() // 添加渐变动画
            fade.duration = 300
            fade.addTarget(view)
            transitionSet.addTransition(fade)

            var slide = SlideTransition(view) // 添加自定义转场动画
            transitionSet.addTransition(slide)
            slide.addTarget(view)
            slide.interpolator = FastOutSlowInInterpolator()
            slide.duration = 300

            var colorTransition = ColorTransition(resources.getColor(R.color.orange), Color.TRANSPARENT)
            colorTransition.addTarget(view)
            colorTransition.duration = 350
            transitionSet.addTransition(colorTransition)
            // TransitionSet.setDuration passes 500 ms to every child, so the children's own
            // durations do not apply once this is set.
            transitionSet.duration = 500
            window.sharedElementEnterTransition = transitionSet

            // The return set scales the view, fades its colour from transparent back to orange and
            // animates elevation.
            val exitTransitionSet = TransitionSet()
            var scaleTransition = ScaleTransition()
            scaleTransition.addTarget(view)
            scaleTransition.duration = 300
            exitTransitionSet.addTransition(scaleTransition)

            var reverseColorTransition = ColorTransition(Color.TRANSPARENT, resources.getColor(R.color.orange))
            reverseColorTransition.addTarget(view)
            reverseColorTransition.duration = 350
            exitTransitionSet.addTransition(reverseColorTransition)

            var elevationTransition = ElevationTransition(view)
            elevationTransition.addTarget(view)
            elevationTransition.duration = 300
            exitTransitionSet.addTransition(elevationTransition)

            exitTransitionSet.duration = 500
            window.sharedElementReturnTransition = exitTransitionSet
        }
    }

    fun showTimedDialog(message: CharSequence) {
        // Unlike showDialog, this closes the old dialog even when the window lacks focus.
        dismissDialog() // 在显示新对话框之前，确保旧对话框已被关闭
        if (hasWindowFocus) { // 检查窗口是否获得了焦点，决定是否显示对话框
            dialog = LoadingDialogBuilder(this)
                .setMessage(message)
                .setCancelable(true) // 允许用户取消对话框
                .create()
            if (dialog?.isShowing == false) {
                dialog?.show()
                // The delayed call closes this dialog after 1500 ms, unless another has replaced it.
                val timedDialog = dialog
                postDelayed({ if (dialog === timedDialog) dismissDialog() }, 1500) // 1500毫秒后自动关闭对话框
            }
        }
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        var delayMillis = delayMillis
        // Negative delays are clamped, so -200 runs the runnable as soon as the queue reaches it.
        if (delayMillis < 0) delayMillis = 0
        // Uses uptime rather than wall-clock time, so a change to the device clock does not shift
        // the due time.
        return postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis)
    }

    fun post(runnable: Runnable): Boolean {
        // A zero delay still queues the runnable instead of running it inline.
        return postDelayed(runnable, 0)
    }

    fun postAtTime(runnable: Runnable, uptimeMillis: Long): Boolean {
        // Tagging the runnable with this activity lets onDestroy remove it by token.
        return handler.postAtTime(runnable, this, uptimeMillis)
    }

    /**
     * 设置共享元素的名称。
     *
     * @param view 需要设置名称的View。
     * @param resourceId 资源ID，用于获取名称。
     */
    fun setSharedTransitionName(view: View, resourceId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.transitionName = resources.getString(resourceId)
        }
    }

    /**
     * 使用共享元素过渡动画启动新的Activity。
     *
     * @param cls 启动的Activity类。
     * @param view 共享元素View。
     * @param resourceId 资源ID，用于获取名称。
     */
    fun startActivityWithTransition(cls: Class<out Activity?>, view: View, resourceId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(this, cls)
            // The resource string becomes the shared-element name and must match the
            // transitionName set on the view in the target activity.
            val sharedElement = Pair.create(view, resources.getString(resourceId))
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement)
            ContextCompat.startActivity(this, intent, options.toBundle())
        } else {
            // Older versions start the activity without any shared element.
            startActivity(Intent(this, cls))
        }
    }

    /**
     * Runs right after setContentView, so views from the layout can be looked up here.
     */
    abstract fun initView()

    /**
     * Runs after initView, so it may rely on views already set up.
     */
    abstract fun initData()
}
