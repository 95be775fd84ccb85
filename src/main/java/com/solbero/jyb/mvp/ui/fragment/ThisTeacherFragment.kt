/*
 * Shows the current user's schools in a vertical list and, on a tap, copies the chosen school's
 * id, name, classes and title into shared fields on Constans, then reports the position to an
 * optional callback. initView binds the adapter and its click listener. getData fetches the list
 * through HttpMethod behind a progress indicator and keeps it in listSchool. onItemClick reads
 * listSchool, so it needs that response to have arrived.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemSchool
import com.solbero.jyb.model.bean.School
import com.solbero.jyb.mvp.ui.adapter.ChooseSchoolAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import kotlinx.android.synthetic.main.bottom_dialog_recycler.*

class ThisTeacherFragment : BaseFragment(), OnItemClickListener {

    // Gets the tapped position after the shared fields are set; if it is null, a tap only updates
    // those fields.
    var callBack : CallBack?=null

    private var listSchool: List<ItemSchool>? = null

    private val adapter : ChooseSchoolAdapter by lazy { ChooseSchoolAdapter() }

    override fun setLayoutId(): Int {
        return R.layout.bottom_dialog_recycler
    }

    override fun setUpData() {
    }

    override fun initView() {
        act_recycler.layoutManager=LinearLayoutManager(mContext)
        act_recycler.adapter= adapter
        adapter.setOnItemClickListener(this)
    }

    override fun getData() {
        HttpMethod.getInstance().querySchoolList(ExtUtils.queryUserId(), ProgressSubscriber(mContext as Activity,true,object :
            SubscriberOnNextListenter<School> {
            override fun next(t: School) {
                // The field and the adapter hold the same list, so an adapter position indexes
                // listSchool directly.
                listSchool = t.list
                adapter.setList(listSchool)
            }

            // Failures are ignored, so the list keeps whatever it last showed.
            override fun getErr(t: Int) {
            }

        }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Constans.TEACHERSCHOOLID=listSchool!![position].schoolId
        Constans.TEACHERSCHOOLNAME=listSchool!![position].schoolName
        Constans.CLASSS=listSchool!![position].clazzes
        Constans.JOB=listSchool!![position].title
        // Redraws every row after the shared selection changes.
        this.adapter.notifyDataSetChanged()
        this.callBack?.callBack(position)
    }

}
