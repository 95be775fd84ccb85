/*
 * Draws the student rows under a class in BBListAdapter and opens StudentInfoActivity for the
 * tapped student.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.ui.activity.StudentInfoActivity
import com.solbero.jyb.util.GlideUtil

class BBTwoNodeAdapter(
    itemViewType: Int = 1,
    layoutId: Int = R.layout.item_bb_two
) : BaseNodeProvider() {
    override val itemViewType = itemViewType

    override val layoutId = layoutId

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as Student
        // context is cast to Activity for the image loader, so the adapter must be hosted in an
        // Activity.
        GlideUtil.getInstance()
            .loadCircleImage(context as Activity, entity.headerImg, helper.getView(R.id.item_bb_head))
        helper.setText(R.id.bb_two_name, entity.name)
        // A count of 3 reads "3位联系人".
        helper.setText(R.id.bb_two_contract_num, entity.contactNum.toString() + "位联系人")
        // A new listener is set on every bind, replacing the one from the view's earlier row, so a
        // tap opens the student currently shown; "student" is the key StudentInfoActivity.getData
        // reads.
        helper.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, StudentInfoActivity::class.java)
                intent.putExtra("student",entity)
                context.startActivity(intent)
            }
        })
    }
}
