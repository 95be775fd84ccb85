package com.solbero.jyb.listener

/**
 * Page events of [com.solbero.jyb.mvp.ui.view.ViewPagerLayoutManager], which shows one item of a
 * RecyclerView per page.
 */
interface OnViewPagerListener {

    /** The first page has been laid out. */
    fun onInitComplete()

    /** The page at [position] has left the screen; [isNext] is true when the list moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The list settled on [position]; [isBottom] is true for the last page. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
