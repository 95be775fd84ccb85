/*
 * Shows video cover images given as strings, hiding the image and seek-bar views on every full
 * bind. Partial updates that carry payloads bypass convert. A Boolean payload shows or hides
 * continue_view without reloading the cover.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class BBVideoAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video) {
    var seekBarChangeListener:VideoSeekBarChangeListener?=null
    val LIKE_STATUS:Int = 1
    val LIKE_NUM:Int = 2
    val TALK_NUM:Int = 3
    val VIDEO_DURATION:Int = 4
    val VIDEO_POSITION:Int = 5
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setGone(R.id.image, true)
        holder.setGone(R.id.seekbar_parent, true)
        GlideUtil.getInstance().loadImage(context as Activity, item, holder.getView<ImageView>(R.id.coverImg))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, which reaches convert through the base
            // class.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = data[position]
            // A Boolean payload toggles the continue view
            for (payload in payloads) {
                // Payloads of any other type are ignored, so sending one leaves the row unchanged.
                if (payload is Boolean) {
                    if (payload){
                        holder.setVisible(R.id.continue_view,true)
                    }else{
                        holder.setGone(R.id.continue_view,true)
                    }
                }
            }
        }
    }
    /**
     * The callback contract mirrors a SeekBar's start-tracking and stop-tracking events.
     */
    interface VideoSeekBarChangeListener{
        fun onStartTrackingTouch(seekBar: SeekBar?)
        fun onStopTrackingTouch(seekBar: SeekBar?)
    }
}
