package com.solbero.jyb.mvp.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.TextView
import com.solbero.jyb.R
import java.util.Locale

/**
 * A picker of a half day: a date and 上午 / 下午, shown at the bottom of the screen, starting on
 * [halfDay] (0 morning, 1 afternoon). The choice goes to [listener] as "yyyy-MM-dd" and 0 or 1.
 */
class ChooseTimeView(context: Context, halfDay: Int, private val listener: OnChooseListener) :
    Dialog(context, R.style.dialog_center) {

    fun interface OnChooseListener {
        fun onChoose(date: String, position: Int)
    }

    init {
        setContentView(R.layout.view_choose_time)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val datePicker = findViewById<DatePicker>(R.id.choose_time_date)
        val halfDayGroup = findViewById<RadioGroup>(R.id.choose_time_half)
        halfDayGroup.check(if (halfDay == 1) R.id.choose_time_pm else R.id.choose_time_am)
        findViewById<TextView>(R.id.choose_time_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.choose_time_sure).setOnClickListener {
            val date = String.format(
                Locale.CHINA, "%04d-%02d-%02d",
                datePicker.year, datePicker.month + 1, datePicker.dayOfMonth
            )
            listener.onChoose(date, if (halfDayGroup.checkedRadioButtonId == R.id.choose_time_pm) 1 else 0)
            dismiss()
        }
    }
}
