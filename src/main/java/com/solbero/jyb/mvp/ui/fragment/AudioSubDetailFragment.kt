package com.solbero.jyb.mvp.ui.fragment

import android.view.View
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.model.bean.MainItemBean
import kotlinx.android.synthetic.main.act_web.*

/**
 * The 详情 page of AudioSubActivity: the album's introduction, which the screen hands over through
 * loadWebView once the album detail has arrived; until then the summary of the "mainItem" it was
 * opened with.
 */
class AudioSubDetailFragment : BaseFragment() {
    private var mainItem: MainItemBean? = null
    private var introduce: String? = null

    override fun setLayoutId() = R.layout.act_web

    override fun getData() {
        mainItem = arguments?.getSerializable("mainItem") as MainItemBean?
    }

    override fun initView() {
        web_bar.visibility = View.GONE
        act_web.settings.javaScriptEnabled = true
        act_web.settings.domStorageEnabled = true
        showIntroduce()
    }

    override fun setUpData() {
    }

    /** Shows the album introduction (HTML); kept for the view when it is not created yet. */
    fun loadWebView(introduce: String?) {
        this.introduce = introduce
        showIntroduce()
    }

    private fun showIntroduce() {
        if (view == null) return
        val body = introduce ?: mainItem?.content ?: ""
        val head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>html{padding:${SizeUtils.dp2px(10f)}px;}img{max-width:100%; height:auto;}</style></head>"
        act_web.loadDataWithBaseURL(null, "<html>$head<body>$body</body></html>", "text/html;charset=utf-8", "utf-8", null)
    }
}
