/*
 * A TextView that fades only its right edge over 20dp and always reports itself focused, so
 * focus-dependent TextView behaviour such as marquee scrolling runs without real focus.
 */
package com.solbero.jyb.wedget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.codeutils.utils.SizeUtils

class FadingEdgeRightTextView(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {

    init {
        setHorizontalFadingEdgeEnabled(true);//开启水平方向的渐变边缘
        setFadingEdgeLength(SizeUtils.dp2px(20f));//渐变长度20dp
    }

    override fun getRightFadingEdgeStrength(): Float {
        //右边为强边缘
        return 1.0f
    }

    override fun getLeftFadingEdgeStrength(): Float {
        //左边不渐变
        return 0.0f
    }

    override fun isFocused(): Boolean {
        return true
    }
}
