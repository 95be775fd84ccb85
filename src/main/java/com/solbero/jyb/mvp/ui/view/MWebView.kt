package com.solbero.jyb.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The WebView of the app's web pages (agreements, H5 payment, the child's info pages). */
class MWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
