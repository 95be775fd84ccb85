package com.solbero.jyb.mvp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container whose top-left, top-right and bottom-right corners can be rounded, each with its own
 * radius in px; its background and children are clipped to the shape. All radii start at 0.
 */
class RadiusCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var tlRadius = 0f
    private var trRadius = 0f
    private var brRadius = 0f
    private val path = Path()
    private val rect = RectF()

    init {
        // Without this a container with no background skips draw(), where the clipping is.
        setWillNotDraw(false)
    }

    fun setTlRadiu(radius: Int) {
        tlRadius = radius.toFloat()
        invalidate()
    }

    fun setTrRadiu(radius: Int) {
        trRadius = radius.toFloat()
        invalidate()
    }

    fun setBrRadiu(radius: Float) {
        brRadius = radius
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        if (tlRadius == 0f && trRadius == 0f && brRadius == 0f) {
            super.draw(canvas)
            return
        }
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(
            rect,
            floatArrayOf(tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, 0f, 0f),
            Path.Direction.CW
        )
        val save = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
