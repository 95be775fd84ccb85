/*
 * Shows the user's children as a bottom sheet and lets them pick one, which is stored in
 * Constans.CHOOSEBB before the dialog closes. findBaby loads the list from findBB into both
 * listChild and the adapter, so a row's index in the adapter is also its index in listChild. A tap
 * on a row whose bindStatus is "UNBIND" first opens CompleteActivity, and a tap on the row's info
 * view opens BBInfoActivity. Both screens come back through onActivityResult, which uses the saved
 * position to find the same child.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.ui.activity.BBInfoActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.adapter.ChooseBBAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.main.StudentBindActivity

class HomePBottomDialog(private val callBack: CallBack? = null) : BaseBottomDialogFragment(false),
    OnItemClickListener, OnItemChildClickListener {
    /**
     * Created lazily because requireContext only works once the fragment is attached, and the
     * first access happens in onCreateView.
     */
    private val adapter: ChooseBBAdapter by lazy {
        ChooseBBAdapter(requireContext())
    }
    private lateinit var cancle: TextView
    private lateinit var addBB: TextView
    /**
     * The list last loaded by findBaby; the click handlers index it with adapter positions, so it
     * must hold the same items as the adapter.
     */
    var listChild: List<Student>? = ArrayList()
    /**
     * Index of the last tapped row, kept so that onActivityResult can update the same child after
     * CompleteActivity returns.
     */
    private var position = 0
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_dialog_p, container, false)
        cancle = view.findViewById(R.id.bottom_dialog_cancel)
        addBB = view.findViewById(R.id.dialog_add_bb)
        recyclerView = view.findViewById(R.id.bottom_dialog_recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        // Only taps on choose_bb_info go to onItemChildClick; taps anywhere else on a row go to
        // onItemClick.
        adapter.addChildClickViewIds(R.id.choose_bb_info)
        adapter.setOnItemChildClickListener(this)
        cancle.setOnClickListener { dismiss() }
        // Opens the binding screen without closing the dialog or reloading the list.
        addBB.setOnClickListener { StudentBindActivity.actionIntent(requireActivity()) }
        return view
    }

    /**
     * Replaces listChild and the adapter data only on success; getErr does nothing, so a failure
     * leaves the old list in place. The dialog must be attached to an Activity, because its
     * context is cast to Activity.
     */
    fun findBaby() {
        val progressSubscriber = ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<BindBean> {
            override fun next(t: BindBean) {
                listChild = t.students
                adapter.setList(listChild)
            }

            override fun getErr(e: Int) {}
        })
        HttpMethod.getInstance().findBB(progressSubscriber)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        // For example, a child with "UNBIND" opens CompleteActivity with request 100, while a
        // child with any other status is selected at once.
        if(listChild!![position].bindStatus == "UNBIND"){
            val intent = Intent(requireContext(),CompleteActivity::class.java)
            intent.putExtra("child",listChild!![position])
            startActivityForResult(intent,100)
        }else{
            refreshAdapter()
        }
    }

    /**
     * Stores the child at position as the chosen one, redraws the rows, sends 1 to callBack and
     * closes the dialog.
     */
    private fun refreshAdapter(){
        Constans.CHOOSEBB = listChild!![position]
        adapter.notifyDataSetChanged()
        callBack?.callBack(1)
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 200 is the BBInfoActivity screen opened from onItemChildClick, and result 100
        // from it reloads the list. Request 100 is CompleteActivity for an UNBIND child, and
        // result 100 then stores the returned relation, marks PASS and selects the entry saved in position.
        if(requestCode == 200 && resultCode == 100){
            //宝贝信息变更
            findBaby()
        }else if(requestCode == 100 && resultCode == 100){
            //选择项点击
            listChild!![position].familyRels = data?.getSerializableExtra("rels") as FamilyRels
            // Marking the child PASS here means a later tap on this row selects it directly,
            // without opening CompleteActivity again.
            listChild!![position].bindStatus = "PASS"
            refreshAdapter()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(context, BBInfoActivity::class.java)
        // Request code 200 makes onActivityResult reload the list when this screen returns result
        // 100.
        intent.putExtra("BBINFO", listChild!![position])
        startActivityForResult(intent, 200)
    }
}
