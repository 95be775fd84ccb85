/*
 * Forwards like, comment, collect and recipe requests from the cook calendar view to a
 * CookCalendarModelImpl, and relays the model's results back to the view. The presenter passes
 * itself to the model as its listener, so each model callback lands in one of the success methods
 * here. Each of those calls the view only when getMView() returns non-null, so a result that
 * arrives with no view attached is dropped. The model is created lazily on the first request, so
 * constructing the presenter does no model work.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.mvp.contract.CookCalendarContract
import com.solbero.jyb.mvp.modelImpl.CookCalendarModelImpl

class CookCalendarPresenterImpl(context: Context) : BasePresenter<CookCalendarContract.View>(),
        CookCalendarContract.Presenter, CookCalendarContract.ModelListener {

    /**
     * Built on first access with the constructor's context and this presenter as its listener; the
     * lazy lambda holds the context until then.
     */
    private val model by lazy { CookCalendarModelImpl(context, this) }

    //添加点赞
    override fun addLike(map: Map<String, String>) {
        model.addLike(map)
    }

    //取消点赞
    override fun delLike(id: String) {
        model.delLike(id)
    }

    //查询点赞
    override fun queryMyLike(relatedId: String, userId: String) {
        model.queryMyLike(relatedId, userId)
    }

    //查询食谱
    override fun queryCookById(relatedId: String) {
        model.queryCookById(relatedId)
    }

    //查询日历列表
    override fun queryCookByData(beginDate: String, endDate: String, clazzIds: Array<String>?, schoolId: String) {
        // clazzIds may be null; it is passed on unchanged, together with the date bounds and the
        // school id.
        model.queryCookByData(beginDate, endDate, clazzIds, schoolId)
    }

    //添加评论
    override fun addTalk(map: Map<String, Any>) {
        model.addTalk(map)
    }

    override fun queryCollect(sourceId: String) {
        model.queryCollect(sourceId)
    }

    override fun addCollect(sourceId: String, type: String) {
        model.addCollect(sourceId, type)
    }

    override fun delCollect(sourceId: String) {
        model.delCollect(sourceId)
    }

    override fun addLikeSuccess(id: String?) {
        // A null id reaches the view as is.
        getMView()?.addLikeSuccess(id)
    }

    override fun delLikeSuccess() {
        getMView()?.delLikeSuccess()
    }

    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        getMView()?.queryMyLikeSuccess(likeInfo)
    }

    override fun queryCookSuccess(cookBean: CookBean?) {
        getMView()?.queryCookSuccess(cookBean)
    }

    override fun addTalkSuccess(uuid: String) {
        getMView()?.addTalkSuccess(uuid)
    }

    override fun queryCollectSuccess(isCollect: Boolean) {
        getMView()?.queryCollectSuccess(isCollect)
    }

    override fun addCollectSuccess(isCollect: Any) {
        getMView()?.addCollectSuccess(isCollect)
    }

    override fun delCollectSuccess(isCollect: Any) {
        getMView()?.delCollectSuccess(isCollect)
    }

    override fun requestPermissionsSuccess() {
    }
}
