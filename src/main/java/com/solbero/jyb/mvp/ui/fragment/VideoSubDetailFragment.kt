package com.solbero.jyb.mvp.ui.fragment

import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Sub
import com.solbero.jyb.mvp.ui.activity.VideoSubActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtils
import kotlinx.android.synthetic.main.f_video_sub_detail.*

/**
 * The 详情 page of VideoSubActivity. It shows the album the screen hands over as "mainItem" and
 * fetches its detail: name (also written back to mainItem.title, which the screen's share reads),
 * author, plays, date and introduction. Whether the album is free goes to the catalogue page, which
 * then marks the trial and locked sections for non-VIP users.
 */
class VideoSubDetailFragment : BaseFragment() {
    var mainItem: MainItemBean? = null

    override fun setLayoutId() = R.layout.f_video_sub_detail

    override fun getData() {
        mainItem = arguments?.getSerializable("mainItem") as MainItemBean?
    }

    override fun initView() {
        video_detail_name.text = mainItem?.title
        video_detail_web.settings.javaScriptEnabled = true
        showIntroduce(mainItem?.content)
    }

    override fun setUpData() {
        val albumId = mainItem?.relDataId ?: return
        HttpMethod.getInstance().querySubDetail(albumId, ProgressSubscriber<Sub>(activity, false,
            object : SubscriberOnNextListenter<Sub> {
                override fun next(t: Sub?) {
                    if (t == null || view == null) return
                    mainItem?.title = t.albumName
                    video_detail_name.text = t.albumName
                    video_detail_author.text = t.createUserName
                    GlideUtils.loadImageCenterCrop(video_detail_author_head, t.createUserHeadPortrait)
                    // publishTime is "yyyy-MM-dd HH:mm:ss"; the date part is shown.
                    video_detail_info.text = "${t.views}次观看  ${t.publishTime?.take(10) ?: ""}"
                    showIntroduce(t.introduce)
                    (activity as? VideoSubActivity)?.setCatalogAdapterIsFree(t.isFree)
                }

                override fun getErr(code: Int) {
                }
            }))
    }

    private fun showIntroduce(body: String?) {
        val head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>html{padding:${SizeUtils.dp2px(10f)}px;}img{max-width:100%; height:auto;}</style></head>"
        video_detail_web.loadDataWithBaseURL(null, "<html>$head<body>${body ?: ""}</body></html>", "text/html;charset=utf-8", "utf-8", null)
    }
}
