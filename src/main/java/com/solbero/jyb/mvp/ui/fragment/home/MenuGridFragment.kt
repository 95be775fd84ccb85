/*
 * Shows one page of menu entries in a grid with spanCount columns and routes taps to other
 * screens. page, spanCount and dataList must be set before the view is created, because
 * onViewCreated reads them once. An entry with a non-empty id opens FindMenuActivity with that
 * item. Otherwise its position picks a fixed screen, and four of the five positions first require
 * a bound child (Constans.CHOOSEBB with non-null familyRels). Position 1 loads camera goods for
 * that child's school before opening VIPCenterActivity.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.mvp.ui.activity.FindMenuActivity
import com.solbero.jyb.mvp.ui.activity.LeaveActivity
import com.solbero.jyb.mvp.ui.activity.VIPCenterActivity
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.mvp.ui.activity.live.LiveListActivity
import com.solbero.jyb.mvp.ui.fragment.FindHeadAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.family.FamilyActivity
import kotlinx.android.synthetic.main.item_menu_grid.*

import java.util.ArrayList

class MenuGridFragment(): Fragment(R.layout.item_menu_grid) , OnItemClickListener {

    /**
     * Copied into the adapter only in onViewCreated, so later changes do not reach it.
     */
    var page = 0
    private val headAdapter: FindHeadAdapter by lazy { FindHeadAdapter() }
    var spanCount=5
    /**
     * Starts empty, so the grid shows nothing unless a list is set before the view exists.
     */
    var dataList: List<FindMenuItem> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menu_recyclerview.layoutManager = GridLayoutManager(activity,spanCount)
        headAdapter.page=page
        menu_recyclerview.adapter=headAdapter
        headAdapter.setList(dataList)
        headAdapter.setOnItemClickListener(this)
    }

    /**
     * The id check comes first, so an entry with an id at position 0 opens FindMenuActivity
     * instead of FamilyActivity. Positions above 4 with no id do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (EmptyUtils.isNotEmpty(dataList[position].id)){
            val intent = Intent(context,FindMenuActivity::class.java)
            intent.putExtra("menuItem",dataList[position])
            startActivity(intent)
        }else if (position==0) {
            // Without a bound child, this shows a short toast and stops before any screen opens.
            if (Constans.CHOOSEBB == null || Constans.CHOOSEBB!!.familyRels == null) {
                ToastUtils.showShortToast("您暂未绑定幼儿")
                return
            }
            FamilyActivity.actionIntent(requireActivity())
        }else if (position==1) {
            if (Constans.CHOOSEBB == null || Constans.CHOOSEBB!!.familyRels == null) {
                ToastUtils.showShortToast("您暂未绑定幼儿")
                return
            }
            queryGoods()
        } else if (position==2) {
            if (Constans.CHOOSEBB == null || Constans.CHOOSEBB!!.familyRels == null) {
                ToastUtils.showShortToast("您暂未绑定幼儿")
                return
            }
            startActivity(Intent(context,LeaveActivity::class.java))
        } else if (position==3) {
            // The live list is the only fixed entry that needs no bound child.
            startActivity(Intent(context,LiveListActivity::class.java))
        } else if (position==4) {
            if (Constans.CHOOSEBB == null || Constans.CHOOSEBB!!.familyRels == null) {
                ToastUtils.showShortToast("您暂未绑定幼儿")
                return
            }
            // Skipped when the fragment has no context, for example after it is detached.
            context?.let {
                BBInfoWebActivity.intentAction(it,1)
            }
        }
    }

    private fun queryGoods(){
        // The earlier check ensures CHOOSEBB is set, so schoolId comes from the bound child.
        // getErr is empty, so a failed request opens nothing and gives no message.
        HttpMethod.getInstance().queryGoods("Camera", Constans.CHOOSEBB?.schoolId,ProgressSubscriber(context as Activity?,true,object:SubscriberOnNextListenter<List<Goods>>{
            override fun next(t: List<Goods>?) {
                if (t==null)return
                val intent = Intent (activity, VIPCenterActivity::class.java)
                // The list is cast to ArrayList so that the whole list can go in one extra.
                intent.putExtra("goods", t as ArrayList<Goods>)
                startActivity(intent)
            }
            override fun getErr(t: Int) {
            }

        }))
    }

}
