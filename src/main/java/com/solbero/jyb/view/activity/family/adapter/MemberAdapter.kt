/*
 * Draws one row per family member, showing a head image, the name with its relation word, the
 * role, the number of active days and, if known, how recently the member visited. A badge view
 * shows the admin icon. It shows the "new" icon instead for the member whose familyUserId equals
 * newFamilyId.
 */
package com.solbero.jyb.view.activity.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.util.GlideUtils

class MemberAdapter : BaseQuickAdapter<Family, BaseViewHolder>(R.layout.item_member) {

    /**
     * An empty value turns off the "new" badge for every row.
     */
    var newFamilyId: String = ""
    var isMainAccount: Boolean = false

    override fun convert(holder: BaseViewHolder, item: Family) {

        GlideUtils.loadImageSetErrImage(holder.getView(R.id.item_member_head),item.familyHeadImg,
            if(item.familySex=="0")R.mipmap.ic_head_women else R.mipmap.ic_head_man
        )


        holder.setText(R.id.item_member_name, item.familyName+"("+item.familyRels.describe + ")")
        holder.setText(R.id.item_identity,if(item.isAdmin==true) "管理员" else "家庭成员" )


        // With no lastActive only the day count is shown, so the time formatter is never given an
        // empty value.
        if (EmptyUtils.isEmpty(item.lastActive)) {
            holder.setText(R.id.item_member_content, "来过" + item.activeDay + "天 ")
        } else {
            holder.setText(
                R.id.item_member_content,
                "来过" + item.activeDay + "天 " + "最近访问：" + TimeUtils.getFriendlyTimeSpanByNow(
                    item.lastActive,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
        }

        if ( item.isAdmin==true) {
            holder.setImageResource(R.id.member_m_ic, R.mipmap.ic_member_m)
        } else {
            // Resource 0 clears the badge so a reused row does not keep an icon from an earlier
            // member.
            holder.setImageResource(R.id.member_m_ic, 0)
        }
        // This check runs after the admin check, so a matching member shows the "new" icon even
        // when it is an admin.
        if (EmptyUtils.isNotEmpty(newFamilyId)) {
            if (item.familyUserId == newFamilyId) {
                holder.setImageResource(R.id.member_m_ic, R.mipmap.ic_new)
            }
        }
    }
}
