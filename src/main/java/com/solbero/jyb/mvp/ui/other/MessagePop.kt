/*
 * Builds a confirm/cancel message popup from pop_messag. Both buttons go to the same caller
 * listener, and a touch listener on the root dismisses the popup when a finger lifts outside
 * remove_view.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class MessagePop(ctx: Context, onclick: View.OnClickListener) : BasePop(ctx) {
    private var content: TextView? = null
    private var confirm: TextView? = null
    private var cancel: TextView? = null

    init {
        val mMenuView = inflater.inflate(R.layout.pop_messag, null)
        this.mMenuView = mMenuView
        // The content id comes from com.chad.library's R class rather than this app's; if the
        // layout has no view with that id, content is null.
        content = mMenuView.findViewById(com.chad.library.R.id.content)
        confirm = mMenuView.findViewById(R.id.confirm)
        cancel = mMenuView.findViewById(R.id.cancel)
        confirm?.setOnClickListener(onclick)
        cancel?.setOnClickListener(onclick)
        this.setContentView(mMenuView)

        // Returning true consumes all touches on the root, including ones that do not dismiss.
        mMenuView.setOnTouchListener { view: View?, event: MotionEvent ->
            val top = mMenuView.findViewById<View>(R.id.remove_view).top
            val bottom = mMenuView.findViewById<View>(R.id.remove_view).bottom
            val left = mMenuView.findViewById<View>(R.id.remove_view).left
            val right = mMenuView.findViewById<View>(R.id.remove_view).right
            // y holds the horizontal coordinate and x the vertical one; each is compared with the
            // matching edges of remove_view.
            val y = event.x.toInt()
            val x = event.y.toInt()
            // 1 is ACTION_UP; for example, with remove_view from top 500 to bottom 1000, a release
            // at vertical 1100 lies below it and dismisses.
            if (event.action == 1) {
                if (x < top) {
                    dismiss()
                }
                if (x > bottom) {
                    dismiss()
                }
                if (y < left) {
                    dismiss()
                }
                if (y > right) {
                    dismiss()
                }
            }
            true
        }
    }
}
