/*
 * Splits menu items into pages of pageSize items, one MainMenuGridFragment per page. Each fragment
 * is given its page number, a span count equal to pageSize, and its slice of dataList.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.view.fragment.MainMenuGridFragment
import kotlin.math.ceil

class MenuPagerAdapter(fragmentActivity: FragmentActivity, val pageSize: Int = 5) : FragmentStateAdapter(fragmentActivity){
    var dataList: MutableList<FindMenuItem> = mutableListOf()
    override fun getItemCount(): Int {
        // Rounds up so that a partly filled last page still counts: 12 items with pageSize 5 gives
        // 2.4, so 3 pages; an empty list gives 0.
        return ceil(dataList.size / pageSize.toDouble()).toInt()
    }

    override fun createFragment(position: Int): Fragment {
        // A local copy is needed because, inside apply, this.dataList refers to the fragment's
        // field.
        val dataList = this.dataList
        return MainMenuGridFragment().apply {
            page = position
            spanCount = pageSize
            // The last page takes whatever items remain
            if (position * pageSize+pageSize>dataList.size){
                this.dataList = dataList.subList(position * pageSize, dataList.size)
            }else{
                // With 12 items and pageSize 5, page 1 gets items 5 to 9, and page 2 falls into
                // the branch above and gets items 10 and 11. subList is a view over the adapter's
                // list, not a copy.
                this.dataList = dataList.subList(position * pageSize, position*pageSize+pageSize)
            }
        }
    }
}
