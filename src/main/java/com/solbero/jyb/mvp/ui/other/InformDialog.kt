/*
 * Shows a bottom-sheet dialog with an inform button and a cancel button. onCreateView gives the
 * caller's click listener to the inform button and makes cancel dismiss the dialog, and onStart
 * sizes the sheet to fit its content. The inform method opens InformActivity through the context
 * passed in and then dismisses, so it needs a non-null mContext.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.view.activity.InformActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class InformDialog(val mContext: Context? = null, val click: View.OnClickListener? = null) : BaseBottomDialogFragment() {

    private var inform: TextView? = null
    private var cancel: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_inform, container, false)
        inform = view.findViewById(R.id.btn_inform)
        cancel = view.findViewById(R.id.btn_cancel)
        // When click is null the inform button gets no listener, so tapping it does nothing.
        inform?.setOnClickListener(click)
        cancel?.setOnClickListener { dismissAllowingStateLoss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The cast expects the base class to build a BottomSheetDialog; any other dialog type
        // throws here.
        val dialog = dialog as BottomSheetDialog
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        // design_bottom_sheet is the Material library's sheet container; setting its height to
        // WRAP_CONTENT makes the sheet fit the inflated layout.
        val bottomSheet = dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.layoutParams = layoutParams
    }


    fun inform(hotspotDataType: String, sourceId: String, url: String?) {
        // mContext!! throws if the dialog was built without a context, before
        // dismissAllowingStateLoss is reached.
        InformActivity.actionIntent(mContext!!, hotspotDataType, sourceId, url)
        dismissAllowingStateLoss()
    }
}
