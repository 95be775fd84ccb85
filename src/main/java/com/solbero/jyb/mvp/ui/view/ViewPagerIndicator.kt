package com.solbero.jyb.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.solbero.jyb.R

/**
 * A row of dots under a ViewPager2, one per page, the current page's dot selected. A single page
 * gets no dot.
 */
class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var pager: ViewPager2? = null

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER
    }

    /** Follows [viewPager], which has [count] pages; a pager set before is let go. */
    fun setViewPager2(viewPager: ViewPager2, count: Int) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        removeAllViews()
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until if (count > 1) count else 0) {
            val dot = View(context)
            dot.setBackgroundResource(R.drawable.select_viewpager_index)
            val lp = LayoutParams(size, size)
            lp.marginStart = if (i == 0) 0 else size
            addView(dot, lp)
        }
        viewPager.registerOnPageChangeCallback(callback)
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }
}
