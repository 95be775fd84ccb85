/*
 * Shows the VideoItem list passed in the starting intent as a wrapping grid and returns the item
 * the user taps. initView reads the items and the preselected index, lays them out in left-aligned
 * rows that wrap, and hands both to ClassifyAdapter. onItemClick marks the tapped index, returns
 * it as selectPoint with result 100, and closes the screen.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.mvp.ui.adapter.ClassifyAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.android.synthetic.main.act_classify.*

class ClassifyActivity :BaseActivity(),OnItemClickListener{

    private val adapter by lazy { ClassifyAdapter() }

    private lateinit var listItem: MutableList<VideoItem>
    private var position: Int = 0

    override fun setLayoutID(): Int {
        return R.layout.act_classify
    }

    override fun initTitle() {
        setTitle("分类")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setUpData() {

    }

    override fun initView() {
        // Requires an items extra holding an ArrayList of VideoItem; if that extra is missing or
        // of another type, the cast throws. selectPoint defaults to -1 when the caller sends none.
        listItem = intent.getSerializableExtra("items") as ArrayList<VideoItem>
        position = intent.getIntExtra("selectPoint",-1)

        // ROW with WRAP and FLEX_START packs items from left to right and starts a new line when
        // the current one is full.
        val manager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        classify_recycler.layoutManager = manager
        classify_recycler.adapter = adapter
        adapter.setIndex(position)
        adapter.setList(listItem)
        adapter.setOnItemClickListener(this)

    }

    // The parameters shadow the adapter and position fields. So this.adapter is the
    // ClassifyAdapter, and the returned index is the tapped position, not the one from the intent.
    // For example, tapping the third item returns selectPoint 2.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.adapter.setIndex(position)
        this.adapter.notifyDataSetChanged()
        // The caller gets result code 100, with the index under the same selectPoint key it sent.
        val intent = Intent()
        intent.putExtra("selectPoint",position)
        setResult(100,intent)
        finish()
    }

    override fun getData() {

    }

    override fun refreshData() {

    }


}
