/*
 * Supplies fragments from mList to a ViewPager; mList must be set before the pager asks for its
 * count.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewpagerAdapter : FragmentStatePagerAdapter {
    var mList: List<Fragment>? = null
    constructor( fm: FragmentManager) : super(fm)

    override fun getCount(): Int {
        return  mList!!.size
    }
    override fun getItem(position: Int): Fragment {
        return mList!!.get(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so
        // a new mList takes effect.
        return POSITION_NONE
    }
}
