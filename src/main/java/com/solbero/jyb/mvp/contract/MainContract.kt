/*
 * Holds the MVP contract for the home screen. It covers the paged feed, live-room info, bound
 * students, comments, likes, card or face binding status and the school video setting. Each
 * presenter request has a matching View success callback. Only the feed has an error callback, and
 * the ModelListener repeats the View callbacks for the model layer.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.VideoType

/**
 *首页接口
 */
interface MainContract {
    interface View : IBaseView {

        fun getMainDataSuccess(mainInfo: MainBean)

        /**
         * The live-room info may be null, so the view must handle a missing room.
         */
        fun queryLiveInfoSuccess(liveRoomInfo: LiveRoomInfo?)

        fun findBabySuccess(bind: BindBean)

        fun addTalkSuccess()

        fun getMainDataErr()

        /**
         * Receives the new like's uuid, presumably so the view can later pass an id to delLike.
         */
        fun addLikeSuccess(uuid: String)

        fun delLikeSuccess()

        /**
         * The info is nullable, so a null value has to be handled.
         */
        fun queryBBCardIsBindSuccess(info: FaceOrCardBind?)

        fun querySchoolVideoProtocolSuccess(t: VideoType)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Class and school ids are arrays, and the paging values are strings rather than ints.
         */
        fun getMainData(clazzId: Array<String>, pageNo: String,
                        pageSize: String, schoolId: Array<String>)

        /**
         * liveId may be null.
         */
        fun queryLiveInfo(liveId: String?, schoolId: String)

        /**
         * Unlike the other requests, the comment payload is mutable and allows non-string values.
         */
        fun addTalk(map: MutableMap<String, Any>)

        fun findBaby()

        fun addLike(map: Map<String, String>)

        fun delLike(id: String)

        fun queryBBCardIsBind(bbId: String, userID: String?)

        fun querySchoolVideoProtocol(schoolId: String)
    }

    interface ModelListener : IBaseView {

        fun getMainDataSuccess(mainInfo: MainBean)

        fun queryLiveInfoSuccess(liveRoomInfo: LiveRoomInfo?)

        fun findBabySuccess(bind: BindBean)

        fun addTalkSuccess()

        fun getMainDataErr()

        fun addLikeSuccess(uuid: String)

        fun delLikeSuccess()

        fun queryBBCardIsBindSuccess(info: FaceOrCardBind?)

        fun querySchoolVideoProtocolSuccess(t: VideoType)
    }
}
