/*
 * Offers camera, photo album and cancel choices in a popup. All three buttons share one caller
 * listener, and no choice dismisses the popup here. A release above or below the
 * pop_choose_image_L panel closes it.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

/**
 * 类描述：选择图片来源的弹窗
 */
class ChooseImagePop(ctx: Context, onClick: View.OnClickListener) : BasePop(ctx) {

    private var camera: TextView? = null
    private var photo: TextView? = null
    private var cancel: TextView? = null

    init {
        mMenuView = inflater.inflate(R.layout.pop_choose_photo, null)

        camera = mMenuView.findViewById(R.id.pop_choose_image_camera)
        photo = mMenuView.findViewById(R.id.pop_choose_image_photo)
        cancel = mMenuView.findViewById(R.id.pop_choose_image_cancel)
        // The shared listener must tell the buttons apart by view id.
        camera!!.setOnClickListener(onClick)
        photo!!.setOnClickListener(onClick)
        cancel!!.setOnClickListener(onClick)

        contentView = mMenuView

        // Only top and bottom are compared, so a release to either side of the panel at its height
        // leaves the popup open.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<LinearLayout>(R.id.pop_choose_image_L).top
            val bottom = mMenuView.findViewById<LinearLayout>(R.id.pop_choose_image_L).bottom
            val y = event!!.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
            }
            true
        }

    }
}
