/*
 * Shows an attendance summary across the teacher's classes for a chosen day. Tapping the date
 * label opens a calendar popup. Selecting a day builds a year-MM-dd string and a comma-joined list
 * of class ids, and the presenter answers through queryResultSuccess. That callback names each
 * result by index, sums the counts into the header views and sets the progress view to the
 * clocked-in percentage. The popup must be created in initView before the date label can be
 * clicked, and tapping a row opens StatisClassActivity with that row's bean.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.PopUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.StatisBean
import com.solbero.jyb.mvp.contract.StatisAllContract
import com.solbero.jyb.mvp.presenterImpl.StatisAllPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.StatisAllAdapter
import com.solbero.jyb.mvp.ui.other.CalendarPop
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.act_statis.*

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

class StatisAllActivity : BaseActivity(), OnItemClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, StatisAllContract.View {
    private val mPresenter: StatisAllPresenterImpl by lazy { StatisAllPresenterImpl(this) }

    /**
     * Attaching in init binds the presenter from construction onward; onDestroy detaches it.
     */
    init {

        mPresenter.attachView(this)
    }


    override fun getRetunData(savedInstanceState: Bundle?): Boolean {

        return true
    }

    override fun setLayoutID(): Int {

        return R.layout.act_statis
    }

    override fun initTitle() {
        setTitle("宝宝考勤")
    }


    override fun setUpData() {

    }


    private val adapter: StatisAllAdapter by lazy { StatisAllAdapter() }
    /**
     * Replaced wholesale by queryResultSuccess together with the adapter's data, so onItemClick
     * positions index the same list the adapter shows.
     */
    private var list: List<StatisBean>? = ArrayList()
    override fun initView() {

        statis_recycler.layoutManager = LinearLayoutManager(this)
        statis_recycler.adapter = adapter
        adapter.setOnItemClickListener(this)
        calendarPop = CalendarPop(this, false)
        calendarPop!!.calendar!!.setOnCalendarSelectListener(this)
        calendarPop!!.calendar!!.setOnYearChangeListener(this)
        calendarPop!!.calendar!!.setOnMonthChangeListener(this)
        // The selectable range starts three months before the current month, so months 1 to 3
        // reach back into the previous year.
        val starYear: Int
        if (calendarPop!!.calendar!!.curMonth < 4) {
            starYear = calendarPop!!.calendar!!.curYear - 1
        } else {
            starYear = calendarPop!!.calendar!!.curYear
        }


        // Subtracts three months with wrap-around: current month 3 gives 12, 1 gives 10, and 7
        // gives 4.
        val endMonth: Int
        if (calendarPop!!.calendar!!.curMonth == 3) {
            endMonth = 12
        } else if (calendarPop!!.calendar!!.curMonth == 2) {
            endMonth = 11
        } else if (calendarPop!!.calendar!!.curMonth == 1) {
            endMonth = 10
        } else {
            endMonth = calendarPop!!.calendar!!.curMonth - 3
        }
        // The range runs from day 1 of that month to today; for example, current month 2 allows
        // November of last year through today.
        calendarPop!!.calendar!!.setRange(starYear, endMonth, 1, calendarPop!!.calendar!!.curYear,
                calendarPop!!.calendar!!.curMonth, calendarPop!!.calendar!!.curDay)
        calendarPop!!.calendar!!.scrollToCurrent()
        // Resets the arrow to the down icon whenever the popup closes; onClick sets it to up when
        // opening.
        calendarPop!!.setOnDismissListener {
            setPopDateIc(false)
        }
        statis_date.setOnClickListener(this)

    }


    private var calendarPop: CalendarPop? = null

    private fun setPopDateIc(b: Boolean) {
        var drawabl: Drawable? = null
        if (b) {
            drawabl = resources.getDrawable(R.mipmap.ic_line_up)
        } else {
            drawabl = resources.getDrawable(R.mipmap.ic_line_down)
        }
        statis_date.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabl, null)
    }


    override fun getData() {

    }

    override fun requestPermissionsSuccess() {

    }

    override fun refreshData() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this@StatisAllActivity, StatisClassActivity::class.java)
        intent.putExtra("itemClass", list!!.get(position))
        startActivity(intent)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.statis_date -> {
                setPopDateIc(true)
                PopUtils.showAsDropDown(calendarPop, line, 0, 0)
            }
        }
    }


    /**
     * Counts select callbacks; the first call only updates the label, and queries run from the
     * second call onward.
     */
    private var numCount = 0
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        numCount++
        statis_date.setText(calendar!!.year.toString() + "年" + calendar.month + "月" + calendar.day + "日")
        // Zero-pads month and day, so month 3 and day 7 become -03-07 in the query string.
        var m: Any
        if (calendar!!.month < 10) {
            m = "0" + calendar!!.month
        } else {
            m = calendar!!.month
        }
        var d: Any
        if (calendar!!.day < 10) {
            d = "0" + calendar!!.day
        } else {
            d = calendar!!.day
        }

        if (numCount != 1) {
            queryData(calendar!!.year.toString() + "-" + m + "-" + d)
        }
    }


    private fun queryData(time: String) {

        val buffer: StringBuffer = StringBuffer()

        // Joins every class id with commas and no trailing comma, e.g. three ids a, b, c give
        // a,b,c.
        for (i in 0 until Constans.CLASSS!!.size) {
            if (i == Constans.CLASSS!!.size - 1) {
                buffer.append(Constans.CLASSS!![i].clazzId)

            } else {
                buffer.append(Constans.CLASSS!![i].clazzId + ",")
            }
        }
        // With no classes the buffer stays empty and no request is sent.
        if (EmptyUtils.isNotEmpty(buffer.toString())) {
            mPresenter.queryResult(time, buffer.toString(), Constans.TEACHERSCHOOLID!!)
        }

    }

    override fun queryResultSuccess(list: List<StatisBean>) {
        this.list = list
        var classNum = 0
        var allClock = 0
        var notClock = 0
        var sickNum = 0
        var thingNum = 0
        // Results are paired with Constans.CLASSS by position, so the response must follow the
        // same order as the joined ids and hold no more entries than CLASSS.
        for (i in 0 until list.size) {
            list.get(i).className = Constans.CLASSS!![i].clazzName
            classNum = classNum + list.get(i).classTotal.toInt()
            notClock = notClock + list.get(i).noShowNum
            sickNum = sickNum + list.get(i).sickNum
            thingNum = thingNum + list.get(i).thingNum
            allClock = allClock + list.get(i).clockInNum
        }
        adapter.setList(list)
        statis_all.setText(allClock.toString())
        no_com_num.setText(notClock.toString())
        sick_num.setText(sickNum.toString())
        thing_num.setText(thingNum.toString())
        // The all-done icon shows only when every child clocked in and the total is above zero; a
        // zero total falls back to the detail layout.
        if (allClock == classNum) {
            if (classNum == 0) {
                all_com_ic.visibility = View.GONE
                other_L.visibility = View.VISIBLE
            } else {

                other_L.visibility = View.GONE
                all_com_ic.visibility = View.VISIBLE
            }
        } else {
            all_com_ic.visibility = View.GONE
            other_L.visibility = View.VISIBLE
        }
        // For example, 23 clocked in out of 30 gives 76.666…, formatted as 76.67 and passed on as
        // 76.67f.
        if (classNum > 0) {
            // Locale.US fixes the decimal separator as a dot, so toFloat can parse the formatted
            // string.
            val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))                //保留两位小数
            df.roundingMode = RoundingMode.HALF_UP        //四舍五入
            val format = df.format((allClock.toDouble() / classNum.toDouble()) * 100)
            progress_view.setProgress(format.toFloat())
        } else {
            progress_view.setProgress(0f)
        }
    }

    override fun onDestroy() {
        // Dismisses the popup before the activity is torn down so its window is not left showing.
        calendarPop?.dismiss()
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onMonthChange(year: Int, month: Int) {

    }

    override fun onYearChange(year: Int) {

    }
}
