/*
 * Builds a popup from pop_live_room_out with an icon, a message and a close button wired to the
 * caller's listener. Any dismissal also finishes the hosting Activity, and setContentAndIC fills
 * in the icon, the message and the button label.
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class LiveRoomOutPop(ctx: Context, clic: View.OnClickListener) : BasePop(ctx) {
    private var close: TextView? = null
    private var imageIC: ImageView? = null
    private var content: TextView? = null

    init {
        val mMenuView = inflater.inflate(R.layout.pop_live_room_out, null)
        this.mMenuView = mMenuView
        close = mMenuView.findViewById(R.id.out_pop_close)
        imageIC = mMenuView.findViewById(R.id.out_pop_ic)
        content = mMenuView.findViewById(R.id.out_pop_content)
        this.setContentView(mMenuView)
        close?.setOnClickListener(clic)
        this.setOnDismissListener {
            (ctx as Activity).finish()
        }

    }

    /**
     * setImageResource loads ic straight away, so ic must be a drawable that exists; the label
     * falls back to closeText's default when none is passed.
     */
    fun setContentAndIC(content: String, @DrawableRes ic: Int, closeText: String = "关闭") {
        this.content?.text = content
        imageIC?.setImageResource(ic)
        close?.text = closeText
    }
}
