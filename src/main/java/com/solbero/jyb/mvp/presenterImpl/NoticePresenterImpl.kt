/*
 * Loads and deletes notices for a notice list screen through a lazily built NoticeModelImpl. The
 * model reports back to this presenter, which relays success and error results to the view when
 * one is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.mvp.contract.NoticeContract
import com.solbero.jyb.mvp.modelImpl.NoticeModelImpl

class NoticePresenterImpl(context: Context) : BasePresenter<NoticeContract.View>(),
        NoticeContract.Presenter, NoticeContract.ModelListener {


    private val mModel by lazy { NoticeModelImpl(context, this) }

    override fun queryNotice(classs: Array<String>?, msgType: String, page: String, size: String, schoolIds: Array<String>?) {
        // Both array filters may be null and are passed through unchanged, along with the message
        // type and the page and size strings.
        mModel.queryNotice(classs, msgType, page, size, schoolIds)
    }

    override fun queryNoticeSuccess(notice: NoticeBean) {
        getMView()?.queryNoticeSuccess(notice)
    }

    override fun queryErr() {
        getMView()?.queryErr()
    }

    override fun delNotice(noticeId: String) {
        mModel.delNotice(noticeId)
    }

    override fun delNoticeSuccess() {
        getMView()?.delNoticeSuccess()
    }

    override fun requestPermissionsSuccess() {
        //no-op
    }
}
