/*
 * Shows one comment thread opened from a message. The MessageBean arrives as a serializable "item"
 * extra, is marked read on the server, and its replies load ten at a time into a
 * CommentDetailAdapter inside a pull-to-refresh layout. Paging uses a cursor: offsetId is empty
 * for the first page and otherwise holds the uuid of the last loaded reply, while lisComments
 * accumulates every page. A first-page response also installs a header view showing the original
 * comment. The initial autoRefresh, pull-to-refresh and load-more all go through getList, and
 * leaving closes the screen with code 100.
 */
package com.solbero.jyb.mvp.ui.activity.message

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.CommentDetail
import com.solbero.jyb.model.bean.Content
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.model.bean.NowComment
import com.solbero.jyb.mvp.ui.adapter.message.CommentDetailAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CommentDetailActivity: BaseActivity() ,OnRefreshListener,OnLoadMoreListener{

    /**
     * Assigned in initView; every request reads its ids, so initView must run before getData or
     * the refresh callbacks.
     */
    private lateinit var itemDetail: MessageBean

    private val adapter: CommentDetailAdapter by lazy { CommentDetailAdapter() }
    /**
     * Holds all loaded pages, and the adapter is handed this same list after each response.
     */
    private var lisComments: MutableList<Content>? = mutableListOf()
    private var hasNextPage = true
    /**
     * Empty means "load the first page"; otherwise it is the uuid of the last loaded reply.
     */
    private var offsetId = ""

    companion object{
        /**
         * Intent key; the cast in initView throws if the extra is missing or is not a MessageBean.
         */
        val ITEM = "item"
    }
    override fun initTitle() {
        setTitle("评论详情")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initView() {
        itemDetail = intent.getSerializableExtra(ITEM) as MessageBean
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setBackgroundColor(Color.WHITE)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(R.color.common_yellow)
            )
        )
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshFooter(ClassicsFooter(this))
        //下拉距离
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setHeaderHeight(85f)
        // Keeps the footer visible after setNoMoreData(true) so the end of the list is shown.
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
        findViewById<RecyclerView>(R.id.act_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.act_recycler).adapter = adapter
        // autoRefresh triggers onRefresh, which loads the first page.
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.autoRefresh()
        // Marks the message read alongside the first load; the response is ignored.
        clearRead()
    }

    private fun clearRead(){
        HttpMethod.getInstance().clearReadMSG(itemDetail.id, ProgressSubscriber(this@CommentDetailActivity,false,object :
            SubscriberOnNextListenter<Any>{
            override fun next(t: Any?) {
            }

            override fun getErr(err: Int) {
            }
        }))
    }

    override fun getData() {
        getList()
    }

    private fun getList(){
        // When detailId is empty, busiId is sent for both id parameters; the page size is 10 and
        // offsetId is the cursor.
        HttpMethod.getInstance().queryMSGComment(itemDetail.busiId, if(EmptyUtils.isEmpty(itemDetail.detailId)) itemDetail.busiId else itemDetail.detailId, offsetId, 10, ProgressSubscriber(this@CommentDetailActivity,true,object :
            SubscriberOnNextListenter<CommentDetail>{
            override fun next(t: CommentDetail) {
                // Both finish calls run on every response because the same request serves refresh
                // and load-more.
                findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishLoadMore()
                // An empty cursor means a first page, so old items are dropped and the header is
                // added.
                if(offsetId.length==0){
                    lisComments?.clear()
                    addHead(t.nowComment)
                }
                lisComments?.addAll(t.pageData.content)
                adapter.setList(lisComments)
                // Example: with totalElements 25, pages of 10 leave 10 and then 20 items, so the
                // cursor becomes the uuid of the 10th and then the 20th item; at 25 hasNextPage
                // turns false and the cursor resets.
                if(lisComments?.size!!<t.pageData.totalElements){
                    hasNextPage = true
                    offsetId=lisComments?.get(lisComments?.size!! - 1)?.uuid!!
                }else{
                    hasNextPage = false
                    offsetId = ""
                }
                // Blocks further load-more once the server total is reached.
                findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setNoMoreData(!hasNextPage)
            }

            override fun getErr(err: Int) {
                findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishLoadMore()

            }

        }))
    }

    private fun addHead(comment: NowComment){
        // The header is added only once, so later refreshes keep the first header unchanged.
        if (adapter.hasHeaderLayout()) return

        val headView = LayoutInflater.from(this).inflate(R.layout.comment_detail, null)
        val shapeableImageView :com.google.android.material.imageview.ShapeableImageView = headView.findViewById(R.id.comment_head_img)
        GlideUtil.getInstance().loadImageCenterCrop(this,comment.userPortait,shapeableImageView)

        val name = headView.findViewById<TextView>(R.id.comment_detail_name)
        name.text = comment.sysUserName
        val time = headView.findViewById<TextView>(R.id.comment_detail_time)
        // The "T" in createTime is replaced with a space so the value matches the "yyyy-MM-dd
        // HH:mm:ss" pattern before it becomes a relative time.
        time.text = TimeUtils.getFriendlyTimeSpanByNow(comment.createTime.replace("T"," "),"yyyy-MM-dd HH:mm:ss")
        val content = headView.findViewById<TextView>(R.id.comment_detail_content)
        content.text = comment.comment
        adapter.addHeaderView(headView)
    }

    override fun refreshData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the cursor makes the next response count as a first page, which resets the
        // list.
        offsetId = ""
        getList()
    }

    /**
     * Continues from the cursor left by the previous response.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getList()
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun setUpData() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back and the title's finish button both close through closeActivity with code 100.
        closeActivity(100)
    }

    /**
     * Does not call super, so title_finish is the only click handled here.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.title_finish){
            closeActivity(100)
        }
    }
}
