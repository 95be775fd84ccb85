/*
 * Shows a school's recipes on a calendar screen that folds between a month view and a week view.
 * Loading starts in setUpData or onMonthChange: queryCalendarsData picks a date window, and
 * queryDataList fetches it through HttpMethod into allCld, a map keyed by "yyyy-MM-dd".
 * setSchemeCalendar then marks the days that have dishes, and setListData shows the selected day
 * either as one picture or as dishes grouped into meal sections. currentWeekCalendars holds the
 * first week seen; week titles and week scrolling are measured against it. Taps in onClick are
 * throttled to one per 500 ms.
 */
package com.solbero.jyb.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.CookBook
import com.solbero.jyb.model.bean.DishesTemp
import com.solbero.jyb.mvp.ui.adapter.CookBookNewAdapter
import com.solbero.jyb.mvp.ui.other.CookMenuPop
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import java.util.ArrayList
import java.util.LinkedHashMap

class CookBookNewActivity : com.solbero.jyb.base.BaseActivity(),
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener,
    CalendarView.OnMonthChangeListener,
    CalendarView.OnWeekChangeListener,
    CalendarView.OnViewChangeListener {

    /**
     * Date passed in the intent extra. When it is set, the screen opens on that date and the
     * calendar range is left open. When it is null, the range is limited to the months around
     * today.
     */
    private var dateTime:String? =null
    /**
     * Merge modes for queryDataList. IS_DAY replaces only the startTime entry, IS_WEEK adds every
     * returned entry, and IS_MONTH replaces the whole map. Only IS_MONTH is passed in this code.
     */
    val IS_DAY = 0x1
    val IS_WEEK = 0x2
    val IS_MONTH= 0x3
    /**
     * Recipes keyed by the "yyyy-MM-dd" strings built with getMonthStr and getDayStr. It stays
     * null until the first month response arrives.
     */
    private var allCld: MutableMap<String, CookBook>? = null
    private val adapter: CookBookNewAdapter by lazy {
        CookBookNewAdapter()
    }
    /**
     * One list instance reused for every day shown. setListData clears it, refills it and hands it
     * to the adapter.
     */
    private val mapZWFood: MutableList<CookBook> = ArrayList()
    private var isMonthView = true // 当前为月日历
    /**
     * The second argument is this activity, whose onClick handles the pop_cook_share and
     * pop_cook_cancel taps.
     */
    private val popMenu: CookMenuPop by lazy {
        CookMenuPop(this, this)
    }

    /**
     * Created in setUpData, so it is non-null by the time a share tap can arrive.
     */
    private var sharePop: SharePop? = null

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setLayoutID(): Int {
        return R.layout.act_cook_book_new
    }

    // 点击时间不能频繁过快，500ms后才可以继续点击
    private var mExitTime: Long = 0

    override fun initTitle() {
hideTitleView()
    }

    /**
     * dateTime is read before deciding on setRange, so a passed-in date outside the one-month
     * window can still be reached.
     */
    override fun initView() {
        dateTime =intent.getStringExtra("dateTime")
        setImmerseTitle(findViewById<ConstraintLayout>(R.id.cook_book_root))
        if(dateTime ==null){
            setRange()
        }
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnWeekChangeListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnViewChangeListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_menu).setOnClickListener(this)
        setBtnListener(true)

    }

    /**
     * Passing false removes both week arrow listeners; this code only ever passes true.
     */
    private fun setBtnListener(isSet:Boolean){
        findViewById<ImageView>(R.id.last_week).setOnClickListener(if(isSet) this else null)
        findViewById<ImageView>(R.id.next_week).setOnClickListener(if(isSet) this else null)
    }

    override fun getData() {
    }
    /**
     * Limits selection to the previous month through the next month, starting on day 1 and passing
     * -1 as the end day. Example: current month 12 of 2023 gives 2023-11 to 2024-01; current month
     * 1 of 2024 gives 2023-12 to 2024-02.
     */
    private fun  setRange(){
        val calendarView = findViewById<CalendarView>(R.id.calendarView)
        val minY = if (calendarView.curMonth == 1) calendarView.curYear - 1 else calendarView.curYear
        val minM = if (calendarView.curMonth == 1) 12 else calendarView.curMonth - 1
        val maxY = if (calendarView.curMonth == 12) calendarView.curYear + 1 else calendarView.curYear
        val maxM = if (calendarView.curMonth == 12) 1 else calendarView.curMonth + 1
        calendarView.setRange(minY, minM, 1, maxY, maxM, -1)
    }
    /**
     * numCount is preset to 1 so the numCount == 1 branch in onCalendarSelect does not replace
     * currentWeekCalendars. That field is captured here before scrolling away from the current
     * week.
     */
    override fun setUpData() {
        sharePop = SharePop(this,this)
        findViewById<RecyclerView>(R.id.cook_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cook_recycler).adapter = adapter
        setEmptyView()
        if(dateTime !=null){
            numCount =1;
            currentWeekCalendars = findViewById<CalendarView>(R.id.calendarView).currentWeekCalendars
            // Expects dateTime to hold the year at characters 0-3, the month at 5-6 and the day at
            // 8-9. For example, "2024-03-05" gives 2024, 3, 5. Shorter or non-numeric text throws.
            findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(dateTime!!.substring(0, 4).toInt(), dateTime!!.substring(5, 7).toInt(), dateTime!!.substring(8, 10).toInt())
            // refreshDate uses its default of true, so the list is filled for the selected day
            // once the response arrives.
            queryCalendarsData(dateTime!!.substring(0,4).toInt(),dateTime!!.substring(5,7).toInt())
        }else{
            findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
        }
    }
    /**
     * The inflated view has no parent; the adapter shows it when its list is empty.
     */
    private fun  setEmptyView(){
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,null)
        adapter.setEmptyView(emptyView)

    }

    /**
     * Counts selection callbacks. Only the first one matters, because it captures
     * currentWeekCalendars.
     */
    private var numCount = 0
    /**
     * Builds the same zero-padded key that allCld uses. For example, year 2024, month 3, day 5
     * gives "2024-03-05". The !! throws if the callback passes null.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        numCount++
        setListData(calendar!!.year.toString() + "-" + getMonthStr(calendar.month) + "-" + getDayStr(calendar.day))
        if(numCount ==1){
            currentWeekCalendars = findViewById<CalendarView>(R.id.calendarView).currentWeekCalendars
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onYearChange(year: Int) {


    }

    override fun refreshData() {

    }

    /**
     * The list is refreshed after loading only when the selected day lies in the new month. A page
     * change that leaves the selection in another month redraws only the marks.
     */
    override fun onMonthChange(year: Int, month: Int) {
        findViewById<TextView>(R.id.title_time).text = "${month}月"
        queryCalendarsData(year,month,findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month == month);
    }

    /**
     * When the new week is the stored current week, the calendar jumps to today. When it starts
     * before the range minimum, it scrolls to the minimum day. Otherwise it selects the week's
     * first day, which triggers onCalendarSelect. It then needs currentWeekCalendars to be
     * initialised, or the lateinit access throws.
     */
    override fun onWeekChange(weekCalendars: List<Calendar>?) {

        val beforeWeekCalendar = weekCalendars!!.first()
        if (beforeWeekCalendar!!.timeInMillis.equals(currentWeekCalendars.first()!!.timeInMillis)) {
            findViewById<CalendarView>(R.id.calendarView).scrollToCurrent(true) // 切换回本周是，定位到当前日期
        } else if (beforeWeekCalendar!!.timeInMillis < findViewById<CalendarView>(R.id.calendarView).minRangeCalendar.timeInMillis) {
            // 超出可选范围时定位到范围内的第一天
            val minRangeCalendar = findViewById<CalendarView>(R.id.calendarView).minRangeCalendar
            setScrollToCurrent(minRangeCalendar.year,minRangeCalendar.month,minRangeCalendar.day)
        } else {
            setScrollToCurrent(beforeWeekCalendar!!.year,beforeWeekCalendar.month,beforeWeekCalendar.day)
        }
        setMonthTitle(weekCalendars)

    }

    /**
     * The month view shows "<month>月" and hides groupIds. The week view shows the group, scrolls
     * back to the selected day and titles the week.
     */
    override fun onViewChange(isMonthView: Boolean) {
        this.isMonthView = isMonthView // 在每次收缩和展开的时候会调用
        if (isMonthView) {//月日历展示
            findViewById<TextView>(R.id.title_time).text = "${findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month}月"
            findViewById<Group>(R.id.groupIds).visibility =View.GONE
        } else {//正在展现周日历
            findViewById<Group>(R.id.groupIds).visibility =View.VISIBLE
            val calendar = findViewById<CalendarView>(R.id.calendarView).selectedCalendar
            setScrollToCurrent(calendar.year,calendar.month,calendar.day)
            var nowDate = findViewById<CalendarView>(R.id.calendarView).currentWeekCalendars
            setMonthTitle(nowDate)

        }
    }

    private fun setScrollToCurrent(year:Int,month:Int,day:Int){
        findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year,month,day)
    }
    /**
     * differ is the day distance from the stored current week. -7, 0 and 7 get fixed labels; any
     * other value shows the week's span, for example "3.4-3.10". isNowAndNextWeek is true for any
     * differ above -7.
     */
    private fun setMonthTitle(weekCalendars: List<Calendar>){
        var firstDate = weekCalendars.first()
        var lastDate = weekCalendars.last()
        var differ = getDifferNum(weekCalendars)
        var titleStr = when(differ){
            -7->{
                "上周"
            }
            0->{
                "本周"
            }
            7->{
                "下周"
            }
            else->{
                "${firstDate.month}.${firstDate.day}-${lastDate.month}.${lastDate.day}"
            }
        }
        findViewById<TextView>(R.id.title_time).text = titleStr
        isNowAndNextWeek =differ >-7
    }
    /**
     * Both weeks are compared by their first day using Calendar.differ. setMonthTitle treats -7 as
     * the previous week and 7 as the next.
     */
    fun getDifferNum(weekCalendars:List<Calendar>):Int{
        val beforeWeekCalendar = weekCalendars.first()
        val currentWeekCalendar = currentWeekCalendars.first()
        return beforeWeekCalendar.differ(currentWeekCalendar)
    }
    /**
     * 获取后台返回的当前月的前一个月后个月的食谱数据
     * */
    private fun queryCalendarsData(nowY:Int,nowM:Int,refreshDate: Boolean= true){

        // The window runs from the 22nd of the previous month to the 6th of the next, so days of
        // the neighbouring months near the edges also get data. Example: 2024-1 gives "2023-12-22"
        // to "2024-02-06", and 2023-12 gives "2023-11-22" to "2024-01-06".
        val nextY = if (nowM == 12) nowY + 1 else nowY
        val nextM =if (nowM == 12) 1 else nowM + 1
        val lastY =  if (nowM == 1) nowY -1  else nowY
        val lastM =  if (nowM == 1) 12  else nowM - 1

        val startDate = "${lastY}-${getMonthStr(lastM)}-22"
        val endDate = "${nextY}-${getMonthStr(nextM)}-06"
        // schoolId is null when no school is chosen, and it is passed on unchanged.
        var shoolId = Constans.CHOOSEBB?.schoolId
        queryDataList(shoolId,startDate,endDate,isOnDay = IS_MONTH,refreshDate)
    }

    /**
     * 请求startTime到endTime之间的食谱，isOnDay决定结果如何并入已有数据
     * */
    private fun queryDataList(scoolId:String? ,startTime:String ,endTime:String,isOnDay: Int =IS_MONTH,refreshDate:Boolean = true) {
        // On each response allCld is updated first, because setSchemeCalendar and setListData both
        // read it afterwards.
        HttpMethod.getInstance().queryCalendarDatas(
            scoolId, startTime ,endTime,
            ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Map<String, CookBook>> {
                override fun next(t: Map<String, CookBook>?) {
                    if(isOnDay == IS_DAY){
                        // Throws if the response lacks the startTime key. IS_DAY and IS_WEEK leave
                        // the map untouched while allCld is still null.
                        allCld?.put(startTime,t!!.get(startTime)!!)
                    }else if(isOnDay == IS_WEEK){
                        t?.let { result ->
                            result.forEach {
                                allCld?.put(it.key,result.get(it.key)!!)
                            }
                        }

                    }else{
                        // A null response turns allCld into null, which clears every mark and the
                        // list.
                        allCld = t?.toMutableMap();
                    }
                    setSchemeCalendar()
                    if(refreshDate){
                        val year = findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year
                        val month = getMonthStr(findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month)
                        val day = getDayStr(findViewById<CalendarView>(R.id.calendarView).selectedCalendar.day)
                        // The selected day is read again here, so the list follows whatever is
                        // selected when the response lands.
                        setListData("$year-$month-$day")
                    }

                }

                // Failures are ignored, so allCld, the marks and the list keep their previous
                // content.
                override fun getErr(i: Int) {
                }

            })
        )
    }

    /**
     * 设置日历中有记录的日期
     * */
    fun setSchemeCalendar() {
        // Rebuilt from scratch on every call: only days whose dishes are non-empty are kept, keyed
        // by Calendar.toString(). setSchemeDate then replaces all previous marks. Every key must
        // split on "-" into three numbers, or toInt throws.
        val map: MutableMap<String, Calendar> = LinkedHashMap()
        allCld?.let {
            it.forEach {
                val date = it.key.split("-");
                if (EmptyUtils.isNotEmpty(it.value.dishes)) {
                    map[getSchemeCalendar(
                        date[0].toInt(), date[1].toInt(),
                        date[2].toInt()
                    ).toString()] =
                        getSchemeCalendar(
                            date[0].toInt(), date[1].toInt(),
                            date[2].toInt()
                        )
                }
            }
        }
        findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map);
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        // Every marked day gets the same fixed colour.
        calendar.schemeColor = Color.parseColor("#3BF7B1")
        return calendar
    }

    /**
     * 设置日期对应的食谱内容展示到列表
     * */
    fun setListData(date: String) {
        // Two display modes exist. When recipesType is "2", the first dish's picture is shown.
        // Otherwise the day's dishes are grouped into meal sections for the adapter.
        mapZWFood.clear()
        var cbb = allCld?.get(date)
        if(cbb?.recipesType == "2"){//展示图片模式
            findViewById<LinearLayout>(R.id.image_cook_L).visibility =View.VISIBLE
            findViewById<RecyclerView>(R.id.cook_recycler).visibility =View.GONE
            var cb = allCld!!.get(date)
            var picUrl: String? = null
            if(cb?.dishes!=null ){
                // With no dishes picUrl stays null, and that null is handed to the image loader.
                // The adapter is not touched in this mode.
                picUrl = cb!!.dishes!!.firstOrNull()?.dishesImgUrl
            }
            GlideUtil.getInstance().loadImageCenterCrop(this,picUrl,findViewById<ShapeableImageView>(R.id.image_cook))
        }else{
            findViewById<LinearLayout>(R.id.image_cook_L).visibility =View.GONE
            findViewById<RecyclerView>(R.id.cook_recycler).visibility =View.VISIBLE

            // When allCld is null or empty, mapZWFood stays cleared, so the adapter receives an
            // empty list and shows the empty view.
            if (EmptyUtils.isNotEmpty(allCld)) {
                var maplZAO: MutableList<DishesTemp> = ArrayList()
                var maplWU: MutableList<DishesTemp> = ArrayList()
                var maplJIA: MutableList<DishesTemp> = ArrayList()
                var maplWAN: MutableList<DishesTemp> = ArrayList()
                var maplYE: MutableList<DishesTemp> = ArrayList()
                var zwList = allCld!!.get(date)?.dishes
                if (zwList != null) {
                    // Dishes are sorted into five buckets by dishesType, keeping their incoming
                    // order within each bucket. Any other type is dropped.
                    for (i in zwList.indices) {
                        var map = zwList.get(i)
                        if ("ZAOCAN".equals(map.dishesType)) {
                            maplZAO.add(map)
                        } else if ("WUCAN".equals(map.dishesType)) {
                            maplWU.add(map)
                        } else if ("JIACAN".equals(map.dishesType)) {
                            maplJIA.add(map)
                        } else if ("WANCAN".equals(map.dishesType)) {
                            maplWAN.add(map)
                        } else if ("YEXIAO".equals(map.dishesType)) {
                            maplYE.add(map)
                        }
                    }
                }

                // Sections are added in a fixed order regardless of response order. An empty
                // bucket produces no section.
                if (EmptyUtils.isNotEmpty(maplZAO)) {
                    var cb = CookBook()
                    cb.remark = "早餐"
                    cb.dishesTemp = maplZAO
                    mapZWFood.add(cb)
                }
                if (EmptyUtils.isNotEmpty(maplWU)) {
                    var cb = CookBook()
                    cb.remark = "午餐"
                    cb.dishesTemp = maplWU
                    mapZWFood.add(cb)
                }
                if (EmptyUtils.isNotEmpty(maplJIA)) {
                    var cb = CookBook()
                    cb.remark = "加餐"
                    cb.dishesTemp = maplJIA
                    mapZWFood.add(cb)
                }
                if (EmptyUtils.isNotEmpty(maplWAN)) {
                    var cb = CookBook()
                    cb.remark = "晚餐"
                    cb.dishesTemp = maplWAN
                    mapZWFood.add(cb)
                }
                if (EmptyUtils.isNotEmpty(maplYE)) {
                    var cb = CookBook()
                    cb.remark = "夜宵"
                    cb.dishesTemp = maplYE
                    mapZWFood.add(cb)
                }
            }

            adapter.setList(mapZWFood)
        }

    }

    /*
 * 日期小于10，在左侧补0*/
    fun getDayStr(day: Int): String {
        // Pads with a leading zero, so 5 gives "05" and 12 gives "12".
        return if (day < 10) "0$day" else day.toString()
    }

    /**
     * Same padding for months, so 3 gives "03" and that part of the key matches the server keys.
     */
    fun getMonthStr(month: Int): String {
        return if (month < 10) "0$month" else month.toString()
    }
    /**
     * 获取当前选中日期对应的食谱
     * */
    private fun findSelectDate(): CookBook? {
        // Builds the same key as setListData and returns null when the selected day has no data.
        val year = findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year
        val month = getMonthStr(findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month)
        val day = getDayStr(findViewById<CalendarView>(R.id.calendarView).selectedCalendar.day)
        return allCld?.get("$year-$month-$day")
    }
    /**
     * Set in setUpData or on the first selection. onWeekChange and getDifferNum read it, and both
     * fail if neither has run.
     */
    lateinit var currentWeekCalendars : List<com.haibin.calendarview.Calendar>
    /**
     * Written only by setMonthTitle.
     */
    private var isNowAndNextWeek:Boolean =false
    /**
     * super.onClick runs before the throttle. A tap within 500 ms of the last accepted one is
     * skipped; for example, taps at 1000 and 1300 ms let only the first through. mExitTime starts
     * at 0, so the first tap always passes.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (System.currentTimeMillis() - mExitTime > 500) {
            mExitTime = System.currentTimeMillis()
            when (v.id) {
                R.id.title_menu -> { // 调出弹框
                    // Passes whether the selected day has a non-empty shareUrl, then shows the
                    // menu at the bottom of the root.
                    popMenu.setHideShare(EmptyUtils.isNotEmpty(findSelectDate()?.shareUrl))
                    popMenu.showAtLocation(findViewById<ConstraintLayout>(R.id.cook_book_root), Gravity.BOTTOM, 0, 0)
                }
                R.id.image_back->{
                    finish()
                }
                R.id.last_week->{
                    // The resulting week change comes back through onWeekChange, which sets the
                    // selection and the title.
                    findViewById<CalendarView>(R.id.calendarView).scrollToPre(true)
                }
                R.id.next_week->{
                    findViewById<CalendarView>(R.id.calendarView).scrollToNext(true)
                }
                R.id.pop_cook_share -> { // 分享
                    // Falls back to a fixed name when no school name is set. The URL, image and id
                    // all come from the currently selected day.
                    var curName = Constans.CHOOSEBB?.schoolName
                    sharePop?.setShareInfo(
                        curName,
                        (if(EmptyUtils.isEmpty(curName)) "示例园所" else curName)+"邀您关注宝宝食谱",
                        findSelectDate()?.shareUrl,findSelectDate()?.shareImg
                        ,findSelectDate()?.id,Constans.RECIPES)
                    sharePop!!.showAtLocation(findViewById<ConstraintLayout>(R.id.cook_book_root), Gravity.BOTTOM, 0, 0)
                    // The menu is closed after the share sheet opens.
                    popMenu.dismiss()
                }
                R.id.pop_cook_cancel -> {
                    popMenu.dismiss()

                }
                else -> {

                }
            }



        }
    }


}
