/*
 * A text view that counts down in seconds and then restores itself. startCountdown saves the
 * current text, disables and greys the view, copies mTotalTime into mRemainingSeconds and posts
 * the view as its own Runnable. Each run decrements once and reposts after 1000 ms. Once the count
 * reaches zero, run restores the saved text and the enabled colour. setTotalTime only affects the
 * next start. getState is true whenever no seconds remain.
 */
package com.bratalia.tools.integral.uiview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bratalia.tools.integral.R

class CountdownView : AppCompatTextView, Runnable {
    private var mTotalTime = 60
    private var mRemainingSeconds = 0
    private var mOriginalText: CharSequence? = null
    private var mIdleText: CharSequence? = null
    private var mCancelled = false

    private var mEnabledColor = 0
    private var mDisabledColor = 0

    private val unit = "s"

    constructor(context: Context) : super(context) {
        loadResources()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadResources()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        loadResources()
    }

    private fun loadResources() {
        mIdleText = resources.getString(R.string.re_get_code)
        mEnabledColor = ContextCompat.getColor(
            context, R.color.blue
        )
        mDisabledColor = ContextCompat.getColor(
            context, R.color.grays
        )
    }

    fun startCountdown() {
        mOriginalText = text
        setEnabled(false)
        mRemainingSeconds = mTotalTime
        super.setTextColor(mDisabledColor)
        post(this)
    }

    fun getState(): Boolean {
        return mRemainingSeconds == 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isClickable = true
    }

    override fun onDetachedFromWindow() {
        // Drops any pending tick so no further run is scheduled after detaching.
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    @SuppressLint("SetTextI18n")
    override fun run() {
        // With the default 60, the first run shows 59s and the sixtieth shows 0s. The run one
        // second later lands here, so 0s stays visible for about a second.
        if (mRemainingSeconds == 0 || mCancelled) {
            // 因为会将文本颜色修改为禁用的颜色，所以需要修改回原来的文本颜色
            super.setTextColor(mEnabledColor)
            // 结束之后恢复成原来的文本
            super.setText(mOriginalText)
            setEnabled(true)

            // 取消标记
            mCancelled = false
            return
        }

        mRemainingSeconds--

        // 倒计时
        super.setText(mIdleText.toString() + "(" + mRemainingSeconds + unit + ")")

        // 通过延迟实现按秒刷新
        postDelayed(this, 1000)
    }

    /**
     * Ties the text colour to the enabled state: the blue colour when enabled, the grey one when
     * disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            super.setTextColor(mEnabledColor)
        } else {
            super.setTextColor(mDisabledColor)
        }
        super.setEnabled(enabled)
    }

    fun setTotalTime(totalTime: Int) {
        mTotalTime = totalTime
    }
}
