/*
 * Backs the school-car page. queryDataRecord fetches car records for a date range and groups them
 * by day into allCld, which setSchemeCalendar then turns into coloured marks on a CalendarView.
 * queryCarRecordDetail loads one day's location points into mapLocations. Separately, the caller
 * fills locations, and setTrace draws them as an animated line on a BaiduMap, while removeTrace
 * empties that list and takes the line off the map.
 */
package com.solbero.jyb.view.activity.schoolCar.viewModel

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.track.TraceOptions
import com.baidu.mapapi.map.track.TraceOverlay
import com.baidu.mapapi.model.LatLng
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.CarRecord
import com.solbero.jyb.model.bean.MapInfo
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class SchoolCarVM : ViewModel() {

    /**
     * Increases on every successful response, including one with a null list, before the list is
     * read.
     */
    var queryMonthDataNum = 0   // 已查询月份日历数据的次数

    // 设备到校情况（根据月份查询）
    var allCld = MutableLiveData<MutableMap<String, List<CarRecord>>>(mutableMapOf())

    /** *---------某一天或时间段内的到校情况 --------------------------------------------------------------------------------* */
    var mapLocations = MutableLiveData<ArrayList<MapInfo>>(arrayListOf())

    // 该天轨迹列表（根据定位点计算出的轨迹）
    var locations: ArrayList<LatLng> = arrayListOf()
    /**
     * Holds the overlay added most recently by setTrace, so removeTrace can clear it.
     */
    private var mTraceOverlay: TraceOverlay? = null

    /**
     * 从最上层开始遍历子View, 查找坐标所在的子View
     * @param x view坐标
     * @param y view坐标
     * @param v 父ViewGroup
     */
    fun findTopChildUnder(x: Int, y: Int, v: ViewGroup): View? {
        // Loops from the last child downward because later children are drawn on top, so the
        // topmost hit wins. Right and bottom edges are exclusive, and x and y must be in the
        // parent's coordinate space. The method returns null when no child contains the point.
        for (i in v.childCount - 1 downTo 0) {
            val child = v.getChildAt(i)
            if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) {
                return child
            }
        }
        return null
    }

    /**
     * 获取天
     */
    fun getDayStr(day: Int) = if (day < 10) "0$day" else day.toString()

    /**
     * 获取月
     */
    fun getMonthStr(month: Int) = if (month < 10) "0$month" else month.toString()

    /**
     * 查询设备到校日期
     * @param startTime String
     * @param endTime String
     */
    fun queryDataRecord(activity: Activity, startTime: String, endTime: String, schoolId: String?, studentId: String?) {
        HttpMethod.getInstance().queryCarDataRecord(startTime, endTime, schoolId, studentId,
                ProgressSubscriber(activity, true, object : SubscriberOnNextListenter<List<CarRecord>> {
                    override fun next(t: List<CarRecord>?) {
                        // Counted even when t is null.
                        queryMonthDataNum++
                        t?.let {
                            var tempDay = ""
                            for (l in it) {
                                // The first 10 characters of createTime become the day key;
                                // setSchemeCalendar later splits it on "-" into year, month and
                                // day. A createTime shorter than 10 characters throws here.
                                val temp = l.createTime.substring(0, 10)
                                // tempDay only skips re-grouping a day whose records sit next to
                                // each other. If a day's records are scattered, that day is
                                // grouped again and put replaces its entry with an equal list.
                                if (tempDay != temp) {
                                    val array = arrayListOf<CarRecord>()
                                    for (d in it) {
                                        val compare = d.createTime.substring(0, 10)
                                        if (temp == compare) {
                                            array.add(d)
                                        }
                                    }
                                    // Entries are added to the existing map, so days from earlier
                                    // queries stay, and a day that is fetched again is replaced.
                                    allCld.value?.put(temp, array)
                                    tempDay = temp
                                }
                            }
                        }
                        // Posts the same map instance so observers are notified, even when t was
                        // null.
                        allCld.postValue(allCld.value)
                    }

                    // Errors are ignored, so allCld and queryMonthDataNum stay as they were.
                    override fun getErr(errCode: Int) {
                    }
                }))
    }

    /**
     * 标记有数据的那天
     */
    fun setSchemeCalendar(calendarView: CalendarView) {
        val map = mutableMapOf<String, Calendar>()
        allCld.value?.forEach {
            // Each key must split into three integer parts, or toInt throws.
            val date = it.key.split("-").toTypedArray()
            // The key is the Calendar's own toString. Because every list built by queryDataRecord
            // holds at least the record that started it, these days always get the non-empty
            // colour.
            map[getSchemeCalendar(date[0].toInt(), date[1].toInt(), date[2].toInt(), EmptyUtils.isNotEmpty(it.value)).toString()] = getSchemeCalendar(date[0].toInt(), date[1].toInt(), date[2].toInt(), EmptyUtils.isNotEmpty(it.value))
        }
        // Replaces the whole set of marked days on the view with this map.
        calendarView.setSchemeDate(map)
    }

    /**
     * @param year           年
     * @param month          月
     * @param day            日
     * @param hasSchemeValue scheme (标记数据)
     * @return 设置标记的数据
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, hasSchemeValue: Boolean): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = Color.parseColor(if (hasSchemeValue) "#56C0F7" else "#F2647E")//用颜色来区分是否有数据
        return calendar
    }

    /**
     * 获取某一天的到校详情(定位点详情)
     */
    fun queryCarRecordDetail(act: Activity, startTime: String, endTime: String, pid: String, schoolId: String?, studentId: String?) {
        HttpMethod.getInstance().queryCarRecordDetail(startTime, endTime, pid, schoolId, studentId,
                ProgressSubscriber(act, true, object : SubscriberOnNextListenter<ArrayList<MapInfo>> {
                    override fun next(t: ArrayList<MapInfo>?) {
                        // Uses setValue, which LiveData allows only on the main thread; a null
                        // response stores null.
                        mapLocations.value = t
                    }

                    override fun getErr(errCode: Int) {
                    }
                }))
    }

    /**
     * 绘制轨迹
     */
    fun setTrace(ctx: Context, mBaiduMap: BaiduMap) {
        // A trace needs at least two points; with fewer, the method returns before the overlay or
        // the map is touched.
        if (locations.size < 2) {
            return
        }
        //设置轨迹线的属性
        val traceOptions = TraceOptions()
        // Draws the line over 500 ms at a linear speed.
        traceOptions.animationTime(500)
        traceOptions.animate(true)
        traceOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear)
        traceOptions.color(ContextCompat.getColor(ctx, R.color.common_blue))
        traceOptions.width(8)
        traceOptions.points(locations)
        //初始化轨迹线覆盖物
        mTraceOverlay = mBaiduMap.addTraceOverlay(traceOptions, null)
        // Moves the camera so the bounds of the whole trace fit in view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(mTraceOverlay?.latLngBounds)) //地图视野适配轨迹范围

    }

    /**
     * 清除轨迹
     */
    fun removeTrace() {
        // Emptying the points means a later setTrace draws nothing until the caller adds new
        // locations.
        locations.clear()
        if (mTraceOverlay != null) {
            mTraceOverlay?.clear()
            mTraceOverlay?.remove()
        }
    }


}
