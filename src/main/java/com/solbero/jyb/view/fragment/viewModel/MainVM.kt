/*
 * Backs the home feed screen: it pages feed entries from the server into items, sorts each entry
 * into a display type, and tells the screen through LiveData when to stop refreshing, redraw the
 * list or redraw one entry. Likes and comments first call the server, then change the entry at
 * pressPosition and post notifyItemChanged, so pressPosition must point at the tapped entry before
 * those calls. The video path runs querySchoolVideoProtocol, then querySceneTitle, then
 * queryVideo, which starts a player activity. Constans.CHOOSEBB must be non-null along that path.
 */
package com.solbero.jyb.view.fragment.viewModel

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.ErrorCode
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.NowTime
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.activity.bbVideo.activity.BBVideoNVRActivity
import com.solbero.jyb.view.activity.bbVideo.activity.BBVideoYSActivity
import com.solbero.jyb.view.activity.bbVideo.activity.SchoolOpenHintActivity
import com.videogo.openapi.EZOpenSDK

class MainVM : BaseViewModel() {

    /**
     * Backs the adapter. After a page 1 load, index 0 holds the type 0 placeholder, so feed
     * entries start at index 1.
     */
    var items: ArrayList<MainItemBean> = ArrayList()

    var pressPosition: Int = 0//对某一项点赞，评论时的坐标
    var page = 1            //列表请求页码
    var pageSize = 10       //每一页显示的条数
    var hasNextPage: Boolean = true   //列表是否有下一页
    /**
     * Counts the raw entries the server returned, including entries later removed by the school
     * filter. It can therefore exceed items.size - 1.
     */
    private var loadedCount = 0       //服务端已返回的条数


    /**
     * Set on both success and failure, so the refresh indicator stops either way.
     */
    var finishRefresh = MutableLiveData<Boolean>()
    var bannersData = MutableLiveData<List<MainItemBean>>()

    var refreshUI = MutableLiveData<Boolean>()
    /**
     * addLike and delLike post true here; addTalk posts false.
     */
    var notifyItemChanged = MutableLiveData<Boolean>()


    //添加一个空的item
    fun addFirstItem(){
        items.add(MainItemBean().apply {
            type = 0 //将第一个类型设置为空类型
        })
    }


    /**
     * 获取主页数据
     */
    fun getMainData(activity: FragmentActivity, classId: Array<String>, schoolId: Array<String>) {
        launch(activity, {
            // The page and page size are sent as strings; appending "" leaves the string
            // unchanged.
            val body = HttpMethod.getInstance().getMainData(classId, page.toString()+"", pageSize.toString()+"", schoolId)
            finishRefresh.setValue(true)
            // Page 1 means a fresh load: the list, the counter, the placeholder and the banners
            // are reset. Later pages only append.
            if (page == 1) {
                items.clear()
                loadedCount = 0
                addFirstItem()    //加一个空条目
                bannersData.value = body.banners
            }
            if (EmptyUtils.isNotEmpty(body.list)) {

                for (bean in body.list) {
                    // Maps the type label to a view type: articles get 2, 4 or 5, H5 gets 3, audio
                    // album 6, video album 7, any of the three live labels 8, and anything else 1.
                    // Index 0 is the only type 0 entry.
                    val describe = bean.hotspotDataType?.describe

                    if (describe == "文章") {
                        // An article with no resourceURLs and 2 cover URLs gets type 2; with 3 or
                        // more covers it gets 4. Any attachment gives 5, whatever the covers.
                        if (EmptyUtils.isEmpty(bean.resourceURLs)) {//没有附件
                            bean.type = if (EmptyUtils.isEmpty(bean.coverUrls)) {
                                2                            //纯文文章
                            } else {
                                if (bean.coverUrls!!.size >= 3) 4 else 2
                            }

                        } else{                                             //有附件
                            bean.type = 5
                        }
                    }  else if (describe == "H5页面") {
                        bean.type = 3
                    } else if (describe == "音频专辑") {
                        bean.type = 6
                    } else if (describe == "视频专辑") {
                        bean.type = 7
                    } else if (describe == "直播" || describe == "直播H5" || describe == "直播APP") {
                        bean.type = 8
                    } else {
                        bean.type = 1
                    }
                }
                // The count is taken before the filter below, so it stays comparable with the
                // server's totalNum.
                loadedCount += body.list.size
                (body.list as MutableList<MainItemBean>).removeAll { (it.hotspotDataType?.describe == "直播APP" && Constans.CHOOSEBB?.schoolId != it.schoolId ) }
                items.addAll(body.list)
            }
            // The count covers every entry the server returned, including ones dropped locally.
            // For example, 20 entries returned against totalNum 25 gives 20 < 25, so there is a next page.
            hasNextPage = loadedCount < body.page.totalNum
            refreshUI.value = true
        }, {
            // On failure page steps back by one; a failed refresh goes back to the pages already
            // returned. The refresh indicator is still stopped.
            page--
            if(page <= 0)page = (loadedCount + pageSize - 1) / pageSize
            finishRefresh.value = true
        }, false)
    }

    //去登录
    fun toLogin(act: FragmentActivity) {
        act.startActivity(Intent(act, WechatLoginActivity::class.java))
    }



    /**
     * Set by querySchoolVideoProtocol; cameraType "1" selects the BBVideoYSActivity path in
     * queryVideo.
     */
    var isYS = false //是否是萤石
    fun querySchoolVideoProtocol(act: FragmentActivity, schoolId: String) {
        launch(act,{
            var body = HttpMethod.getInstance().querySchoolVideoProtocol(schoolId)
            if(body.isOpen == 1){//开通视频直播

                isYS = body.cameraType == "1"
                // The token is handed to EZOpenSDK before the YS player activity can be started.
                if(isYS)EZOpenSDK.getInstance().setAccessToken(body.accessToken)
                // Passes the school id of Constans.CHOOSEBB, not the schoolId argument, to the
                // next step.
                querySceneTitle(act, isYS, schoolId = Constans.CHOOSEBB!!.schoolId)

            } else {//未开通视频直播
                act.startActivity(Intent(act, SchoolOpenHintActivity::class.java))
            }
        })
    }





    /**
     * These three values are filled by queryVideo and passed as intent extras. querySceneTitle
     * resets them, so an earlier query's data is not carried over.
     */
    internal var currentTime: NowTime? = null
    internal var listItem:List<VideoItem>? = null
    internal val liveInfos=ArrayList<LiveInfo>()

    /**
     *  获取视频
     */
    internal fun querySceneTitle(act: FragmentActivity, isYS: Boolean, schoolId: String) {
        currentTime = null
        listItem = null
        liveInfos.clear()

        launch(act, {
            val body = HttpMethod.getInstance().queryVieoTitle(schoolId)
            queryVideo(act, isYS, schoolId, Constans.CHOOSEBB!!.clazzId, body.list)
        },{
            // Except for NOT_DATASERVICE, a failure clears listItem. No activity is started on
            // failure.
            if(it != ErrorCode.NOT_DATASERVICE)listItem = null
        })

    }

    /**
     * On success this always starts a player activity. When the response body is null, the scene
     * list goes out empty, no live infos are added, and isOpenService stays false.
     */
    internal fun queryVideo(act: FragmentActivity, isYS: Boolean, schoolId: String, clazzId: String, list:List<VideoItem>) {
        launch(act, {

            var isOpenService = false

            val studentId = Constans.CHOOSEBB!!.studentId
            val body = HttpMethod.getInstance().queryVideo(isYS, schoolId, clazzId, studentId)
            if(body == null)listItem = null
            body?.let { it ->
                currentTime = it.currentTime    //当前时间
                // A monitorStatus of 1 marks the monitoring service as open.
                isOpenService = it.monitorStatus == 1


                //按场景筛选直播信息，并填充开放时间
                for (item in list) {
                    val sourceInfos = it.liveInfos

                    // A scene with id "a" keeps only the live infos whose sceneId is "a". Live
                    // infos that match no scene are never added to liveInfos.
                    item.liveInfos = sourceInfos.filter {
                        it.sceneId == item.id
                    }



                    // Copies the scene's open days and time windows onto each of its streams, so
                    // each stream carries its own schedule.
                    item.liveInfos.forEach {
                        it.openDays =  item.openDays
                        it.amOpenStartTime = item.amOpenStartTime
                        it.amOpenEndTime = item.amOpenEndTime
                        it.pmOpenStartTime = item.pmOpenStartTime
                        it.pmOpenEndTime = item.pmOpenEndTime
                        it.openDayText = item.openDayText
                    }

                    // Builds one flat list of streams across all scenes.
                    liveInfos.addAll(item.liveInfos)
                }
                listItem = list
            }

            val intent = if (isYS)Intent(act, BBVideoYSActivity::class.java) else Intent(act, BBVideoNVRActivity::class.java)
            // Requires act to be a MainActivity; the clazzs extra comes from that activity's view
            // model.
            intent.putExtra("clazzs", (act as MainActivity).mainVM.clazzs)
            intent.putExtra("currentTime", currentTime)
            // A null listItem is replaced by an empty list, so the extra is always present.
            intent.putExtra("listItem", if(listItem == null)ArrayList() else listItem as ArrayList)
            intent.putExtra("liveInfos", liveInfos)
            intent.putExtra("isOpenService",isOpenService)
            act.startActivity(intent)
        },{
            if(it != ErrorCode.NOT_DATASERVICE)listItem = null
        })
    }

    /**
     * 取消点赞
     */
    fun delLike(act: FragmentActivity, id: String) {
        launch(act, {
            HttpMethod.getInstance().delLike(id)
            // Runs only after the server call succeeds. It clears the user's praise, lowers the
            // count, and removes the first praise whose userId passes CommonUtil.Check.
            items[pressPosition].userPraise = null
            items[pressPosition].praiseNums--
            for (i in 0..items[pressPosition].praises!!.size - 1) {
                if (CommonUtil.Check(items[pressPosition].praises!![i].userId)) {
                    items[pressPosition].praises!!.removeAt(i)
                    break
                }
            }
            notifyItemChanged.value = true
        })
    }

    /**
     * 点赞
     */

    fun addLike(act: FragmentActivity, position: Int) {
        // The credited user is createUser if present, else userId, else publisherId.
        val userName = if (EmptyUtils.isNotEmpty(items[position].createUser)) items[position].createUser else (if(EmptyUtils.isNotEmpty(items[position].userId))items[position].userId else items[position].publisherId)
        val dataName = items[position].hotspotDataType!!.name
        val dataId = items[position].relDataId
        val sysId = ExtUtils.queryUserId()
        // The display name uses the nickname for "直播" and "直播H5" entries. A non-teacher with a
        // selected child and familyRels gets the child's name plus the relation description.
        // Everyone else gets the nickname plus Constans.JOB.
        val sysName = if(items[position].hotspotDataType!!.describe == "直播")
            ExtUtils.queryNickName()
        else if(items[pressPosition].hotspotDataType!!.describe == "直播H5")
            ExtUtils.queryNickName()
        else if(Constans.CHOOSEBB != null && Constans.CHOOSEBB?.familyRels != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity)
            Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
        else ExtUtils.queryNickName() + Constans.JOB


        // Values may be null here; the map is cast to non-null values when it is sent.
        val map = mutableMapOf<String, String?>(
                "relatedUser" to userName,
                "praiseType" to dataName,
                "relatedId" to dataId,
                "sysUserId" to sysId,
                "sysUserName" to sysName
        )
        launch(act, {
            val body = HttpMethod.getInstance().addLike(map as Map<String, String>)


            items[pressPosition].praiseNums++

            items[pressPosition].userPraise = UserPraise().apply {
                // The string returned by addLike is stored as the uuid of the user's praise.
                uuid = body
            }

            // The praise list is created on first use, so an entry with no praises can still take
            // one.
            if (items[pressPosition].praises == null)
                items[pressPosition].praises = ArrayList()

            items[pressPosition].praises!!.add(Praises().apply {
                userId = ExtUtils.queryUserId()
                this.userName = if(items[pressPosition].hotspotDataType!!.describe == "直播")
                    ExtUtils.queryNickName()
                else if(items[pressPosition].hotspotDataType!!.describe == "直播H5")
                    ExtUtils.queryNickName()
                else if(Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity()!= UserIdentity.TEACHER.identity)
                    Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
                else ExtUtils.queryNickName() + Constans.JOB

            })
            notifyItemChanged.value=true

        })
    }


    /**
     * 查询直播间信息
     */

    fun queryLiveInfo(act: FragmentActivity,liveId:String?,schoolId: String,callFun: (LiveRoomInfo) -> Unit){
        launch(act, {

            var body = HttpMethod.getInstance(RetrofitLinkType.RETROFIT_LIVE).queryLiveInfo(liveId,schoolId)

            // Status 0 shows "not started" and still calls callFun; 1 shows "ended" without
            // calling it; 2 only calls it. A null body or any other status does nothing.
            when (body?.liveStatus) {
                0 -> {
                    ToastUtils.showShortToast("直播未开始")
                    callFun(body)
                }
                1 -> ToastUtils.showShortToast("直播已结束")
                2 -> callFun(body)
            }

        })
    }


    /**
     * 评论
     */
    fun addTalk(act: FragmentActivity,msg: String) {

        // With no bound child, a toast is shown and no request is made.
        if (EmptyUtils.isEmpty(Constans.CHOOSEBB)) {
            ToastUtils.showShortToast("您暂未绑定幼儿")
            return
        }

        var createUser = if (EmptyUtils.isNotEmpty(items[pressPosition].createUser)) items[pressPosition].createUser else if (EmptyUtils.isNotEmpty(items[pressPosition].userId)) items[pressPosition].userId else items[pressPosition].publisherId
        var dataId = items[pressPosition].relDataId
        var dataName = items[pressPosition].hotspotDataType!!.name
        var sysId = ExtUtils.queryUserId()
        var sysName = if(items[pressPosition].hotspotDataType!!.describe == "直播")
            ExtUtils.queryNickName()
        else if(items[pressPosition].hotspotDataType!!.describe == "直播H5")
            ExtUtils.queryNickName()
        else if(Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity)
            Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
        else ExtUtils.queryNickName() + Constans.JOB



        // The !! on createUser, dataId and dataName throws before any request if one of them is
        // null.
        val map = mutableMapOf<String, Any>(
                "relatedUser" to createUser!!,
                "comment" to msg,
                "relatedId" to dataId!!,
                "commentType" to dataName!!,
                "sysUserId" to sysId,
                "sysUserName" to sysName
        )
        launch(act,{
            var body = HttpMethod.getInstance().addTalk(map)
            items[pressPosition].commentNums++

            if (items[pressPosition].comments == null)
                items[pressPosition].comments = ArrayList()


            // Inserting at index 0 puts the new comment first.
            items[pressPosition].comments!!.add(0 ,Comments().apply {
                userName = if(items[pressPosition].hotspotDataType!!.describe == "直播")
                    ExtUtils.queryNickName()
                else if(items[pressPosition].hotspotDataType!!.describe == "直播H5")
                    ExtUtils.queryNickName()
                else if(Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity)
                        Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
                else
                    ExtUtils.queryNickName() + Constans.JOB

                // The user id is read from SharedPreferences, with an empty string if it is
                // missing.
                userId = BaseApplication.sp.getString(Constans.USERID,"").orEmpty()
                comment = msg
            })

            notifyItemChanged.value=false
        })

    }



}
