/*
 * Spaces RecyclerView items in rows of three: each item gets normal above and below, and its left
 * and right offsets are chosen by adapter position modulo 3.
 */
package com.solbero.jyb.mvp.ui.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(val normal: Int = 0, val totalMargin: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = normal
        outRect.bottom = normal
        // Example: totalMargin 30 gives i = 10, so column 0 has right 10, column 1 has 5 on each
        // side, and column 2 has left 10.
        val i = totalMargin / 3
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = normal
            outRect.right = i
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = i / 2
            outRect.right = outRect.left
        } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
            outRect.left = i
            outRect.right = normal
        }
    }
}
