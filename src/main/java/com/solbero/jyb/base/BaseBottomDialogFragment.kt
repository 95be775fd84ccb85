/*
 * Base bottom sheet dialog fragment. Each onStart fixes the sheet at 60% of the display height,
 * gives it a transparent background and makes it cancelable by tapping outside. onCreate
 * separately makes it cancelable with the back key. setWrapHeight switches the sheet to wrap its
 * content. A prebuilt callback can pin the sheet collapsed when the constructor flag is true.
 */
package com.solbero.jyb.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.solbero.jyb.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * collapsed decides whether the callback below forces the sheet back to the collapsed state.
 */
open class BaseBottomDialogFragment (val collapsed:Boolean = true) : BottomSheetDialogFragment() {
    protected val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int,
            ) {
                // With collapsed true, any drag immediately resets the state to collapsed, so the
                // user cannot drag the sheet open or closed; this takes effect only once the
                // callback is added to a BottomSheetBehavior.
                if (newState == BottomSheetBehavior.STATE_DRAGGING && collapsed) {
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float,
            ) {
            }
        }

    override fun onStart() {
        super.onStart()
        //获取对话框高度
        val screenHeight = getDialogHeight(requireContext())
        val dialog = dialog as BottomSheetDialog
        dialog.setCanceledOnTouchOutside(true)   //点击可取消
        // window!! throws if the dialog has no window at this point.
        dialog.window!!.setGravity(Gravity.BOTTOM)

        //通过获取控件设置高度
        val sheetView = dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        //获取高度
        val params = sheetView.layoutParams
        params.height = screenHeight
        // Because onStart runs on every start, this fixed height replaces any earlier
        // setWrapHeight call, so that call has to be made after onStart.
        sheetView.layoutParams = params
        // 设置背景
        sheetView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true) //dialog点击返回键可取消
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing theme applies the fragment's configured theme to the sheet.
        return BottomSheetDialog(requireContext(), theme)
    }



    /**
     * 调用getPeekHeight()
     *
     * @return 获取屏幕高度
     */
    protected fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Uses the deprecated defaultDisplay height, which can differ from
        // displayMetrics.heightPixels used by getDialogHeight.
        return wm.defaultDisplay.height
    }


    /**
     * 自适应高度
     */
    open fun setWrapHeight() {
        val dialog = dialog as BottomSheetDialog
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val sheetView = dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        //获取高度
        val params = sheetView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        sheetView.layoutParams = params
    }

    open fun getPeekHeight(): Int {
        // 70% of the display height; for example, 2000 px gives 1400.
        val peekHeight = (getScreenHeight(requireContext()) * 0.7).toInt()
        return peekHeight
    }

    /**
     * 对话框的长高固定
     * @param context
     * @return
     */
    open fun getDialogHeight(context: Context):Int {
        //对话框的行高为屏幕的0.6
        return (context.resources.displayMetrics.heightPixels*0.6).toInt()
    }
}
