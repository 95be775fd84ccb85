/*
 * Hosts a CalendarView in a popup. The calendar field is public so callers can configure it and
 * listen for selections. The showHint flag sets the hint_L row to VISIBLE or GONE. A release above
 * or below the calendar_L panel dismisses the popup.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.haibin.calendarview.CalendarView

class CalendarPop(ctx: Context, showHint:Boolean = true) : BasePop(ctx) {


    var calendar: CalendarView? = null
    var hintL: LinearLayout? = null

    init {
        mMenuView = inflater.inflate(R.layout.pop_calendar, null)


        calendar = mMenuView.findViewById(R.id.calendar)
        hintL = mMenuView.findViewById(R.id.hint_L)
        if (showHint){
            hintL!!.visibility = View.VISIBLE
        }else{
            hintL!!.visibility = View.GONE
        }
        contentView = mMenuView

        // Only vertical bounds are checked. For example, with the panel at y 400..1200, a release
        // at y = 1300 dismisses, but a release beside the panel at y = 800 does not.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<LinearLayout>(R.id.calendar_L).top
            val bottom = mMenuView.findViewById<LinearLayout>(R.id.calendar_L).bottom
            val y = event!!.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
            }
            true
        }

    }

}
