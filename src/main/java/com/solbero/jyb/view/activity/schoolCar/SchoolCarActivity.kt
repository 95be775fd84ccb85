/*
 * A screen for a student's school-bus ride records, built from a week/month calendar, a
 * horizontally paged list of trips for the chosen day, and a Baidu map for the trip on screen. A
 * month change calls queryCalendarsData, and each allCld update marks the calendar. Selecting a
 * day looks up allCld by a year-month-day string and fills the adapter. curPage then clears the
 * map and asks SchoolCarVM for that trip's detail, and the mapLocations observer draws markers, a
 * circle and the trace. The map view's lifecycle is forwarded from onResume, onPause and
 * onDestroy.
 */
package com.solbero.jyb.view.activity.schoolCar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.common.BaiduMapSDKException
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleHoleOptions
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActSchoolCarBinding
import com.solbero.jyb.listener.OnViewPagerListener
import com.solbero.jyb.mvp.ui.activity.ImagePreviewActivity
import com.solbero.jyb.mvp.ui.view.ViewPagerLayoutManager
import com.solbero.jyb.util.GlideUtils
import com.solbero.jyb.view.activity.schoolCar.adapter.StudentRouteAdapter
import com.solbero.jyb.view.activity.schoolCar.viewModel.SchoolCarVM
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class SchoolCarActivity : BaseAct<ActSchoolCarBinding>(),
	CalendarView.OnCalendarSelectListener,
	CalendarView.OnMonthChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener,
	OnViewPagerListener, OnItemClickListener {
	private lateinit var mBaiduMap: BaiduMap
	/**
	 * Counts onCalendarSelect calls; only the first call fills currentWeekCalendars, which
	 * onWeekChange and getDifferNum read as the reference week, so they must not run before a day
	 * has been selected.
	 */
	private var numCount = 0
	private var viewPagerLayoutManager: ViewPagerLayoutManager? = null
	lateinit var currentWeekCalendars: List<Calendar>
	private val carVM by lazy { ViewModelProvider(this)[SchoolCarVM::class.java] }
	private val adapter by lazy { StudentRouteAdapter() }
	/**
	 * curPos and lastSelectDate let curPage skip repeated requests for the page already shown; -1
	 * means no page has been loaded yet.
	 */
	private var curPos = -1
	private var lastSelectDate = ""
	override fun initTitle() {
		hideTitleView()
	}

	override fun getRetunData(savedInstanceState: Bundle?): Boolean {
		return true
	}

	override fun getData() {
	}

	companion object {
		/**
		 * The privacy flag is set before initialize. If initialize throws BaiduMapSDKException,
		 * the activity is not started and the exception is only printed.
		 */
		fun actionIntent(act: Activity) {
			SDKInitializer.setAgreePrivacy(act.applicationContext, true)
			try {
				SDKInitializer.initialize(act.applicationContext)
				act.startActivity(Intent(act, SchoolCarActivity::class.java))
			} catch (e: BaiduMapSDKException) {
				e.printStackTrace()
			}
		}
	}

	override fun setLayoutID(): ActSchoolCarBinding {
		return ActSchoolCarBinding.inflate(inflater)
	}

	override fun initView() {
		setImmerseTitle(bd.root)
		setRange()
		bd.calendarView.setOnCalendarSelectListener(this)
		bd.calendarView.setOnMonthChangeListener(this)
		bd.calendarView.setOnWeekChangeListener(this)
		bd.calendarView.setOnViewChangeListener(this)
		bd.imageBack.setOnClickListener(this)
		bd.lastWeek.setOnClickListener(this)
		bd.nextWeek.setOnClickListener(this)
		setBtnListener(true)
		bd.emptyView.notData.setImageResource(R.mipmap.ic_no_car_record)
		bd.emptyView.tvEmptyTip.text = "没有乘车记录"
		viewPagerLayoutManager =
			ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL)
		bd.statusRecycler.layoutManager = viewPagerLayoutManager
		bd.statusRecycler.adapter = adapter
		viewPagerLayoutManager!!.setOnViewPagerListener(this)
		adapter.addChildClickViewIds(R.id.student_images)
		// Opens the preview at index 0 with the tapped record's picture list, which must be an
		// ArrayList for the cast to succeed.
		adapter.setOnItemChildClickListener { _, view, position ->
			if (view.id == R.id.student_images) {
				val intent = Intent(this, ImagePreviewActivity::class.java)
				intent.putExtra("position", 0);
				intent.putStringArrayListExtra(
					"images",
					adapter.data[position].picture as ArrayList<String>
				);
				startActivity(intent);
			}
		}
		adapter.setOnItemClickListener(this)
		mBaiduMap = bd.map.map
		// After every allCld update the calendar marks are redrawn; the view scrolls to today only
		// while queryMonthDataNum equals 1.
		carVM.allCld.observe(this) {
			//点标记日历
			carVM.setSchemeCalendar(bd.calendarView)
			if (carVM.queryMonthDataNum == 1) {
				bd.calendarView.scrollToCurrent()
			}
		}
		carVM.mapLocations.observe(this) { data ->
			if (data != null) {
				// The list is walked reversed, so index 0 is the last element of data and gets the
				// blue 上车 label, while the final index (the first original element) gets the red
				// 下车 label, the circle and the camera move. Every point is added to
				// carVM.locations before setTrace draws the route. With a single point only the
				// index-0 branch runs.
				data.reversed().forEachIndexed { index, mapLocButBean ->
					val latLngSchool = LatLng(mapLocButBean.latitude, mapLocButBean.longitude)
					carVM.locations.add(latLngSchool)
					if (index == 0) {
						val option: OverlayOptions = MarkerOptions().position(latLngSchool)
							.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_blue))
							.clickable(true)
						mBaiduMap.addOverlay(option)
						val v = LayoutInflater.from(this).inflate(R.layout.layout_marker, null)
						val name: TextView = v.findViewById(R.id.student_name)
						val img: ImageView = v.findViewById(R.id.student_image)
						val location: ImageView = v.findViewById(R.id.image_location)
						// Takes characters 11 to 15, so a createTime shaped like "YYYY-MM-DD
						// HH:MM:SS" yields "HH:MM"; a shorter string throws.
						val time = mapLocButBean.createTime.substring(11, 16)
						name.text = "上车 $time"
						name.setBackgroundResource(R.drawable.shape_l0_r100_blue)
						location.setImageResource(R.mipmap.ic_student_location_blue)
						GlideUtils.loadImageSetErrImage(img, mapLocButBean.headerImg, R.mipmap.ic_bb)
						// The -12 y offset shifts the label window relative to the point.
						val mInfoWindow = InfoWindow(v, latLngSchool, -12)
						mBaiduMap.showInfoWindow(mInfoWindow, false)
					} else if (index == data.size - 1) {
						// The drop-off point gets a ring: a 100 m tinted circle plus a 25 m inner
						// circle, drawn by initCircle.
						initCircle(
							latLngSchool,
							ContextCompat.getColor(this@SchoolCarActivity, R.color.ff9900_20),
							ContextCompat.getColor(this@SchoolCarActivity, R.color.ff9900)
						)
						val v = inflater.inflate(R.layout.layout_marker, null)
						val name: TextView = v.findViewById(R.id.student_name)
						val img: ImageView = v.findViewById(R.id.student_image)
						val location: ImageView = v.findViewById(R.id.image_location)
						val time = mapLocButBean.createTime.substring(11, 16)
						name.text = "下车 $time"
						name.setBackgroundResource(R.drawable.shape_l0_r100_red)
						location.setImageResource(R.mipmap.ic_student_location_red)
						GlideUtils.loadImageSetErrImage(img, mapLocButBean.headerImg, R.mipmap.ic_bb)
						val mInfoWindow = InfoWindow(v, latLngSchool, -12)
						mBaiduMap.showInfoWindow(mInfoWindow, false)
						val update = MapStatusUpdateFactory.newLatLng(latLngSchool)
						mBaiduMap.animateMapStatus(update)
					}
				}
			}
			carVM.setTrace(this@SchoolCarActivity, mBaiduMap)
		}
	}

	/**
	 * Draws a 100 m circle with a 25 m hole cut out, then a transparent 25 m circle with a thicker
	 * stroke on top, so only the band between 25 m and 100 m is filled.
	 */
	private fun initCircle(
		latLngSchool: LatLng,
		fillColor: Int,
		strokeColor: Int
	) {
		val outOption: OverlayOptions = CircleOptions()
			.fillColor(fillColor)
			.center(latLngSchool)
			.stroke(Stroke(1, strokeColor))
			.radius(100)//单位米
		val inOption: OverlayOptions = CircleOptions()
			.fillColor(ContextCompat.getColor(this, R.color.common_transparent))
			.center(latLngSchool)
			.stroke(Stroke(2, strokeColor))
			.radius(25)
		val outCircle = mBaiduMap.addOverlay(outOption) as Circle
		outCircle.setHoleOption(CircleHoleOptions().center(latLngSchool).radius(25))
		mBaiduMap.addOverlay(inOption)
	}

	private fun setBtnListener(b: Boolean) {
		bd.lastWeek.setOnClickListener(if (b) this else null)
		bd.nextWeek.setOnClickListener(if (b) this else null)
	}


	override fun onResume() {
		bd.map.onResume()
		super.onResume()
		// Zoom is reset to 15 on every resume, including returning from the image preview.
		val builder = MapStatus.Builder()
		builder.zoom(15.0f)
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
	}

	override fun onPause() {
		bd.map.onPause()
		super.onPause()
	}

	/**
	 * Limits the calendar to the month before through the month after the current one. For current
	 * month 1 of year Y the range runs from Y-1 month 12 day 1 to Y month 2; for month 12 the
	 * range ends in Y+1 month 1.
	 */
	private fun setRange() {

		val minY = if (bd.calendarView.curMonth == 1) {
			bd.calendarView.curYear - 1
		} else {
			bd.calendarView.curYear
		}

		val minM = if (bd.calendarView.curMonth == 1) {
			12
		} else bd.calendarView.curMonth - 1

		val maxY = if (bd.calendarView.curMonth == 12) {
			bd.calendarView.curYear + 1
		} else {
			bd.calendarView.curYear
		}

		val maxM = if (bd.calendarView.curMonth == 12) {
			1
		} else bd.calendarView.curMonth + 1

		bd.calendarView.setRange(minY, minM, 1, maxY, maxM, -1)
	}

	override fun setUpData() {
		bd.calendarView.scrollToCurrent()
	}

	override fun refreshData() {
	}

	override fun onCalendarOutOfRange(calendar: Calendar?) {
	}

	override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
		numCount++
		val date = calendar!!.year.toString() + "-" + carVM.getMonthStr(calendar.month) +
				"-" + carVM.getDayStr(calendar.day)
		setDetailAdapter(date)
		if (numCount == 1) {
			currentWeekCalendars = bd.calendarView.currentWeekCalendars
		}
	}

	/**
	 * Clears the map and trace, loads the day's records, and shows either the empty view or the
	 * map. A non-empty day calls curPage with the date, so page 0 is reloaded even when curPos is
	 * already 0.
	 */
	private fun setDetailAdapter(date: String) {
		mBaiduMap.clear()
		carVM.removeTrace()
		adapter.setList(carVM.allCld.value?.get(date))
		bd.emptyView.layoutEmptyRoomMain
			.setVisibility(if (EmptyUtils.isEmpty(carVM.allCld.value?.get(date))) View.VISIBLE else View.GONE)
		bd.map.setVisibility(if (!EmptyUtils.isEmpty(carVM.allCld.value?.get(date))) View.VISIBLE else View.GONE)
		if (EmptyUtils.isEmpty(carVM.allCld.value?.get(date))) {
			return
		}
		curPage(0, date)
	}

	/**
	 * Each visible month triggers a new record query covering that month's grid.
	 */
	override fun onMonthChange(year: Int, month: Int) {
		bd.titleTime.setText("$month" + "月")
		queryCalendarsData(
			year, month,
			bd.calendarView.selectedCalendar.month == month
		)
	}

	/**
	 * Keeps the selection in the shown week. Returning to the reference week selects today; a week
	 * starting before the range minimum selects the minimum day; any other week selects its first
	 * day. The title is updated afterwards.
	 */
	override fun onWeekChange(weekCalendars: MutableList<Calendar>) {
		val latSelected = weekCalendars.first()
		//滑到第一项时,且为本周
		if (latSelected.timeInMillis == currentWeekCalendars.first().timeInMillis) {
			bd.calendarView.scrollToCurrent(true)
		} else if (latSelected.timeInMillis < bd.calendarView.minRangeCalendar.timeInMillis) {
			setScrollToCurrent(
				bd.calendarView.minRangeCalendar.year,
				bd.calendarView.minRangeCalendar.month,
				bd.calendarView.minRangeCalendar.day
			)
		} else {
			setScrollToCurrent(latSelected.year, latSelected.month, latSelected.day)
		}
		setMonthTitle(weekCalendars)
	}


	/**
	 * In month view the title is the selected month and the week buttons are hidden. In week view
	 * the selected day is reselected and the title is set from the visible week.
	 */
	override fun onViewChange(isMonthView: Boolean) {
		this.isMonthView = isMonthView
		if (isMonthView) {
			//月视图就显示月份数
			bd.titleTime.setText("" + bd.calendarView.selectedCalendar.month+"月")
			bd.groupIds.setVisibility(View.GONE)
		} else {
			//滑到周视图的时候就显示本周、上周、下周
			bd.groupIds.setVisibility(View.VISIBLE)
			val latSelected = bd.calendarView.selectedCalendar
			setScrollToCurrent(
				latSelected.year,
				latSelected.month,
				latSelected.day
			)
			val weekCalendars = bd.calendarView.currentWeekCalendars
			setMonthTitle(weekCalendars)
		}
	}

	private fun setScrollToCurrent(year: Int, month: Int, day: Int) {
		bd.calendarView.scrollToCalendar(year, month, day)
	}

	/**
	 * 根据周日历，设置月份标题
	 *
	 * @param weekCalendars 周日历
	 */
	private fun setMonthTitle(weekCalendars: List<Calendar>) {
		val sun = weekCalendars.first() //周首
		val sat = weekCalendars.last() //周尾
		//计算 本周滑到 上周或者 下周时  间隔的天数
		val isDifNum = getDifferNum(weekCalendars)
		// A difference of -7 days gives "上周", 0 gives "本周" and 7 gives "下周". Any other difference,
		// such as -14, falls to a range like "3.2-3.8" built from the first and last days' month
		// and day.
		val sTime: String = when (isDifNum) {
			-7 -> {
				//滑到上周
				"上周"
			}
			0 -> {
				//本周
				"本周"
			}
			7 -> {
				//下周
				"下周"
			}
			else -> {
				sun.month.toString() + "." + sun.day.toString() + "-" + sat.month.toString() + "." + sat.day.toString()
			}
		}
		bd.titleTime.setText(sTime)
	}

	/**
	 * Queries from the 22nd of the previous month to the 6th of the next month, covering the
	 * neighbouring days a month grid can show. For nowM = 1 in year Y this gives Y-1, month 12,
	 * day 22 through Y, month 2, day 6; for nowM = 12 the end is Y+1, month 1, day 6.
	 */
	private fun queryCalendarsData(
		nowY: Int,
		nowM: Int,
		refreshDate: Boolean = true
	) {
		//查询范围：上月22日至下月06日
		val lastMonth = if (nowM == 1) {
			12
		} else nowM - 1
		val lastM = if (nowM == 12) {
			1
		} else nowM + 1
		val lastY = if (nowM == 12) {
			nowY + 1
		} else nowY
		val lastTime = if (nowM == 1) {
			nowY - 1
		} else nowY
		val startTime = "$lastTime-" + carVM.getMonthStr(lastMonth) + "-22"
		val endTime = "$lastY-" + carVM.getMonthStr(lastM) + "-06"
		carVM.queryDataRecord(
			this, startTime, endTime, Constans.CHOOSEBB?.schoolId,
			Constans.CHOOSEBB?.studentId
		)
	}

	private var isMonthView = true

	/**
	 * 计算 本周滑到 上周或者 下周时  间隔的天数
	 */
	private fun getDifferNum(weekCalendars: List<Calendar>): Int {
		//判别在哪一周,通过周首与本周周首相差的天数
		val differ = weekCalendars.first().differ(currentWeekCalendars.first())
		return differ
	}


	override fun onDestroy() {
		// Disables location on the map before the map view is destroyed and before
		// super.onDestroy.
		mBaiduMap.setMyLocationEnabled(false)
		bd.map.onDestroy();
		super.onDestroy()
	}

	override fun onClick(v: View) {
		super.onClick(v)
		when (v.id) {
			R.id.image_back -> {
				finish()
			}
			// The calendar is looked up by id here rather than through bd; the scroll then reaches
			// onWeekChange.
			R.id.last_week -> findViewById<CalendarView>(R.id.calendarView).scrollToPre(true)
			R.id.next_week -> findViewById<CalendarView>(R.id.calendarView).scrollToNext(true)
		}
	}

	override fun onInitComplete() {
		curPage(0)
	}

	override fun onPageRelease(isNext: Boolean, position: Int) {

	}

	override fun onPageSelected(position: Int, isBottom: Boolean) {
		curPage(position)
	}

	/**
	 * Without a date, a repeat of the current position is ignored; with a date, the request is
	 * skipped only if both position and date match. Reaching the lookup requires the adapter to
	 * hold an item at position. Records with isDown == 3 only show a toast after the map is
	 * cleared, and no detail query is made.
	 */
	private fun curPage(position: Int, date: String = "") {
		if (EmptyUtils.isEmpty(date)) {
			if (position == curPos) return
		} else {
			if (position == curPos && date == lastSelectDate) return
			lastSelectDate = date
		}
		curPos = position
		val record = adapter.data[curPos]
		mBaiduMap.clear()
		carVM.removeTrace()
		if (record.isDown == 3) {
			toastShow2("未上车，没有乘车记录")
			return
		}
		carVM.queryCarRecordDetail(
			this,
			record.startTime,
			record.endTime,
			record.pid, Constans.CHOOSEBB?.schoolId, Constans.CHOOSEBB?.studentId
		)
	}

	/**
	 * During a move, the child of calendarLayout under the finger picks the mode: over rv both
	 * month and week views are allowed, and over ll only the week view is allowed. The event is
	 * always passed on afterwards.
	 */
	override fun dispatchTouchEvent(event: MotionEvent): Boolean {
		val x = event.x
		val y = event.y
		if (event.action == MotionEvent.ACTION_MOVE) {
			val topView: View? = carVM.findTopChildUnder(
				x.toInt(),
				y.toInt(),
				bd.calendarLayout
			)
			if (topView != null && topView.id == R.id.rv) {
				bd.calendarLayout.setModeBothMonthWeekView()
			} else if (topView != null && topView.id == R.id.ll) {
				bd.calendarLayout.setModeOnlyWeekView()
			}
		}
		return super.dispatchTouchEvent(event)
	}

	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		// Tapping a trip scrolls the pager to that page.
		bd.statusRecycler.smoothScrollToPosition(position)
	}
}
