/*
 * Fragment that only inflates the act_recycler layout; its four BaseFragment overrides besides the
 * layout id are empty.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment

class HomeBottomDialogFragment : BaseFragment() {

    override fun getData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.act_recycler
    }

    override fun initView() {

    }

    override fun setUpData() {

    }

}
