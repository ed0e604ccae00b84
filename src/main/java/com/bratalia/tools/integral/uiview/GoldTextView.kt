/*
 * Text view holding one 1-second ValueAnimator, which setMoney starts from 0 to the given amount,
 * passing each frame to a MoneyUpdateListener built with this view.
 */
package com.bratalia.tools.integral.uiview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GoldTextView : AppCompatTextView {

    private var moneyAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context){
        initAnimator()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAnimator()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initAnimator()
    }


    /**
     * 动画加载
     */
    private fun initAnimator() {
        // Created with an empty 0-to-0 range; setMoney sets the real range.
        moneyAnimator = ValueAnimator.ofFloat(0f, 0f)
        moneyAnimator!!.duration = 1000
        moneyAnimator!!.addUpdateListener(MoneyUpdateListener(this))
    }

    /**
     * Always counts up from 0, not from the amount shown before.
     */
    fun setMoney(money: Float) {
        moneyAnimator!!.setFloatValues(0f, money)
        moneyAnimator!!.start()
    }

}
