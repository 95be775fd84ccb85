/*
 * Shows the end-of-video popup with two buttons that both report to the caller's click listener,
 * which tells them apart by view id. openVip switches the labels to the VIP and trial wording and
 * shows the vip_L section; otherwise that section is hidden. The window gets a transparent
 * background, and an ACTION_UP outside the vertical span of pop_video_finish_L dismisses it.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class VideoFinishPop(ctx: Context, onClick: View.OnClickListener, openVip: Boolean = false ): BasePop(ctx) {

    private lateinit var more: TextView
    private lateinit var reload:TextView
    private lateinit var vip_L:LinearLayout
    init {
        val view = inflater.inflate(R.layout.pop_video_finish, null)
         mMenuView = view
        more = mMenuView!!.findViewById(R.id.pop_more_video)
        reload = mMenuView!!.findViewById(R.id.pop_video_finish_reload)
        vip_L = mMenuView!!.findViewById(R.id.vip_L)

        if (openVip) {
            vip_L.visibility = View.VISIBLE
            more.text = "开通VIP"
            reload.text = "重新试看"
        } else {
            vip_L.visibility = View.GONE
            more.text = "更多视频"
            reload.text = "重新观看"
        }

        more.setOnClickListener(onClick)
        reload.setOnClickListener(onClick)

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(ColorDrawable(0))

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView!!.setOnTouchListener { _, event ->
            val height = mMenuView!!
                    .findViewById<LinearLayout>(R.id.pop_video_finish_L).top
            val height2 = mMenuView!!
                    .findViewById<LinearLayout>(R.id.pop_video_finish_L).bottom
            val y = event.y.toInt()
            // With the panel's top at 400 and bottom at 900, releasing at y 350 or 950 dismisses
            // the popup while 600 keeps it open. Every touch is consumed.
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
                if (y > height2) {
                    dismiss()
                }
            }
            true
        }
        this.setContentView(mMenuView)
    }
}
