/*
 * A load-more footer that reports a zero finish delay, so it closes without lingering after
 * loading.
 */
package com.solbero.jyb.wedget

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 加载完成后不停留，立即结束
 */
class CustomFooter(context: Context) : ClassicsFooter(context) {
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        return 0
    }
}
