/*
 * Prepares app-wide state at startup. The application context is kept in the companion and Utils
 * is initialised. Screen width and height are stored in Constans, an SPUtil is opened for the
 * "appInfo" store, and AutoSize is told to ignore the system font scale.
 */
package com.solbero.jyb.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.example.codeutils.utils.ScreenUtils
import com.example.codeutils.utils.Utils
import com.solbero.jyb.common.Constans
import com.solbero.jyb.util.SPUtil
import me.jessyan.autosize.AutoSizeConfig
import kotlin.properties.Delegates

class BaseApplication :Application(){

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Utils.init(this)
        Constans.MAIN_WIGHT = ScreenUtils.getScreenWidth()
        Constans.MAIN_HEIGHT = ScreenUtils.getScreenHeight()
        sp  = SPUtil(context,"appInfo")
        AutoSizeConfig.getInstance().isExcludeFontScale = true    //字体默认不能随系统大小改变处理

    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here so secondary dex files are loaded before onCreate runs.
        MultiDex.install(this)
    }
    companion object {

     /**
      * Delegates.notNull throws if context is read before onCreate assigns it.
      */
     var context: Context by Delegates.notNull()
            private set
        /**
         * Reading sp before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var sp:SPUtil
    }

}
