package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.mvp.contract.ReadDetailContract
import com.solbero.jyb.mvp.presenterImpl.ReadDetailPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.ReadDetaitlAdapter
import com.solbero.jyb.mvp.ui.other.CooseFamilyPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_recycler.*

import org.greenrobot.eventbus.EventBus

class ReadDetailFragment : BaseFragment(), ReadDetailContract.View, OnRefreshListener,
    OnItemClickListener {
    private  var cPage = 0
    private lateinit var textBtn: TextView
    private val adapter by lazy { ReadDetaitlAdapter() }
    private lateinit var list: List<ItemNotice>
    /**
     * The lazy value needs mContext on first use, so it must not be touched before the fragment
     * has a context.
     */
    private val popChooseFamily by lazy { CooseFamilyPop(mContext!!, this) }
    private var familyPosition=0
    private val mPresenter by lazy { ReadDetailPresenterImpl(mContext!!) }
    private var clazzId =""
    private var noticeId =""

    override fun setLayoutId(): Int {
        return R.layout.act_recycler
    }

    override fun setUpData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(mContext).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setHeaderHeight(85f)
        // Only the unread tab gets the header button and opens the family chooser on item click.
        if (cPage == 0) {
            val inflater = LayoutInflater.from(mContext)
            val view = inflater.inflate(R.layout.layout_item_btn, null)
            textBtn = view.findViewById(R.id.item_btn)
            textBtn.setOnClickListener (this)
            adapter.addHeaderView(view)
        }
        act_recycler.layoutManager = LinearLayoutManager(mContext)
        act_recycler.adapter = adapter
        adapter.pageType = cPage
        adapter.setOnItemClickListener(this)
    }

    override fun getData() {
        // The fragment must be created with arguments, or this throws.
        val b = arguments!!
        cPage = b.getInt("index")
        clazzId = b.getString("clazzId","")
        noticeId = b.getString("noticeId","")
        queryList()

    }
    private fun queryList(){
        // Tab 0 lists unread recipients and every other tab lists those who have read.
        var type =  if (cPage == 0) "NO_READ" else "READED"
        mPresenter.queryList(clazzId,noticeId,type )
    }

    override fun queryListSuccess(list: List<ItemNotice>) {
        // The safe call matters because the response can arrive after the layout is gone.
        s_refreshLayout?.finishRefresh()
        this.list = list
        adapter.setList(list)
        // Listeners get the tab index in id and the item count in type, so each tab title can show
        // its own count.
        val event = MessageEvent()
        event.id = cPage.toString()
        event.type = list.size
        event.msg = "更新标题"
        EventBus.getDefault().post(event)
    }

    override fun queryError() {
        s_refreshLayout?.finishRefresh()
    }

    override fun requestPermissionsSuccess() {
        val intent =  Intent();
        intent.action = Intent.ACTION_CALL;
        intent.data = Uri.parse("tel:{${popChooseFamily.list!!.get(familyPosition).familyTelephone}}");
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter calling back into a destroyed view.
        mPresenter.detachView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // One listener serves both the notice list and the family popup list, so the recycler view
        // id decides which branch runs.
        when (adapter.recyclerView.id) {
            // The read tab ignores item clicks.
            R.id.act_recycler ->          if (cPage == 0) {
                queryFamily(position)
            }
            R.id.choose_family_recycler->
            { familyPosition = position
                mPresenter.requestPermissions()}
        }
    }

    private fun queryFamily(position: Int) {
        HttpMethod.getInstance().queryFamily(
            list.get(position).clazzId!!, list.get(position).schoolId!!, list.get(position).studentId!!,1,10000,
            ProgressSubscriber<FamilyBean>(
                activity,
                true,
                object : SubscriberOnNextListenter<FamilyBean> {
                    override fun getErr(code: Int) {

                    }

                    override fun next(t: FamilyBean) {
                        // The popup opens only when at least one family is bound; otherwise a
                        // toast reports it.
                        if (EmptyUtils.isNotEmpty(t.list)) {
                            popChooseFamily.showAtLocation(
                                s_refreshLayout,
                                Gravity.CENTER,
                                0,
                                0
                            )
                            popChooseFamily.setFamily(t.list)
                        } else toastShow("没有绑定家长")
                    }
                })
        )
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.item_btn ->
                HttpMethod.getInstance().toastFamily(clazzId, noticeId, Constans.TEACHERSCHOOLNAME ?: "",
            ProgressSubscriber<Any>(
                mContext as Activity,true,object :SubscriberOnNextListenter<Any>{
                    override fun getErr(code: Int) {
                    }

                    override fun next(t: Any?) {
                        toastShow("提醒成功")
                    }

                }
            ))
        }

    }

}
