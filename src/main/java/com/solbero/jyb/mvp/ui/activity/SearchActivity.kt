/*
 * Runs a search screen that keeps a history of search terms and shows paged search results. At
 * start-up, terms stored under Constans.HISTORY in BaseApplication.sp are parsed with GsonUtil
 * into historyList and shown as wrapping chips. Pressing Enter or tapping a chip sets searchStr
 * and calls autoRefresh. The refresh layout then calls onRefresh or onLoadMore, which set page and
 * call the presenter, and the presenter answers through searchListSuccess or searchError.
 * showHistory switches between the history group and the result list, and tapping a result opens a
 * detail screen chosen by its type.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.KeyboardUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.contract.SearchContract
import com.solbero.jyb.mvp.presenterImpl.SearchPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.SearchHistoryAdapter
import com.solbero.jyb.mvp.ui.adapter.SearchResultAdapter
import com.solbero.jyb.util.GsonUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_search.*

class SearchActivity : BaseActivity(), TextWatcher, TextView.OnEditorActionListener, SearchContract.View,
    OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    override fun setLayoutID(): Int {
        return R.layout.act_search
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        setImmerseTitle(find_search_L)
        // History is parsed only when the stored string is non-empty, because clearing history
        // writes "" rather than an empty JSON list.
        if (EmptyUtils.isNotEmpty(BaseApplication.sp.getString(Constans.HISTORY, ""))) {
            val list = GsonUtil.JsonToList(BaseApplication.sp.getString(Constans.HISTORY, ""), String::class.java)
            historyList.addAll(list)
        }
        // This activity is both refresh and load-more listener, so each autoRefresh call below
        // ends up in onRefresh.
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(R.color.common_yellow)
            )
        )
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85f)

        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = resultAdapter
        // The adapter shows this view whenever its result list is empty, for example after a
        // search that returns nothing.
        val empty = LayoutInflater.from(this).inflate(R.layout.act_empty_room, null)
        val empty_msg: TextView = empty.findViewById(R.id.empty_msg)
        val empty_img: ImageView = empty.findViewById(R.id.empty_img)
        empty_img.setImageResource(R.mipmap.ic_search_null)
        empty_msg.setText("未找到相关内容，搜索一下其他信息吧")
        resultAdapter.setEmptyView(empty)
        resultAdapter.setOnItemClickListener(this)


        // All three clicks go to onClick below, which calls the base class handler first.
        search_clean.setOnClickListener(this)
        search_cancel.setOnClickListener(this)
        search_del.setOnClickListener(this)
        search_content.addTextChangedListener(this)
        search_content.setOnEditorActionListener(this)


       // Focus goes to the input so the user can type at once.
       search_content.setFocusable(true);
       search_content.setFocusableInTouchMode(true);
       search_content.requestFocus();

    }

    override fun setUpData() {
        // Shows whatever historyList holds at this point and hides the result list.
        setHistory()
    }

    private fun setHistory() {
        // A wrapping row layout lets the history terms flow across several lines as chips.
        val manager = FlexboxLayoutManager(this)
        manager.setFlexDirection(FlexDirection.ROW);
        //主轴为水平方向，起点在左端。
        manager.setFlexWrap(FlexWrap.WRAP);
        //按正常方向换行
        manager.justifyContent = JustifyContent.FLEX_START;
        //主轴的起点对齐。

        history_recycler.layoutManager = manager
        history_recycler.adapter = historyAdapter
        historyAdapter.setList(historyList)
        historyAdapter.setOnItemClickListener(this)
        // goneResult is true, so the result list stays hidden even with no history; the history
        // group is shown only when there is at least one term.
        showHistory(historyList.size >= 1, true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.search_cancel -> {
                finish()
            }
            R.id.search_clean -> {
                search_content.setText("")
            }
            R.id.search_del -> {
                // Clears the memory list, the adapter and the stored value together; the stored ""
                // is what initView treats as no history.
                historyList.clear()
                historyAdapter.setList(historyList)
                BaseApplication.sp.putString(Constans.HISTORY, "")
                showHistory(false, true)
            }
        }
    }

    override fun refreshData() {

    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun requestPermissionsSuccess() {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Emptying the field brings history back only if some exists; with no history the refresh
        // layout stays visible with its old results.
        if (s.toString().length == 0) {
            showHistory(historyList.size >= 1)
        }
    }

    private fun search() {
        // page and searchStr must already be set, which onRefresh, onLoadMore and the two
        // autoRefresh callers do.
        mPresenter.search(page, pageSize, searchStr)
    }


    /**
     * 显示历史
     * */
    private fun showHistory(hasHistory: Boolean, goneResult: Boolean = false) {
        // With goneResult false, exactly one of the two areas is visible; with goneResult true,
        // results are hidden whatever hasHistory is.
        group_history.visibility = if (hasHistory) View.VISIBLE else View.GONE
        if (!goneResult) {
            s_refreshLayout.visibility = if (hasHistory) View.GONE else View.VISIBLE
        } else {
            s_refreshLayout.visibility = View.GONE
        }
    }

    // Acts only on the Enter key-down event, so IME actions delivered with a null event do
    // nothing; returning false leaves the event unconsumed.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        //设置软键盘的回车搜索
        if (event != null) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // 先隐藏键盘
                KeyboardUtils.hideSoftInput(this)
                if (EmptyUtils.isNotEmpty(search_content.getText().toString())) {
                    //搜索
                    var position = -1
                    // Removing an existing copy before appending keeps terms unique and the latest
                    // at the end, e.g. [a, b, c] plus "a" gives [b, c, a].
                    for ((index, item) in historyList.withIndex()) {
                        if (item == search_content.getText().toString()) {
                            position = index
                            break
                        }
                    }
                    if (position != -1) {
                        historyList.removeAt(position)
                    }
                    historyList.add(search_content.getText().toString())
                    // The whole list is stored again as JSON right away, so history survives even
                    // if the search fails.
                    BaseApplication.sp.putString(Constans.HISTORY, GsonUtil.GsonString(historyList))
                    historyAdapter.setList(historyList)
                    searchStr = search_content.getText().toString()
                    // Triggers onRefresh, which resets page to 1 before searching.
                    s_refreshLayout?.autoRefresh()
                }
            }
        }
        return false
    }


    // Both are finished because a callback does not know whether a refresh or a load-more started
    // the request.
    private fun finishQuery() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    // Lazy, but the init block below forces its creation when the activity is constructed.
    private val mPresenter: SearchPresenterImpl by lazy { SearchPresenterImpl(this) }
    private val resultAdapter: SearchResultAdapter by lazy { SearchResultAdapter() }
    // Collects every loaded page in order; onItemClick indexes into it, so it must match the
    // adapter's list.
    private val listResult: ArrayList<MainItemBean> = arrayListOf()

    //历史
    private val historyAdapter: SearchHistoryAdapter by lazy { SearchHistoryAdapter() }
    private val historyList: MutableList<String> = arrayListOf()
    private var searchStr = ""
    private var page: Int = 1
    private var pageSize: Int = 10
    private var hasNextPage = true

    // Attaching here pairs with detachView in onDestroy.
    init {
        mPresenter.attachView(this)
    }

    override fun searchListSuccess(mainBean: MainBean) {
        finishQuery()
        // Page 1 replaces earlier results, and later pages append to them.
        if (page == 1) {
            listResult.clear()
        }
        showHistory(false)
        if (EmptyUtils.isNotEmpty(mainBean.list)) {
            listResult.addAll(mainBean.list)
            // For example, pageNo 2 of totalPage 3 leaves more to load, while 3 of 3 makes the
            // footer show no more data.
            hasNextPage = mainBean.page.pageNo < mainBean.page.totalPage
        } else {
            hasNextPage = false
        }
        resultAdapter.setList(listResult)
        s_refreshLayout.setNoMoreData(!hasNextPage)
        // The footer follows the content only when there are results to follow.
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(if (resultAdapter.data.size > 0) true else false)
    }

    override fun searchError() {
        finishQuery()
        // Undoes the increment from onLoadMore so the next attempt asks for the same page again.
        page--
        if (page < 1) {
            // If a failed refresh leaves page at 0, it is derived from the loaded count rounded
            // up, e.g. 25 items with pageSize 10 gives (25+9)/10 = 3.
            page = (listResult.size + pageSize - 1) / pageSize
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        //刷新
        page = 1
        search()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //加载
        page++
        search()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Both adapters share this listener, so the tapped list is told apart by its RecyclerView
        // id.
        when (adapter.recyclerView.id) {
            R.id.history_recycler -> {
                //历史
                searchStr = historyList[position]
                // Setting non-empty text does not bring back history in afterTextChanged, so
                // autoRefresh controls what shows next.
                search_content.setText(searchStr)
                s_refreshLayout?.autoRefresh()
            }
            R.id.act_recycler -> {
                //列表
                if (listResult[position].hotspotDataType?.describe == "视频专辑") {
                    val intent = Intent(this, VideoSubActivity::class.java)
                    intent.putExtra("videoSub", listResult[position])
                    startActivity(intent)
                } else if (listResult[position].hotspotDataType?.describe == "音频专辑") {
                    val intent = Intent(this, AudioSubActivity::class.java)
                    intent.putExtra("audioSub", listResult[position])
                    startActivity(intent)
                } else {
                    val intent = Intent(this, ArticleDetailActivity::class.java)
                    intent.putExtra("itemArticle", listResult[position])
                    startActivity(intent)
                }
            }
        }
    }
}
