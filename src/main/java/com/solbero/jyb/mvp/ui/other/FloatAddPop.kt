/*
 * Shows a horizontal row of action items with a close button, held above a bottom margin of
 * Constans.RG_HEIGHT, and reports which item was tapped through FlatItemClick. refreshData fills
 * the list and plays the opening rotation. dismissAnimation plays the closing animations before
 * actually dismissing. Item taps, the close button and a touch released above or below popL all go
 * through dismissAnimation.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.FloatItem
import com.solbero.jyb.mvp.ui.adapter.FloatAdapter
import com.solbero.jyb.util.ViewUtils

class FloatAddPop(ctx: Context, val flatItemClick: FlatItemClick) : BasePop(ctx),
    OnItemClickListener, View.OnClickListener {

    /**
     * Its order gives the positions passed to FlatItemClick.
     */
    val list: ArrayList<FloatItem> = ArrayList()
    private val adapter: FloatAdapter by lazy { FloatAdapter() }
    private var context: Context? = null
    private var flaotRecycler: RecyclerView? = null
    private var imageClose: ImageButton? = null
    var popL: LinearLayout? = null

    init {
        context = ctx
        mMenuView = inflater.inflate(R.layout.pop_float, null);
        flaotRecycler = mMenuView.findViewById(R.id.float_recycler)
        imageClose = mMenuView.findViewById(R.id.float_close)
        popL = mMenuView.findViewById(R.id.pop_float_L)

        // With animation on, each item slides in from the right once refreshData's list is set on
        // the adapter.
        adapter.animationEnable = true
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight)


        val manager = LinearLayoutManager(ctx)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        flaotRecycler!!.layoutManager = manager
        flaotRecycler!!.adapter = adapter


        ViewUtils.setMargins(popL, 0, 0, 0, Constans.RG_HEIGHT)


        setBackgroundDrawable(ColorDrawable(0x00000000));
        contentView = mMenuView

        adapter.setOnItemClickListener(this)
        imageClose!!.setOnClickListener(this)

        // Dismiss when a touch ends above or below the popup content
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only the vertical bounds are checked, so a release beside popL but within its
                // height keeps the popup open.
                val top = popL!!.top
                val bottom = popL!!.bottom
                val y = event!!.y.toInt()


                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismissAnimation()
                    }
                    if (y > bottom) {
                        dismissAnimation()
                    }
                }

                return true
            }
        })


    }

    /**
     * Starts the close rotation and the slide-out, then waits 400 ms before dismiss so both can
     * play. Each call posts its own delayed dismiss.
     */
    fun dismissAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_image_close)
        imageClose!!.startAnimation(animation);

        val animation1 = AnimationUtils.loadAnimation(context, R.anim.trans_out_view)
        flaotRecycler!!.startAnimation(animation1)

        Handler().postDelayed(Runnable {
            dismiss()
        }, 400)

    }

    /**
     * Clears the list before adding, so repeated calls keep exactly three items. Setting the list
     * 100 ms later lets the items animate in after the open rotation has started.
     */
    fun refreshData() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_image_open)
        imageClose!!.startAnimation(animation);

        list.clear()

        list.add(FloatItem(R.mipmap.ic_flaot_1, "发动态"))
        list.add(FloatItem(R.mipmap.ic_flaot_2, "发食谱"))
        list.add(FloatItem(R.mipmap.ic_flaot_3, "发通知"))

        Handler().postDelayed(Runnable {
            adapter.setList(list)
        }, 100)

    }

    /**
     * Closes first, then reports the tapped index, 0 to 2 for the items refreshData adds.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        dismissAnimation()
        flatItemClick.onItemClick(position)
    }

    override fun onClick(v: View?) {
        dismissAnimation()
    }

    interface FlatItemClick {
        fun onItemClick(position: Int)
    }


}
