/*
 * Bottom sheet dialog listing the people watching a live stream. onCreate applies the transparent
 * bottom-sheet style before the view exists. onCreateView then connects the RecyclerView to a
 * lazily created adapter and makes the close icon dismiss the dialog. queryPeopleList requests the
 * viewers for a given liveId through a progress subscriber.
 */
package com.solbero.jyb.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.dialog.adapter.BBVideoWatchPeopleAdapter

class BBVideoWatchPeopleDialog(val mContext: Context) : BaseBottomDialogFragment() {
    private var recyclerView: RecyclerView? = null
    private val adapter by lazy { BBVideoWatchPeopleAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_watch_people, container, false)
        with(view) {
            recyclerView = this.findViewById(R.id.people_recycler)
            recyclerView?.layoutManager = LinearLayoutManager(mContext)
            recyclerView?.adapter = adapter
            findViewById<ImageView>(R.id.close).setOnClickListener {
                // Unlike dismiss, this still works after the host has saved its state, where a
                // normal commit would throw.
                dismissAllowingStateLoss()
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    fun queryPeopleList(liveId: String) {
        // requireActivity throws if the fragment is not attached, so call this only while the
        // dialog is shown.
        HttpMethod.getInstance().queryWatchPeople(liveId, ProgressSubscriber(requireActivity(), true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                    }

                    override fun getErr(code_error: Int) {

                    }

                }))

    }
}
