/*
 * Pairs a mutable type code with an optional URL list that starts out empty.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType reads type on each access, so reassigning type changes the item type that is reported.
 */
data class MainItem(var type:Int=0,var urlList:MutableList<String>? = ArrayList<String>()):MultiItemEntity{
    override val itemType: Int
        get() = type
}
