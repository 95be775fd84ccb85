package com.solbero.jyb.myHttp.HttpManager

/** The servers the app talks to: the app's own, uploads, live rooms, and WeChat's sign-in. */
enum class RetrofitLinkType {
    RETROFIT_DEFAULT,
    RETROFIT_FILE,
    RETROFIT_LIVE,
    RETROFIT_WECHAT
}
