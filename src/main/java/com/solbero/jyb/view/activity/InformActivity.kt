/*
 * Lets the user report a piece of content. A caller opens it through actionIntent with the
 * content's type, id and optional url, and initView reads these back before wiring a three-column
 * grid of report reasons, the submit button and the text box. getData fetches the reason list from
 * the server and hands it to initChild. Tapping a reason stores its position in the adapter's
 * index, and the submit click posts the text, the chosen reason and the intent values, then closes
 * on success. A live counter shows typed characters against 200.
 */
package com.solbero.jyb.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.databinding.ActInformBinding
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.adapter.InformAdapter

/**
 * 文件描述：举报
 */
class InformActivity : BaseAct<ActInformBinding>(),OnItemClickListener, TextWatcher {

    companion object {
        /**
         * Puts the three extras that initView reads back on the intent; hotspotDataType and
         * sourceId must be non-null strings because initView unwraps them with !!, while url may
         * be null.
         */
        fun actionIntent(context: Context, hotspotDataType: String, sourceId: String, url: String?) {
            val mIntent = Intent(context, InformActivity::class.java)
            mIntent.putExtra("hotspotDataType", hotspotDataType)
            mIntent.putExtra("sourceId", sourceId)
            mIntent.putExtra("url", url)
            context.startActivity(mIntent)
        }
    }

    private val adapter: InformAdapter by lazy { InformAdapter() }
    /**
     * Starts empty, so the grid shows nothing until getData's response replaces this list.
     */
    private var listReport: MutableList<String> = mutableListOf()
    private var hotspotDataType = ""
    private var sourceId = ""
    private var url: String? = ""
    override fun initTitle() {
        setTitle("举报内容")
    }

    override fun setLayoutID() = ActInformBinding.inflate(inflater)

    override fun getRetunData(savedInstanceState: Bundle?) = false

    override fun setUpData() {}

    override fun initView() {
        // A missing extra throws here, so this screen has to be opened through actionIntent.
        hotspotDataType = intent.getStringExtra("hotspotDataType")!!
        sourceId = intent.getStringExtra("sourceId")!!
        url = intent.getStringExtra("url")
        bd.informRecycler.layoutManager = GridLayoutManager(this, 3)
        bd.informRecycler.adapter = adapter
        adapter.setList(listReport)
        adapter.setOnItemClickListener(this)
        bd.informPost.setOnClickListener(this)
        bd.informContent.addTextChangedListener(this)
    }

    override fun getData() {
        HttpMethod.getInstance()
            .queryReportList(
                ProgressSubscriber<List<String>>(
                    this, true,
                    object : SubscriberOnNextListenter<List<String>> {
                        override fun getErr(error: Int) {}
                        override fun next(t: List<String>?) {
                            // A null response leaves the list unchanged, and getErr ignores
                            // errors, so a failed load keeps the empty grid.
                            if (t != null) {
                                listReport = t.toMutableList()
                                initChild()
                            }
                        }
                    }
                )
            )
    }

    override fun refreshData() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter keeps the chosen position, and the whole list is redrawn so the previously
        // chosen row is refreshed too.
        this.adapter.index = position
        this.adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.inform_post -> {
                // Submission goes ahead only when the type passed in at launch is non-empty;
                // otherwise a toast asks for a report type.
                if (EmptyUtils.isEmpty(hotspotDataType)) {
                    toastShow("请选择举报类型")
                } else {
                    postReport()
                }
            }
        }
    }

    //提交举报
    private fun postReport() {
        // The reason sent as "type" is the adapter row at its stored index, and status and plat
        // are fixed at "0" and "1".
        HttpMethod.getInstance()
            .postReport(
                mutableMapOf(
                     "content" to bd.informContent.text.toString(),
                     "hotspotDataType" to hotspotDataType,
                     "status" to "0",
                     "sourceId" to sourceId,
                     "type" to adapter.data[adapter.index],
                 "url" to url,
                 "plat" to "1"
                ) as Map<String, String>,
                ProgressSubscriber<Any>(
                    this, true,
                    object : SubscriberOnNextListenter<Any> {
                        // finish is called only from next, so on failure the screen stays open
                        // with the entered text.
                        override fun getErr(error: Int) {}
                        override fun next(t: Any?) {
                            toastShow2("举报已提交，处理结果将会消息提醒！")
                            // Closes the screen only after the server accepts the report.
                            finish()
                        }
                    }
                )
            )
    }


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Counts the whole field rather than the changed span, so 15 typed characters show "15/200".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, count1: Int) {
        bd.contentNum.text =
            bd.informContent.text.toString().length.toString() + "/200"
    }
}
