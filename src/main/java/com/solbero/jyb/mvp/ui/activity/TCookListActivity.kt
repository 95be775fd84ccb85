/*
 * Shows a school's cook (menu) list one week at a time, lets the user step between weeks and open,
 * edit or delete an entry. Changing the week recomputes the week's dates, updates the date-range
 * title and requests that week's list, with the week buttons switched off until the request ends.
 * A tapped row's index is stored in `position`, and the edit and delete actions that follow act on
 * that row. Returning from the editor with result 100 reloads the current week.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.mvp.ui.adapter.TCookListAdapter
import com.solbero.jyb.mvp.ui.other.CookMorePop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import kotlinx.android.synthetic.main.act_t_cook.*

import java.io.Serializable

class TCookListActivity :BaseActivity(), OnItemClickListener, OnItemChildClickListener {

    /**
     * Index of the row last tapped or whose more button was tapped; toEditCookAct and delCook read
     * it, so it must be set before either runs.
     */
    private var position = 0
    /**
     * Offset in weeks from the current week (0 is this week); onClick keeps it within -20..20.
     */
    private var weekIndex = 0
    /**
     * Class names taken from the launching intent and passed unchanged to the cook list query;
     * stays null when the extra is absent.
     */
    private var clazzs : Array<String>? = null

    private val adapter by lazy { TCookListAdapter() }
    private val morePop: CookMorePop by lazy { CookMorePop(this, this) }


    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?) :Boolean {
        return true
    }

    override fun initTitle() {
        setTitle("园所食谱")
        btnRight.setText("食材动态")

    }


    override fun initView() {
        // The cast accepts a missing extra as null but expects a String array when the extra is
        // present.
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?
        t_cook_recycler.layoutManager = LinearLayoutManager(this)
        t_cook_recycler.adapter = adapter
        val emptyView = LayoutInflater.from(this).inflate(R.layout.act_empty_room,null)
        adapter.setEmptyView(emptyView)
        adapter.addChildClickViewIds(R.id.item_cook_more)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        setBtnListener(true)
        add_cook.setOnClickListener (this)
    }

    override fun setUpData() {
        // The first load always shows the current week, because weekIndex starts at 0.
        getWeekOfDay(weekIndex, true)
    }

    override fun refreshData() {

    }

    override fun setLayoutID(): Int {
        return R.layout.act_t_cook
    }

    /**
     * The adapter gets the same offset as the request so rows are drawn for the week being
     * fetched; isNowWeek is not read here.
     */
    private fun getWeekOfDay(index: Int,isNowWeek: Boolean = false) {
        adapter.weekIndex = index
        // Day strings in yyyy-MM-dd form for the week at this offset from today; queryList reads
        // entries 0 and 6, so at least seven days are expected.
        weekData = TimeUtils.getDayOfWeek(index, TimeUtils.getNowTimeYMD())
        setMonthTitle()
        // Removing the week listeners here blocks a second week change until queryList's callback
        // re-enables them.
        setBtnListener(false)
        queryList()
    }

    private fun queryList() {
        HttpMethod.getInstance().queryCookList(weekData!![0],
            weekData!![6],clazzs,Constans.TEACHERSCHOOLID, ProgressSubscriber<List<CookBean>>(this,true,object :
                SubscriberOnNextListenter<List<CookBean>> {
                override fun next(bean: List<CookBean>) {
                    adapter.setList(bean)
                    // The buttons come back on both success and error, so a failed request does
                    // not leave week navigation stuck.
                    setBtnListener(true)
                }

                override fun getErr(code: Int) {
                    setBtnListener(true)
                }

            }))
    }

    /**
     * A null listener makes taps on the week buttons do nothing.
     */
    private fun setBtnListener(isEnable: Boolean) {
        last_week.setOnClickListener(if (isEnable) this else null)
        next_week.setOnClickListener(if (isEnable) this else null)

    }
    private var weekData: Array<String>? = null

    private fun setMonthTitle() {
        val startWeek =
            TimeUtils.millis2String(TimeUtils.string2Millis(weekData!![0], "yyyy-MM-dd"), "MM月dd日")
        val endWeek = TimeUtils.millis2String(
            TimeUtils.string2Millis(weekData!![weekData!!.size - 1], "yyyy-MM-dd"),
            "MM月dd日"
        )
        // The first and last days are parsed as yyyy-MM-dd and re-rendered as month and day,
        // joined by a hyphen; the editor receives this same text as rangeData.
        month_title.text = "$startWeek-$endWeek"
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.next_week -> {
                // Clamping example: at 20, a tap makes 21, which is reset to 20 and returns before
                // any request, so the view stays on the last allowed week.
                weekIndex++
                if (weekIndex > 20) {
                    weekIndex = 20
                    return
                }
                getWeekOfDay(weekIndex,false)
            }
            R.id.last_week -> {
                weekIndex--
                if (weekIndex < -20) {
                    weekIndex = -20
                    return
                }
                getWeekOfDay(weekIndex,false)
            }
            R.id.add_cook->{
                val i  = Intent(this@TCookListActivity,EditCookActivity::class.java)
                i.putExtra("rangeData", month_title.text.toString())
                i.putExtra("weekData", weekData)
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(i,100)
            }
            R.id.common_act_title_main_right->{
                val intent = Intent(this, ClassPhotoActivity::class.java)
                intent.putExtra("stateType", 1)

                startActivityForResult(intent,300)
            }
            R.id.edit_L -> {
                morePop.dismiss()
                toEditCookAct()
            }
            R.id.del_L -> {

                // delCook reads position before the popup is dismissed; the row comes from
                // onItemChildClick.
                delCook()
                morePop.dismiss()

            }
        }
    }

    private fun toEditCookAct() {
        val i  = Intent(this@TCookListActivity,EditCookActivity::class.java)
        i.putExtra("rangeData", month_title.text.toString())
        i.putExtra("weekData", weekData)
        // Passing the selected bean makes the editor open that entry instead of a new one.
        i.putExtra("itemCook", adapter.data[position] as Serializable)
        startActivityForResult(i,100)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The week reloads only when the editor returns result 100; any other result leaves the
        // list as it is.
        if (requestCode == 100 && resultCode == 100){
            getWeekOfDay(weekIndex,false)
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        // Status "0" opens the entry for editing; any other value opens a view screen keyed by the
        // entry's beginDate.
        if (this.adapter.data[position].enableStatus=="0"){
            toEditCookAct()
        }else{
            val intent = Intent(this,CookBookNewActivity::class.java)
            intent.putExtra("dateTime",this.adapter.data[position].beginDate)
            startActivity(intent)
        }


    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.item_cook_more) {
            this.position = position
            morePop.bgAlpha(0.5f)
            morePop.showAsDropDown(view)

        }
    }

    private fun  delCook(){
        val item = adapter.data[position]
        HttpMethod.getInstance().delCook( item.id,
            ProgressSubscriber<Any?>(this,true,object :SubscriberOnNextListenter<Any?>{
                override fun next(bean: Any?) {
                    // On success only the deleted row is removed from the adapter, and the week is
                    // not re-queried.
                    this@TCookListActivity.adapter.removeAt(position)
                }

                override fun getErr(code: Int) {

                }
            })
        )
    }
}
