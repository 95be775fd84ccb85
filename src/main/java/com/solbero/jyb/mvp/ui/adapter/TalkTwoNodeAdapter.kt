/*
 * Binds a reply row in a node-based comment list: avatar, name, text and a relative time come from
 * the ItemTalk, then the parent comment is looked up in the owning BaseNodeAdapter to decide
 * whether the expand button shows. Taps on that button reach onChildClick, which passes the
 * parent's uuid to the MoreChildListener given by the caller.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.mvp.ui.adapter.ChatSecondNodeAdapter.MoreChildListener
import com.solbero.jyb.util.GlideUtil

/**
 * itemViewType must equal the type the owning adapter's getItemType returns for the rows this
 * provider should draw.
 */
class TalkTwoNodeAdapter(override val itemViewType:Int = 1,override val layoutId:Int = R.layout.item_talk_two_node,val listener:MoreChildListener): BaseNodeProvider() {
    init {
        // Without this registration onChildClick never fires for the button.
        addChildClickViewIds(R.id.item_talk_two_more)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val item = item as ItemTalk
        GlideUtil.getInstance().loadCircleImage2(context,item.userPortait,helper.getView<ImageView>(R.id.item_talk_two_head))
        helper.setText(R.id.item_talk_two_name,item.sysUserName)
        helper.setText(R.id.item_talk_two_content,item.comment)
        // The pattern must match how createTime is stored, since the string is parsed with it.
        var time = TimeUtils.getFriendlyTimeSpanByNow(item.createTime,"yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.item_talk_two_time,time)
        val adapter1 = getAdapter() as BaseNodeAdapter
        // Index of the parent comment in the adapter's flat data list.
        val parentNode = adapter1.data[adapter1.findParentNode(item)!!] as ItemTalk
        val nodes: List<BaseNode> = adapter1.findParentNode(item)?.let {
            adapter1.data[it].childNode
        }!!
            // The "more" button is only shown on the last reply of a parent comment
            if (adapter1.findParentNode(item)!!+ nodes.size ==helper.adapterPosition){
                // With fewer than two replies in total there is nothing more to load.
                if (parentNode.recPage!!.totalNum<2){
                    helper.setGone(R.id.item_talk_two_more,true)
                }else {
                    // All replies are loaded already; e.g. three loaded of totalNum 5 shows the
                    // button instead.
                    if (parentNode.childNode!!.size==parentNode.recPage!!.totalNum){
                        helper.setGone(R.id.item_talk_two_more,true)
                    }else {
                        helper.setVisible(R.id.item_talk_two_more,true)
                        helper.setText(R.id.item_talk_two_more,"展开更多回复")
                    }
                }
            }else {
                // Explicitly hidden so a recycled view never keeps a visible button from its last
                // row.
                helper.setGone(R.id.item_talk_two_more,true)
            }
    }
    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        when(view.id){
            R.id.item_talk_two_more->{
               val parentNode = getAdapter()!!.data[getAdapter()!!.findParentNode(data)!!] as ItemTalk
                listener.onMoreClick(parentNode.uuid)
            }
        }
    }
}
