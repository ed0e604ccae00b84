/*
 * Draws a horizontal row of sign-in steps: each step gets an icon, a day label above it, a
 * "+number" label below it, and a bar joining it to the next step. setStepNum stores the StepBean
 * list and asks for a layout. onMeasure then splits the width into icon slots and equal bars, and
 * onSizeChanged (also called from every onLayout) turns that into x positions and the bar's y
 * range. onDraw hands everything to drawSteps, which picks colours and icons from each step's
 * state and records which step is current. After startAnimation, each draw grows the bar leading
 * into the current step by one slice and requests the next frame until the bar is full, then calls
 * the listener.
 */
package com.bratalia.tools.integral.uiview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pgl.sys.ces.a.b
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.bean.StepBean

class StepsView : View {
    /**
     * 线的粗细
     */
    private val lineThickness = b.a(context, 2f)

    /**
     * 圆宽度
     */
    private val iconSize = b.a(context, 23f)

    //步数item的高度
    private val iconHeight = b.a(context, 28f)

    /**
     * 步数线的长度
     */
    private var stepWidth = 0f

    /**
     * 已签到图标
     */
    private var signedIcon: Drawable? = null

    /**
     * 待签到图标
     */
    private var waitSignIcon: Drawable? = null

    /**
     * 未签到图标
     */
    private var notSignIcon: Drawable? = null

    /**
     * 步数图标中心点
     */
    private var centerY = 0f //垂直中心横线，y坐标

    /**
     * 解锁线，上点坐标
     */
    private var lineTop = 0f

    /**
     * 解锁线，下点坐标
     */
    private var lineBottom = 0f

    /**
     * 步数的状态任务数据
     */
    private var steps: MutableList<StepBean>? = null

    /**
     * 步数数量
     */
    private var stepCount = 0

    /**
     * x坐标点
     */
    private var stepPositions: MutableList<Float>? = null

    //未签到颜色
    private val unfinishedColor = ContextCompat.getColor(context, R.color.black50)

    /**
     * 未完成线条画笔
     */
    private var unfinishedPaint: Paint? = null

    //已签到或者签到中的颜色
    private val highlightColor = ContextCompat.getColor(context, R.color.orange)

    /**
     * 已完成线条画笔
     */
    private var completedPaint: Paint? = null

    //文字画笔
    private var textPaint: Paint? = null

    //是否在动画
    private var animating = false

    //动画帧
    private var animFrame = 0 // 记录动画帧
    /**
     * animFrame goes up by animStep on each animated draw, so 300/10 gives 30 slices of fill, and
     * with frame 0 also drawn a run lasts 31 draws.
     */
    private val animDuration = 300 // 动画总进度
    private val animStep = 10 // 每次绘制的间隔步数

    /**
     * 步数条动画每个部分的宽度
     */
    private var partWidth = 10f

    /**
     * 当前进行big步数所在位置
     */
    private var currentIndex = 0

    /**
     * 当前进行big步数
     */
    private var currentNumber = "0"
    /**
     * Notified each time an animation run finishes; while null, nobody is told.
     */
    private var listener: AnimationListener? = null

    /**
     * Every constructor builds the paints, lists and icons, so drawSteps never meets them unset.
     */
    constructor(context: Context) : super(context) {
        initPaints()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Returns the number of a STEP_CURRENT step: setStepNum takes it from the first such step,
     * then drawSteps overwrites it with the last current step it draws; "0" before any data.
     */
    fun getToDayGold(): String {
        return currentNumber
    }

    /**
     * Draws one step per entry in stepPositions and reads steps by the same index, so both lists
     * must be the same length; setStepNum followed by the layout pass keeps them aligned. When
     * animated is true it also advances the animation by one frame.
     */
    private fun drawSteps(canvas: Canvas, animated: Boolean) {
        for (i in stepPositions!!.indices) {// 遍历每个进度条，绘制底色
            val xpos = stepPositions!![i]
            var stepStartX = xpos + iconSize / 2f//条起始x坐标
            // The last step has no bar after it; the bar from step i to i+1 takes the highlight
            // colour once step i+1 is completed.
            if (i != stepPositions!!.size - 1) {// 检查下一个进度条是否已完成，决定绘制已完成颜色还是原始颜色
                if (steps!![i + 1].state == StepBean.STEP_COMPLETED) {//下一步状态为已签到
                    canvas.drawRect(stepStartX, lineTop, stepStartX + stepWidth, lineBottom, completedPaint!!)
                } else {
                    // Only the bar ending at the current step animates. currentIndex comes from
                    // the previous draw, because the icon that sets it is reached after this bar,
                    // so on the very first draw it is still 0 and no bar matches.
                    if (i == currentIndex - 1) {//当前即将签到天数，根据动画完成度决定颜色
                        if (animated) {
                            // Integer division counts whole slices: with stepWidth 80, partWidth
                            // is 80/300*10 ≈ 2.67, so at animFrame 150 the fill is 15 slices ≈ 40,
                            // half the bar, and at 300 it is the full stepWidth.
                            val filledWidth = animFrame / animStep * partWidth
                            val stop = stepStartX + filledWidth
                            //先画已完成部分
                            canvas.drawRect(stepStartX, lineTop, stop, lineBottom, completedPaint!!)
                            //再画未完成色
                            canvas.drawRect(stop, lineTop, stepStartX + stepWidth, lineBottom, unfinishedPaint!!)
                        } else {//没有动画
                            canvas.drawRect(stepStartX, lineTop, stepStartX + stepWidth, lineBottom, unfinishedPaint!!)
                        }
                    } else {
                        canvas.drawRect(stepStartX, lineTop, stepStartX + stepWidth, lineBottom, unfinishedPaint!!)
                    }
                }
            }
            // The icon box is iconSize wide and iconHeight tall, centred on the step's x and on
            // centerY.
            val left = (xpos - iconSize / 2f).toInt()
            val top = (centerY - iconHeight / 2f).toInt()
            val right = (xpos + iconSize / 2f).toInt()
            val bottom = (centerY + iconHeight / 2f).toInt()
            val bean = steps!![i]
            // While animating, the current step shows the signed icon only on the draw made with
            // animFrame equal to animDuration; once animFrame resets to 0, the step's own state
            // picks the icon again.
            if (i == currentIndex && animFrame == animDuration ) {
                signedIcon!!.bounds = Rect(left, top, right, bottom)
                signedIcon!!.draw(canvas)
            } else if (bean.state == StepBean.STEP_UNDO) {//未签到
                notSignIcon!!.bounds = Rect(left, top, right, bottom)
                notSignIcon!!.draw(canvas)
            } else if (bean.state == StepBean.STEP_CURRENT) {//当前签到
                waitSignIcon!!.bounds = Rect(left, top, right, bottom)
                waitSignIcon!!.draw(canvas)
                // Remembered for the bar check on the next draw and for getToDayGold.
                currentIndex = i
                currentNumber = bean.number
            } else if (bean.state == StepBean.STEP_COMPLETED) {//已签到
                signedIcon!!.bounds = Rect(left, top, right, bottom)
                signedIcon!!.draw(canvas)
            }
            //体现数据
            if (bean.state == StepBean.STEP_COMPLETED) {
                textPaint!!.setColor(highlightColor)
            } else {
                textPaint!!.setColor(unfinishedColor)
            }
            val day = context.getString(R.string.the_day, bean.day)
            val gold = "+" + bean.number
            // Both labels are centred on the step's x by shifting left by half their measured
            // width; the day label's baseline sits 18 px above the icon box, and the number's sits
            // at centerY plus a full icon height, below the box.
            canvas.drawText(
                day,
                xpos - textPaint!!.measureText(day) / 2f,
                centerY - iconHeight / 2 - 18,
                textPaint!!
            )
            canvas.drawText(
                gold,
                xpos - textPaint!!.measureText(gold) / 2f,
                centerY + iconHeight,
                textPaint!!
            )
        }
        // The draw made with frame 300 pushes animFrame to 310, which ends the run: no further
        // frame is requested, the frame resets to 0 and the listener is told.
        if (animated) {
            animFrame += animStep // 更新动画帧
            if (animFrame <= animDuration) { // 检查是否达到终点
                postInvalidate() // 请求重绘视图
            } else {
                //动画结束
                animating = false
                animFrame = 0
                if (listener != null) {//监听动画结束
                    listener!!.onAnimationEnd()
                }
            }
        }
    }

    /**
     * 初始化画笔
     */
    private fun initPaints() {
        // Both lists start empty, so a draw before setStepNum draws nothing.
        steps = mutableListOf()
        stepPositions = mutableListOf()
        unfinishedPaint = Paint()
        unfinishedPaint!!.isAntiAlias = true
        unfinishedPaint!!.color = unfinishedColor
        unfinishedPaint!!.strokeWidth = 0.5f
        unfinishedPaint!!.style = Paint.Style.FILL

        completedPaint = Paint()
        completedPaint!!.isAntiAlias = true
        unfinishedPaint!!.strokeWidth = 0.5f
        completedPaint!!.color = highlightColor
        completedPaint!!.style = Paint.Style.FILL

        textPaint = Paint()
        textPaint!!.isAntiAlias = true
        textPaint!!.color = highlightColor
        textPaint!!.style = Paint.Style.FILL
        // Text size is 12 sp truncated to whole pixels: at scaledDensity 3 it is 12*3+0.5 = 36.5,
        // kept as 36.
        textPaint!!.textSize = (12 * context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()


        // One drawable of each kind serves every step; drawSteps sets its bounds right before each
        // draw call.
        signedIcon = ContextCompat.getDrawable(context, R.drawable.icon_singed)
        waitSignIcon = ContextCompat.getDrawable(context, R.drawable.icon_wait_sign)
        notSignIcon = ContextCompat.getDrawable(context, R.drawable.icon_not_sign)
    }

    /**
     * onDraw and onMeasure both lock on this view instance, so a measure and a draw of it do not
     * run at the same time.
     */
    @SuppressLint("DrawAllocation")
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSteps(canvas, animating)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no steps, stepWidth and partWidth keep their earlier values. Example: width 700,
        // iconSize 60 and 5 steps leave 700-300 = 400 for bars, so stepWidth is 80. The measured
        // size is the spec size in both directions, whatever the mode.
        if (steps != null && steps!!.size != 0) {
            val parentWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
            val totalStepWidth = parentWidth - iconSize * steps!!.size
            stepWidth = totalStepWidth / steps!!.size.toFloat()
            // partWidth is the slice added per animated frame, sized so that 30 slices fill one
            // bar.
            partWidth = (stepWidth / animDuration * animStep)
        }
        super.setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The icon row is centred below a fixed top band from b.a, and the bar is lineThickness
        // tall around that centre.
        centerY = b.a(context, 28f) + iconHeight / 2f

        //动画直线的y坐标
        lineTop = centerY - lineThickness / 2
        lineBottom = centerY + lineThickness / 2

        // Positions are rebuilt from stepCount and stepWidth here, and after every layout pass.
        stepPositions!!.clear()
        if (stepCount > 0) {
            // The first icon centre sits half an icon plus a fixed offset d from the left, and
            // each later one is one bar plus one icon further: with iconSize 60 and stepWidth 80,
            // the centres are 30+d, 170+d, 310+d.
            var xPos = iconSize / 2f + b.a(context, 10f)
            stepPositions!!.add(xPos)
            for (i in 1 until stepCount) {
                xPos += stepWidth + iconSize
                stepPositions!!.add(xPos)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Steps set after the view was laid out are measured again (setStepNum asks for a layout),
        // but a size that stays the same calls no onSizeChanged.
        onSizeChanged(width, height, width, height)
    }

    fun setOnAnimationListener(listener: AnimationListener) {
        this.listener = listener
    }

    interface AnimationListener {
        /**
         * The default body is empty, so implementers need not override it.
         */
        fun onAnimationEnd() {}
    }

    /**
     * A null list is ignored and the old steps stay. The list itself is kept, so later changes to
     * it show on the next draw.
     */
    fun setStepNum(stepsBeanList: MutableList<StepBean>?) {
        if (stepsBeanList == null) {
            return
        }
        steps = stepsBeanList
        stepCount = steps!!.size
        for (item in steps!!) {
            if (item.state == StepBean.STEP_CURRENT) {
                this.currentNumber = item.number
                break
            }
        }
        // requestLayout makes onMeasure recompute stepWidth for the new count and onLayout rebuild
        // the positions; the invalidate then redraws with them.
        requestLayout()
        postInvalidate()
    }

    /**
     * Starts from whatever animFrame holds: 0 at first or after a finished run. The postInvalidate
     * sets off the self-repeating draw loop in drawSteps.
     */
    fun startAnimation() {
        animating = true
        postInvalidate()
    }
}
