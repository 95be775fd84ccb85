/*
 * Drives the main screen by passing each request from the view to one lazily created model and
 * forwarding the matching model callback to the view. Requests cover bound babies, card binding,
 * paged feed data, likes, comments, live room info and the school's video protocol. Only the feed
 * query has an error callback here; the others report success only.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.VideoType
import com.solbero.jyb.mvp.contract.MainContract
import com.solbero.jyb.mvp.modelImpl.MainModelImpl

class MainPresenterImpl(context: Context) : BasePresenter<MainContract.View>(), MainContract.Presenter, MainContract.ModelListener {

    /**
     * Built when the first request arrives, with this presenter acting as the listener for every
     * callback below.
     */
    private val mModel by lazy { MainModelImpl(context, this) }
    override fun findBaby() {
        mModel.findBaby()
    }

    override fun findBabySuccess(bind: BindBean) {
        mView?.findBabySuccess(bind)
    }

    override fun queryBBCardIsBind(bbId: String, userId: String?) {
        mModel.queryBBCardIsBind(bbId, userId)
    }

    override fun queryBBCardIsBindSuccess(info: FaceOrCardBind?) {
        // A null info is forwarded as is, so the view has to handle null.
        mView?.queryBBCardIsBindSuccess(info)
    }

    override fun getMainData(clazzId: Array<String>, pageNo: String, pageSize: String, schoolId: Array<String>) {
        // Page number and size are strings here, and the class and school ids arrive as arrays,
        // all passed unchanged.
        mModel.getMainData(clazzId, pageNo, pageSize, schoolId)
    }

    override fun getMainDataSuccess(mainInfo: MainBean) {
        mView?.getMainDataSuccess(mainInfo)
    }

    override fun getMainDataErr() {
        mView?.getMainDataErr()
    }

    override fun addLike(map: Map<String, String>) {
        mModel.addLike(map)
    }

    override fun addLikeSuccess(uuid: String) {
        // The model supplies the uuid; it is forwarded untouched.
        mView?.addLikeSuccess(uuid)
    }

    override fun delLike(id: String) {
        mModel.delLike(id)
    }

    override fun delLikeSuccess() {
        mView?.delLikeSuccess()
    }

    override fun addTalk(map: MutableMap<String, Any>) {
        // The mutable map is handed to the model itself, not a copy.
        mModel.addTalk(map)
    }

    override fun addTalkSuccess() {
        mView?.addTalkSuccess()
    }

    override fun queryLiveInfo(liveId: String?, schoolId: String) {
        // liveId may be null; it and schoolId go to the model, and the room info may come back
        // null too.
        mModel.queryLiveInfo(liveId, schoolId)
    }

    override fun queryLiveInfoSuccess(liveRoomInfo: LiveRoomInfo?) {
        mView?.queryLiveInfoSuccess(liveRoomInfo)
    }

    override fun querySchoolVideoProtocol(schoolId: String) {
        mModel.querySchoolVideoProtocol(schoolId)
    }

    override fun querySchoolVideoProtocolSuccess(t: VideoType) {
        mView?.querySchoolVideoProtocolSuccess(t)
    }

    override fun requestPermissionsSuccess() {
    }
}
