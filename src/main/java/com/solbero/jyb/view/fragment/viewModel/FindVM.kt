/*
 * Loads the discovery screen's data through HttpMethod inside BaseViewModel's launch and publishes
 * the results to LiveData fields. queryMenu fetches the fixed menu and, only when that succeeds,
 * chains into queryFindIndex, which rebuilds findItems from three leading entries plus the index
 * articles. queryArticle then appends further pages to the same findItems list. The page counter
 * is shared between these calls and is stepped back when a request fails. finishRefresh is set
 * true on both success and failure, while changes to findItems are signalled only through
 * adapterRefresh, because the list itself is not LiveData.
 */
package com.solbero.jyb.view.fragment.viewModel

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.bbVideo.activity.SchoolOpenHintActivity

class FindVM : BaseViewModel() {
    var page = 0
    var hasNextPage: Boolean = true
    private var pagesize = 10

    var adapterRefresh: MutableLiveData<Boolean> = MutableLiveData()

    var finishRefresh: MutableLiveData<Boolean> = MutableLiveData()

    var listMenu: MutableLiveData<List<FindMenuItem>> = MutableLiveData()

    var audioAlbumList: MutableLiveData<List<MainItemBean>> = MutableLiveData()

    var videoAlbumList: MutableLiveData<List<MainItemBean>> = MutableLiveData()

    /**
     * Starts with three entries built with the arguments 0, 1 and 2, so any articles added later
     * begin at index 3.
     */
    var findItems: ArrayList<MainItemBean> = arrayListOf(
        MainItemBean(0),
        MainItemBean(1),
        MainItemBean(2)
    )

    /**
     * The callback runs only when the query returns a non-null list; a null result leaves call
     * uninvoked.
     */
    fun queryGoods(act: FragmentActivity, productType: String, schoolId:String?, call: (List<Goods>) -> Unit) {
        launch(act, {

            val queryGoods = HttpMethod.getInstance().queryGoods(productType, schoolId)
            queryGoods?.let { call(it) }
        })
    }

    fun querySchoolVideoProtocol(act: FragmentActivity, schoolId: String?) {
        // An empty schoolId opens SchoolOpenHintActivity without any request. Otherwise
        // BBInfoWebActivity is opened with 3 and RESULT_OK only when isOpen equals 1, and any
        // other value shows the hint screen.
        if (EmptyUtils.isEmpty(schoolId)) {
            act.startActivity(Intent(act, SchoolOpenHintActivity::class.java))
        } else {
            launch(act, {
                val videoProtocol = HttpMethod.getInstance().querySchoolVideoProtocol(schoolId!!)
                if (videoProtocol.isOpen == 1) {
                    BBInfoWebActivity.intentActionFroResult(
                        act,
                        3,
                        Activity.RESULT_OK
                    )
                } else {
                    act.startActivity(Intent(act, SchoolOpenHintActivity::class.java))
                }
            })
        }
    }

    /**
     * 查询发现固定菜单
     *
     */
    fun queryMenu(act: FragmentActivity) {
        launch(act, {
            val menuBack = HttpMethod.getInstance().queryMenuList()
            // queryFindIndex is reached only from this success branch, so if the menu request
            // fails the articles are not loaded either.
            finishRefresh.value = true
            listMenu.value = menuBack.list
            //进行文章
            queryFindIndex(act)
        }, {
            finishRefresh.value = true
            // Steps the page back after a failed request, never below 0.
            page--
            if (page < 0) {
                page = 0
            }
            //刷新页码
        }, false)
    }

    /**
     * 获取发现首页 文章
     */
    private fun queryFindIndex(act: FragmentActivity) {
        launch(act, {
            val bean = HttpMethod.getInstance().queryFindIndex()
            finishRefresh.value = true
            // Clearing first empties the old list object for anything still holding it. A new list
            // with the three leading entries then replaces it.
            findItems.clear()
            findItems = arrayListOf(
                MainItemBean(0),
                MainItemBean(1),
                MainItemBean(2)
            )

            //标记第一篇文章，并按有没有图片或视频设置类型
            var i = 0
            for (articleBean in bean.articleList) {
                if (i++ == 0) {
                    articleBean.isFirstArticle = true
                }

                // The type is 5 when resourceURLs is non-empty. Otherwise it is 4 for three or
                // more coverUrls and 3 for fewer or none. For example, no resources with 2 covers
                // gives 3, and no resources with 4 covers gives 4.
                var type = if (EmptyUtils.isEmpty(articleBean.resourceURLs)) {
                    if (!EmptyUtils.isEmpty(articleBean.coverUrls)) {
                        if (articleBean.coverUrls!!.size >= 3) {
                            4
                        } else {
                            3
                        }
                    } else {
                        3
                    }
                } else
                    5
                articleBean.type = type

            }
            videoAlbumList.value = bean.videoAlbumList
            audioAlbumList.value = bean.audioAlbumList
            findItems.addAll(bean.articleList)
            adapterRefresh.value = true

        }, {
            finishRefresh.value = true
        }, false)
    }

    /**
     * 获取文章
     */
    fun queryArticle(act: FragmentActivity, setNoMoreData: Function0<Unit>) {
        launch(act, {
            val bean = HttpMethod.getInstance().queryArticle(page, pagesize)
            finishRefresh.value = true
            if (EmptyUtils.isNotEmpty(bean.list)) {
                var i = 0
                for (articleBean in bean.list!!) {
                    // findItems does not change inside this loop, so pos is the same for every
                    // article. The page's first article is marked only when nothing already in
                    // findItems carries isFirstArticle.
                    var pos = -1
                    for (index in findItems.indices) {
                        if (findItems[index].isFirstArticle) {
                            pos = index
                            break
                        }
                    }
                    if (pos == -1) {
                        if (i++ == 0) {
                            articleBean.isFirstArticle = true
                        }
                    }
                    var type: Int = if (EmptyUtils.isEmpty(articleBean.resourceURLs)) {
                        if (EmptyUtils.isEmpty(articleBean.coverUrls)) {
                            3
                        } else if (articleBean.coverUrls!!.size >= 3) {
                            4
                        } else {
                            3
                        }
                    } else
                        5
                    articleBean.type = type
                }
                findItems.addAll(bean.list!!)
                adapterRefresh.value = true
                // hasNextPage turns false once pageNo reaches totalNum. For example, pageNo 3 with
                // totalNum 3 gives false, and pageNo 2 gives true.
                hasNextPage =
                    if (bean.page.pageNo >= bean.page.totalNum) {
                        false
                    } else true
            } else {
                hasNextPage = false
            }
            // Called after every successful response, whether or not more pages remain, but never
            // on failure.
            setNoMoreData.invoke()
        }, {
            finishRefresh.value = true
            // Steps the page back like queryMenu does, so a retry asks for the same page again,
            // and the value never drops below 0.
            page--
            if (page < 0) {
                page = 0
            }
            //刷新页码
        }, false)
    }
}
