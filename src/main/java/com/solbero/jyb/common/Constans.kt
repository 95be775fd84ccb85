package com.solbero.jyb.common

import android.Manifest
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.Student

/**
 * 常量: the keys of the stored login, the server's type codes, and the values that screens share
 * while the app runs. Java reads them through Companion getters, so none is const.
 */
class Constans {
    companion object {
        /** 服务器地址: the setting jyb.server (a system property), the school's server by default. */
        val URL_CONTEXTPATH: String
            get() = System.getProperty("jyb.server", "http://127.0.0.1:8090")!!.trimEnd('/')

        //SharedPreferences keys
        val ADV_IMAGE = "advImage"
        val HISTORY = "history"
        val IDENTITY = "identity"
        val ISTEACHER = "isTeacher"
        val ISVIP = "isVip"
        val PROTOCOL = "protocol"
        val REFRESH = "refresh"
        val SEX = "sex"
        val TOKEN = "token"
        val USERID = "userId"
        val USERNAME = "userName"
        val USER_HEAD = "userHead"
        val USER_PHONE = "userPhone"
        val WECHATBIND = "wechatBind"

        //dataType, praiseType and commentType codes of the server
        val ALBUM = "ALBUM"
        val ARTICLE = "ARTICLE"
        val AUDIOALBUM = "AUDIOALBUM"
        val LIVEVIDEOAPP = "LIVEVIDEOAPP"
        val RECIPES = "RECIPES"
        val SHORTVIDEO = "SHORTVIDEO"
        val VIDEO = "VIDEO"
        val VIDEOALBUM = "VIDEOALBUM"
        val IMAGE = "IMAGE"

        //WeChat, QQ and mini-program ids: the maker's own, not in the source
        val appid_wechat = ""
        val secret_wechat = ""
        val appid_qq = ""
        val VIPCENTER_ID = ""
        val YGKT_ID = ""

        //shared while the app runs
        var CHOOSEBB: Student? = null
        var CLASSS: List<Clazzes>? = null
        var TEACHERSCHOOLID: String? = null
        var TEACHERSCHOOLNAME: String? = null
        var JOB: String? = null
        var UUID: String? = null
        var APPISSTART = false
        var MUSICISSTART = false
        var MAIN_WIGHT = 0
        var MAIN_HEIGHT = 0
        var RG_HEIGHT = 0
        var STATUSBAR_HEIGHT = 0
        var BASE_TITLE_HEIGHT = 0
        var WECHAT_BIND_ACTIVITY = 0
        var payGoods: Goods? = null

        //permissions
        val pmCamera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pmStorage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pmCallPhone = Manifest.permission.CALL_PHONE
        val pmWriteStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
