/*
 * Keeps a paged local message list in step with server calls. Each operation makes its network
 * call before changing the list and then invokes its callback.
 */
package com.solbero.jyb.view.fragment.viewModel

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.model.bean.LeaveMSG
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.myHttp.HttpMethod

class MessageVM : BaseViewModel() {

    var itemList: MutableList<MessageBean>? = mutableListOf()

    fun getMessageList( act: FragmentActivity , pageNo: Int, pageSize: Int, callback: (Message?) -> Unit) = launch(act, {
        val msg = HttpMethod.getInstance().queryMSG2(pageNo, pageSize)
        // Page 1 empties the list first, so a refresh replaces earlier pages instead of
        // duplicating them.
        if (pageNo==1){
            itemList?.clear()
        }
        if (msg!=null){
            itemList?.addAll(msg.data)
        }
        // The callback still runs when the query returns null, with the list left unchanged.
        callback(msg)
    }, {}, false)

    fun clearAll( act: FragmentActivity ,callback: () -> Unit) = launch(act, {
        HttpMethod.getInstance().clearReadMSGAll()
        //把代办事项全部标记为已读
        itemList?.forEach {
            it.messageStatus=2
        }
        callback()
    })

    fun delMSG( act: FragmentActivity ,position: Int, callback: () -> Unit) = launch(act, {
        // position must be a valid index into itemList, and the server delete happens before the
        // local removal.
        HttpMethod.getInstance().delMSG(itemList!![position].id)
        itemList!!.removeAt(position)
        callback()
    })

    fun queryLeave( act: FragmentActivity ,message: MessageBean, callback: (MessageBean ,LeaveMSG) -> Unit) = launch(act, {
        val leave = HttpMethod.getInstance().queryLeaveMSG(message.busiId)
        // No callback happens when the lookup returns null.
        if (leave!=null){
            callback(message ,leave)
        }
    })


}
