/*
 * Lists Family entries in a RecyclerView popup so the user can pick one. Init builds the list with
 * a vertical LinearLayoutManager and the lazily created adapter, then attaches the caller's
 * item-click listener. setFamily later stores the list and hands it to the adapter. A release
 * outside the choose_family_pop_L panel on any side dismisses the popup.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.mvp.ui.adapter.notice.ChooseFamilyPopAdapter

class CooseFamilyPop(ctx: Context, ocItemClick: OnItemClickListener) : BasePop(ctx) {

    /**
     * This is null until setFamily runs, and afterwards it holds the last list given. Callers can
     * map a clicked position back to a Family through it.
     */
    var list: List<Family>? = null

    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is first accessed in init, so it exists before any setFamily call.
     */
    private val adapter : ChooseFamilyPopAdapter by lazy {
       ChooseFamilyPopAdapter()
    }

    init {
        mMenuView = inflater.inflate(R.layout.pop_choose_family, null)
        recyclerView = mMenuView.findViewById(R.id.choose_family_recycler)
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerView.adapter = adapter
        // The popup does not dismiss itself on item click; that is left to this listener.
        adapter.setOnItemClickListener(ocItemClick)

        contentView = mMenuView

        // The panel edges are read on every event. For example, with bounds x 40..1040, a release
        // at x = 1060 exceeds right and closes the popup.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.choose_family_pop_L).top
            val bottom = mMenuView.findViewById<View>(R.id.choose_family_pop_L).bottom
            val left = mMenuView.findViewById<View>(R.id.choose_family_pop_L).left
            val right = mMenuView.findViewById<View>(R.id.choose_family_pop_L).right
            val x = event.x.toInt()
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
                if (x < left) {
                    dismiss()
                }
                if (x > right) {
                    dismiss()
                }
            }
            true
        }
    }

    /**
     * The adapter receives the same list instance kept in the list field.
     */
    fun setFamily(list: List<Family>){
        this.list = list
        adapter.setList(list)
    }

}
