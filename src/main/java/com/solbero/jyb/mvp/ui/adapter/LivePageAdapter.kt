/*
 * Gives ViewPager2 a fixed list of ready-made fragments; the page count is the list size.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LivePageAdapter(val list: List<Fragment>, fragmentActivity: FragmentActivity) :FragmentStateAdapter(fragmentActivity){
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // The same pre-built instance at that index is returned each time.
        return list[position]
    }
}
