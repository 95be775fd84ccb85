/*
 * Bottom dialog with two leave options and a cancel button. Both options pass the clicked view to
 * the caller's listener, which defaults to doing nothing, while cancel just dismisses the dialog.
 */
package com.solbero.jyb.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.databinding.DialogLeaveBinding

class LeaveDialog(val click: View.OnClickListener = View.OnClickListener { }) : BaseBottomDialogFragment() {
    private lateinit var bd: DialogLeaveBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bd = DataBindingUtil.inflate(inflater, R.layout.dialog_leave, null, false)

        // The dialog does not close itself on these buttons, so the listener must dismiss it if
        // that is wanted.
        bd.btnLeave1.setOnClickListener(click)
        bd.btnLeave2.setOnClickListener(click)
        bd.btnCancel.setOnClickListener {
            dismiss()
        }
        return bd.root
    }

    override fun onStart() {
        super.onStart()
        // Called after super.onStart, when the dialog and its window already exist.
        setWrapHeight()
    }
}
