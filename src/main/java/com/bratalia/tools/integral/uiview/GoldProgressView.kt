/*
 * Draws a circular progress ring around an image clipped to a circle, and shakes the view once
 * when progress reaches its maximum. Image setters and changes to padding, size or border all lead
 * to rebuildShader, which recomputes the ring and inner bounds, the circle radius and the shader
 * matrix that scales the bitmap to fill the inner square. onDraw then only paints from that cached
 * state. Rebuilds requested before setupAnimator finishes in the constructor are deferred through
 * pendingUpdate. Progress arrives through setValue, either directly or through a ValueAnimator
 * that feeds setProgressValue, which also fades in the image and starts the shake.
 */
package com.bratalia.tools.integral.uiview

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bratalia.tools.integral.R
import com.pgl.sys.ces.a.b
import kotlin.math.min

/**
 * Custom ImageView subclass whose onDraw replaces the normal image drawing unless
 * disableCircularTransformation is set.
 */
class GoldProgressView : AppCompatImageView {

    //状态标识
    //animation标识
    private var animationEnabled: Boolean = false

    //imgGradual标识
    private var gradualImage: Boolean = false


    // region 全局属性
    //progressBar开始的点
    private var startAngle = 0f

    /**
     * Colour of the full background ring, which is drawn only when borderWidth is above 0.
     */
    private var borderColor = 0

    /**
     * Stroke width in pixels of both rings; it is also the inset from the outer to the inner
     * bounds unless borderOverlay is set.
     */
    private var borderWidth = 0

    /**
     * Painted as a circle over the image whenever it is not Color.TRANSPARENT.
     */
    private var fillColor = 0

    /**
     * Colour of the progress arc; it shares borderPaint with the background ring, so onDraw sets
     * the colour before each arc.
     */
    private var progressColor = 0

    //加载的图片Bitmap
    private var sourceBitmap: Bitmap? = null

    /**
     * Rebuilt from sourceBitmap on every rebuildShader and positioned by shaderMatrix.
     */
    private var shader: BitmapShader? = null

    /**
     * Cached size of sourceBitmap, used for the centre-crop scale in rebuildShader.
     */
    private var bitmapWidth = 0

    private var bitmapHeight = 0

    //中心区域宽
    private var circleDiameter = 0f

    //中心区域的半径
    private var radius = 0f

    //当前progress
    private var progress = 0f

    //最初收益进度动画属性
    private var valueAnimator: ValueAnimator? = null

    /**
     * Copied onto bitmapPaint on every rebuild.
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Set at the end of setupAnimator; until then rebuildShader only records pendingUpdate,
     * because constructor-time calls such as image setters can reach it first.
     */
    private var initialized = false

    // 初始化完成前请求的shader重建
    private var pendingUpdate = false

    //使用border进行覆盖
    private var borderOverlay = false

    //是否进行逆时针绘制
    private var drawAnticlockwise = false

    // 是否使用圆形
    private var disableCircularTransformation = false
    /**
     * Square area of the image circle: outerBounds shrunk by borderWidth on each side unless
     * borderOverlay is set.
     */
    private val innerBounds = RectF()
    /**
     * Largest square centred in the padded content area; both ring arcs are stroked along its
     * edge.
     */
    private val outerBounds = RectF()
    /**
     * Reused across rebuilds and reset before each setScale.
     */
    private val shaderMatrix = Matrix()

    // 中心区域的画笔
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //border属性画笔
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //填充画笔
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //最大进度值
    var maxProgressValue = 99f

    //动画持续时长
    private var animationDuration = 500


    /**
     * Base image alpha when gradualImage is on; setProgressValue adds the progress to it, so
     * progress 50 gives alpha 205.
     */
    private var gradualAlpha = 155

    /**
     * Skips super.onMeasure and sizes each axis through measureDimension, with b.a(context, 50f)
     * as the default size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureDimension(widthMeasureSpec, b.a(context, 50f)),
            measureDimension(heightMeasureSpec, b.a(context, 50f))
        )
    }

    /**
     * The bounds depend on width and height, so every resize rebuilds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildShader()
    }

    /**
     * Returns early on an unchanged width to avoid a needless rebuild.
     */
    fun setBorderWidth(borderWidth: Int) {
        if (borderWidth == this.borderWidth) return
        this.borderWidth = borderWidth
        rebuildShader()
    }

    /**
     * When disabled, updateBitmap drops sourceBitmap and onDraw falls back to the normal ImageView
     * drawing.
     */
    fun setDisableCircularTransformation(disableCircularTransformation: Boolean) {
        if (this.disableCircularTransformation == disableCircularTransformation) return
        this.disableCircularTransformation = disableCircularTransformation
        updateBitmap()
    }

    /**
     * Each image setter re-rasterises the new drawable through updateBitmap after the superclass
     * has stored it.
     */
    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        updateBitmap()
    }

    override fun setImageDrawable(newDrawable: Drawable?) {
        super.setImageDrawable(newDrawable)
        updateBitmap()
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        updateBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmap()
    }

    /**
     * Padding changes the content area that outerBounds is centred in, so both padding setters
     * rebuild.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        rebuildShader()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        rebuildShader()
    }


    /**
     * Every constructor ends in setupAnimator, which sets initialized and runs any rebuild
     * deferred during construction.
     */
    constructor(context: Context) : super(context) {
        setupAnimator()
    }

    /**
     * Attributes are read before setupAnimator so the animator picks up animationDuration.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        setupAnimator()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        readAttributes(context, attrs)
        setupAnimator()
    }

    //加载初始动画效果
    private fun setupAnimator() {
        // progress is still 0 here, so this animates from 0 to 0 until setValue calls
        // setFloatValues.
        valueAnimator = ValueAnimator.ofFloat(0f, progress)
        valueAnimator!!.duration = animationDuration.toLong()

        // Every frame goes through setProgressValue, so animated changes fade in the image and can
        // start the shake.
        valueAnimator!!.addUpdateListener { animation ->
            setProgressValue(animation.animatedValue as Float)
        }
        // Centre-crop is set on super.
        super.setScaleType(ScaleType.CENTER_CROP)
        initialized = true

        // Replays a rebuild that was requested before initialized became true.
        if (pendingUpdate) {
            rebuildShader()
            pendingUpdate = false
        }
    }


    /**
     * Reads the drawable the ImageView currently holds; a null result makes rebuildShader only
     * invalidate and makes onDraw draw nothing.
     */
    private fun updateBitmap() {
        sourceBitmap = if (disableCircularTransformation) {
            null
        } else {
            drawableToBitmap(drawable)
        }
        rebuildShader()
    }

    /**
     * Recomputes paints, bounds, radius and shader matrix from the current size, padding, border
     * and sourceBitmap.
     */
    private fun rebuildShader() {
        if (!initialized) {
            pendingUpdate = true
            return
        }
        // Nothing has been measured yet while both are 0; onSizeChanged calls this again later.
        if (width != 0 || height != 0) {

            if (sourceBitmap == null) {
                invalidate()
                return
            }
            // CLAMP repeats edge pixels, but the matrix below scales the bitmap to cover the inner
            // square anyway.
            shader = BitmapShader(sourceBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)


            bitmapPaint.isAntiAlias = true
            bitmapPaint.shader = shader


            //border画笔
            borderPaint.style = Paint.Style.STROKE
            borderPaint.isAntiAlias = true
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.strokeCap = Paint.Cap.ROUND

            // Starts the image at the base alpha; setProgressValue raises it as progress grows.
            if (gradualImage) {
                bitmapPaint.alpha = gradualAlpha
            }

            //Fill画笔
            fillPaint.style = Paint.Style.FILL
            fillPaint.isAntiAlias = true
            fillPaint.color = fillColor



            bitmapHeight = sourceBitmap!!.height
            bitmapWidth = sourceBitmap!!.width

            // Example: a 200x200 view with no padding and borderWidth 10 gives outerBounds 0..200
            // and innerBounds 10..190, a 180 square.
            val availableWidth = width - paddingLeft - paddingRight
            val availableHeight = height - paddingTop - paddingBottom
            val sideLength = min(availableWidth, availableHeight)

            val left = paddingLeft + (availableWidth - sideLength) / 2f
            val top = paddingTop + (availableHeight - sideLength) / 2f

            outerBounds.set(RectF(left, top, left + sideLength, top + sideLength))
            innerBounds.set(outerBounds)
            if (!borderOverlay) {
                if (borderWidth > 0)
                    innerBounds.inset(
                        borderWidth.toFloat(),
                        borderWidth.toFloat()
                    )
            }
            // Half the inner square, then scaled by circleDiameter capped at 1; with the square
            // above and circleDiameter 0.5 the radius is 45.
            radius = min(innerBounds.height() / 2f, innerBounds.width() / 2f)
            if (circleDiameter > 1) {
                circleDiameter = 1f
            }
            radius = radius * circleDiameter

            bitmapPaint.colorFilter = colorFilter
            //将中心图片放大显示
            shaderMatrix.set(null)
            var scale: Float
            var dx = 0f
            var dy = 0f

            // Centre-crop compares aspect ratios by cross-multiplying. A 100x50 bitmap in a 180
            // square is wider, so scale = 180/50 = 3.6 and dx = (180 - 360)/2 = -90, which centres
            // it horizontally.
            if (bitmapWidth * innerBounds.height() > innerBounds.width() * bitmapHeight) {
                scale = innerBounds.height() / bitmapHeight.toFloat()
                dx = (innerBounds.width() - bitmapWidth * scale) * 0.5f
            } else {
                scale = innerBounds.width() / bitmapWidth.toFloat()
                dy = (innerBounds.height() - bitmapHeight * scale) * 0.5f
            }

            shaderMatrix.setScale(scale, scale)
            // Adding 0.5 before toInt rounds positive offsets, but toInt truncates toward zero, so
            // -90 becomes -89; the origin of the inner bounds is then added.
            shaderMatrix.postTranslate(
                (dx + 0.5f).toInt() + innerBounds.left,
                (dy + 0.5f).toInt() + innerBounds.top
            )

            shader!!.setLocalMatrix(shaderMatrix)
            // postInvalidate queues the redraw even when called off the UI thread.
            postInvalidate()

        }

    }


    /**
     * Stores the value and redraws; it is also called directly when animation is off, and by
     * reset.
     */
    private fun setProgressValue(newValue: Float) {
        if (gradualImage) {
            bitmapPaint.alpha = gradualAlpha + newValue.toInt()
        }

        // Captured before progress is overwritten, so the shake below runs only on the step that
        // crosses the maximum, not on every later update at or above it.
        val wasBelowMax = progress < maxProgressValue
        progress = newValue
        postInvalidate()

        // Fires once when, with animation on, the value reaches maxProgressValue from below. The
        // scale dips to 0.9, rises to 1.1, and rotation swings ±10°. Ten repeats plus the first
        // run give 11 × 500 ms.
        if (animationEnabled && wasBelowMax && progress >= maxProgressValue) {
            val scaleX = PropertyValuesHolder.ofKeyframe(
                SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 0.9f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
            )

            val scaleY = PropertyValuesHolder.ofKeyframe(
                SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 0.9f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
            )

            val rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -10f),
                Keyframe.ofFloat(0.2f, 10f),
                Keyframe.ofFloat(0.3f, -10f),
                Keyframe.ofFloat(0.4f, 10f),
                Keyframe.ofFloat(0.5f, -10f),
                Keyframe.ofFloat(0.6f, 10f),
                Keyframe.ofFloat(0.7f, -10f),
                Keyframe.ofFloat(0.8f, 10f),
                Keyframe.ofFloat(0.9f, -10f),
                Keyframe.ofFloat(1f, 0f)
            )

            val objectAnimator: ObjectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, rotation)
            objectAnimator.repeatCount = 10
            objectAnimator.duration = 500
            objectAnimator.start()
        }

    }

    override fun onDraw(canvas: Canvas) {

        if (disableCircularTransformation) {
            super.onDraw(canvas)
            return
        }

        if (sourceBitmap == null) {
            return
        }

        // The rotation by startAngle applies only to the arcs; restore comes before the circles so
        // they are not rotated.
        canvas.save()
        canvas.rotate(startAngle, innerBounds.centerX(), innerBounds.centerY())

        //绘制外层圆环
        if (borderWidth > 0) {
            // Reset on every draw because the progress arc below leaves progressColor on the
            // shared paint.
            borderPaint.color = borderColor
            canvas.drawArc(outerBounds, 0f, 360f, false, borderPaint)
        }
        //绘制进度值
        borderPaint.color = progressColor
        // The sweep is the share of maxProgressValue: progress 49.5 of 99 gives 180 degrees, drawn
        // from the 3 o'clock position plus startAngle.
        val angle = 360 * (progress / maxProgressValue)
        // A negative sweep draws counter-clockwise.
        canvas.drawArc(outerBounds, 0f, if (drawAnticlockwise) -angle else angle, false, borderPaint)
        canvas.restore()

        //绘制中心图片区域
        canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(), radius, bitmapPaint)

        //绘制填充色
        if (fillColor != Color.TRANSPARENT) {
            // Painted on top of the image circle with the same radius.
            canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(), radius, fillPaint)
        }
    }

    /**
     * With animation on, this animates from the current progress to the target over
     * animationDuration; a running animation is cancelled first so the new one starts from
     * wherever the old one stopped.
     */
    fun setValue(progress: Float) {
        if (animationEnabled) {
            if (valueAnimator!!.isRunning) {
                valueAnimator!!.cancel()
            }
            valueAnimator!!.setFloatValues(this.progress, progress)
            valueAnimator!!.start()
        } else {

            setProgressValue(progress)
        }
    }


    /**
     * 初始化属性
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet) {
        // Reads the GoldProgressBar styleable; the typed array is recycled at the end.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.GoldProgressBar)
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.GoldProgressBar_border_width, 0)
        borderColor =
            typedArray.getColor(R.styleable.GoldProgressBar_border_color, Color.parseColor("#FDF5B1"))
        borderOverlay = typedArray.getBoolean(R.styleable.GoldProgressBar_border_overlay, false)
        drawAnticlockwise =
            typedArray.getBoolean(R.styleable.GoldProgressBar_draw_anticlockwise, false)
        fillColor = typedArray.getColor(R.styleable.GoldProgressBar_fill_color, Color.TRANSPARENT)
        // Fraction of the inner radius used for the image circle; rebuildShader caps it at 1.
        circleDiameter = typedArray.getFloat(R.styleable.GoldProgressBar_circle_diameter, 0.08f)
        progressColor =
            typedArray.getColor(R.styleable.GoldProgressBar_progress_color, Color.parseColor("#FDDE01"))
        startAngle = typedArray.getFloat(R.styleable.GoldProgressBar_progress_startAngle, 0f)

        //动画属性
        animationEnabled = typedArray.getBoolean(R.styleable.GoldProgressBar_animationState, false)
        animationDuration =
            typedArray.getInteger(R.styleable.GoldProgressBar_animationDuration, 500)

        //img是否渐入
        gradualImage = typedArray.getBoolean(R.styleable.GoldProgressBar_imgGradualState, false)

        // Default image from the gold_receivable resource, replaced by any later image setter.
        sourceBitmap = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.gold_receivable))
        typedArray.recycle()
    }

    /**
     * Cancels any running animation, restores the base alpha and sets progress to 0; going down to
     * 0 cannot trigger the shake.
     */
    fun reset() {
        valueAnimator!!.cancel()
        if (gradualImage) {
            bitmapPaint.alpha = gradualAlpha
        }
        setProgressValue(0f)
    }

    /**
     * Returns null for a null drawable or when rasterising fails. A colour is drawn 2x2, other
     * non-bitmap drawables at their intrinsic size. A size of 0 or -1 makes createBitmap throw,
     * which the catch turns into null.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }

        // A BitmapDrawable's own bitmap is returned as is; other drawables are drawn into a new
        // ARGB_8888 bitmap.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else try {
            val bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 测量尺寸
     */
    private fun measureDimension(measureSpec: Int, defaultSize: Int): Int {
        // UNSPECIFIED keeps defaultSize, and AT_MOST caps the default by the offered size: a
        // default of 100 with at most 80 gives 80.
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> result = specSize
            MeasureSpec.AT_MOST -> result = min(defaultSize, specSize)
        }
        return result
    }

}
