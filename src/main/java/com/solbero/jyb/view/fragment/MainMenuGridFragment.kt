/*
 * Shows one page of menu entries in a grid and opens a screen for the tapped entry. The caller
 * sets page, spanCount and dataList before the view is built, because initView reads them once to
 * size the grid and fill FindHeadAdapter. An entry with an id opens the generic menu screen. An
 * entry without one is dispatched by its position, and what a position opens depends on page.
 */
package com.solbero.jyb.view.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ItemMenuGridBinding
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.mvp.ui.activity.FindMenuActivity
import com.solbero.jyb.mvp.ui.activity.LeaveActivity
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.mvp.ui.activity.live.LiveListActivity
import com.solbero.jyb.mvp.ui.fragment.FindHeadAdapter
import com.solbero.jyb.view.activity.CommonWebActivity
import com.solbero.jyb.view.activity.family.FamilyActivity
import com.solbero.jyb.view.activity.schoolCar.SchoolCarActivity

/**
 * feature: 以宫格形式展示一页菜单项
 */
class MainMenuGridFragment : BaseFragment2<ItemMenuGridBinding>(), OnItemClickListener {
    /**
     * Index of this grid page; it decides which screen positions 0 and 1 open.
     */
    var page = 0
    private val headAdapter : FindHeadAdapter by lazy { FindHeadAdapter() }
    var spanCount = 5
    var dataList : List<FindMenuItem> = ArrayList()

    override fun getData() {}

    override fun initView() {
        // spanCount is read only here, so changing it afterwards does not change the grid.
        bd.menuRecyclerview.layoutManager = GridLayoutManager(activity,spanCount)
        headAdapter.page = page
        bd.menuRecyclerview.adapter = headAdapter
       headAdapter.setList( dataList )
        headAdapter.setOnItemClickListener( this )
    }

    override fun setLayoutId(): Int= R.layout.item_menu_grid

    override fun setUpData() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
       // An item with a non-empty id is passed whole as the "menuItem" extra; the position cases
       // below apply only to items without an id.
       if (EmptyUtils.isNotEmpty( dataList[position].id )){
           startActivity(
               Intent( context,FindMenuActivity::class.java)
               .putExtra( "menuItem", dataList[position] )
           )
       }else{
          when(position){
              0 ->{
                  // Needs a chosen child with family relations; otherwise a toast is shown and
                  // nothing opens.
                  if ( Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null ){
                      ToastUtils.showShortToast("您暂未绑定幼儿")
                      return
                  }
                  // Example: on page 1, position 0 with a bound child opens the school car screen;
                  // on pages other than 0 and 1 this position does nothing.
                  if (page == 0){ FamilyActivity.actionIntent( requireActivity() ) // 家人管理
                  }else if (page == 1){ SchoolCarActivity.actionIntent( requireActivity() ) } // 校车服务
              }
              1 ->{
                  if ( Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null ){
                      ToastUtils.showShortToast("您暂未绑定幼儿")
                      return
                  }
                  // On any page other than 0, the protocol screen opens instead.
                  if (page == 0){ startActivity( Intent(getContext(),LeaveActivity::class.java) )
                  }else{ ProtocolActivity.intentAction( requireContext(),7 )  }
              }
              // Position 2 is the only case here that opens without checking for a bound child.
              2 ->{ startActivity( Intent(getContext(),LiveListActivity::class.java) )}
              3 ->{
                  if ( Constans.CHOOSEBB == null || Constans.CHOOSEBB?.familyRels == null ){
                      ToastUtils.showShortToast("您暂未绑定幼儿")
                      return
                  }

                  ProtocolActivity.intentAction( requireContext(),7 )
              }

              // Skipped without notice when the fragment is detached and context is null.
              4  ->{ getContext()?.let {  CommonWebActivity.intentAction( it,1) } }
          }
      }
    }
}
