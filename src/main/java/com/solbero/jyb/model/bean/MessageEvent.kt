/*
 * Mutable event payload. Every field has a default, so an event can be built empty and filled in
 * later.
 */
package com.solbero.jyb.model.bean

data class MessageEvent(
	var id: String? = "",

	var type: Int = 0,
	var content:String? = null,
	var name:String? = null,
	var msg:String? = null,
	var likes:List<LikePeople>? = null,
	var obj:Any? = null,
	var obj2:Any? = null,
	var obj3:Any? = null) {
}
