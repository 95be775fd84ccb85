/*
 * Wraps the home screen's network calls. Each method sends one HttpMethod request through a
 * ProgressSubscriber and forwards the parsed result to a MainContract.ModelListener. The methods
 * share no fields and need no call order. queryBBCardIsBind also reads the selected child from
 * Constans.CHOOSEBB, so it depends on that global being set. Every call casts context to Activity,
 * so a context that is not an Activity throws ClassCastException.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.VideoType
import com.solbero.jyb.mvp.contract.MainContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class MainModelImpl(val context: Context, val listener: MainContract.ModelListener) {
    //根据用户信息找宝宝
    fun findBaby() {
        HttpMethod.getInstance().findBB(ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<BindBean> {
            override fun next(t: BindBean) {
                // The whole BindBean is forwarded, unlike MeModelImpl.findBaby, which passes only
                // its students.
                listener.findBabySuccess(t)
            }

            override fun getErr(code: Int) {

            }

        }))
    }

    //查询是否绑定有宝宝卡或家长卡
    fun queryBBCardIsBind(bbId: String, userID: String?) {
        // The school id comes from the currently chosen child in Constans.CHOOSEBB. When no child
        // is chosen, the safe call sends null for it.
        HttpMethod.getInstance().queryBBCardIsBind(bbId, userID, Constans.CHOOSEBB?.schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<FaceOrCardBind> {
            override fun next(t: FaceOrCardBind?) {
                listener.queryBBCardIsBindSuccess(t)
            }

            override fun getErr(code: Int) {
                // Only error code 10008 becomes a success call with null, so the listener gets
                // null instead of a bind record. Every other code is dropped.
                if (code == 10008) listener.queryBBCardIsBindSuccess(null)
            }
        }))
    }

    //首页列表
    fun getMainData(classId: Array<String>, pageNo: String, pageSize: String, schoolId: Array<String>) {
        // Class and school ids go through as arrays and the paging values as strings, all
        // unchanged. A failure calls getMainDataErr.
        HttpMethod.getInstance().getMainData(classId, pageNo, pageSize, schoolId, ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<MainBean> {
            override fun next(t: MainBean) {
                listener.getMainDataSuccess(t)
            }

            override fun getErr(code: Int) {
                listener.getMainDataErr()
            }
        }))
    }

    //点赞操作
    fun addLike(map: Map<String, String>) {
        HttpMethod.getInstance().addLike(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                // The string returned by the server is passed on as is, whereas delLike ignores
                // its reply.
                listener.addLikeSuccess(t)
            }

            override fun getErr(code: Int) {
            }
        }))
    }

    //取消点赞
    fun delLike(id: String) {
        HttpMethod.getInstance().delLike(id, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String?) {
                listener.delLikeSuccess()
            }

            override fun getErr(code: Int) {
            }
        }))
    }

    //发送评论
    fun addTalk(map: MutableMap<String, Any>) {
        HttpMethod.getInstance().addTalk(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String?) {
                listener.addTalkSuccess()
            }

            override fun getErr(code: Int) {

            }
        }))
    }

    //查询直播详情
    fun queryLiveInfo(liveId: String?, schoolId: String) {
        // Uses the HttpMethod instance built for RetrofitLinkType.RETROFIT_LIVE rather than the
        // default one the other methods use.
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_LIVE).queryLiveInfo(liveId, schoolId,
                ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<LiveRoomInfo> {
                    override fun next(t: LiveRoomInfo?) {
                        // Status 0 shows a not-started toast and still calls queryLiveInfoSuccess.
                        // Status 1 shows an ended toast and stops there. Status 2 calls the
                        // listener with no toast. A null body or any other status matches no
                        // branch, so nothing happens.
                        when (t?.liveStatus) {
                            0 -> {
                                ToastUtils.showShortToast("直播未开始")
                                listener.queryLiveInfoSuccess(t)
                            }
                            1 -> {
                                ToastUtils.showShortToast("直播已结束")
                            }
                            2 -> {
                                listener.queryLiveInfoSuccess(t)
                            }
                        }
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    //是否去购买视频协议
    fun querySchoolVideoProtocol(schoolId: String) {
        HttpMethod.getInstance().querySchoolVideoProtocol(schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<VideoType> {
            override fun next(t: VideoType) {
                listener.querySchoolVideoProtocolSuccess(t)
            }

            override fun getErr(code: Int) {

            }
        }))
    }
}
