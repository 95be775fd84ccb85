package com.solbero.jyb.mvp.ui.view.smartTab

import android.content.Context
import android.util.AttributeSet

/**
 * The tab strip of the album, live and video pages: the SmartTabLayout library's view under the
 * app's own name. Callers give it custom tab views through setCustomTabView.
 */
class SmartTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.ogaclejapan.smarttablayout.SmartTabLayout(context, attrs, defStyle)
