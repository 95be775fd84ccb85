/*
 * Lets the user pick classes to publish to, or the unrestricted "all" option, and returns the
 * choice through result codes and check flags on the shared Constans.CLASSS list. initView copies
 * each shared entry into a local list that backs the RecyclerView. Item taps toggle only those
 * local copies. Confirming writes the copies back and returns 200, while choosing "all" clears
 * every shared check and returns 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.mvp.ui.adapter.RangeAdapter

/*
选择发布范围
 */
class ChooseRangeActivity : BaseActivity() ,OnItemClickListener{

    /**
     * Read from the intent in initView; a value of 1 hides the "all" row and its title, and any
     * other value leaves them shown.
     */
    private var  rangType = 0

    override fun initTitle() {
        setTitle("选择发布范围")
        btnRight.setBackgroundResource(R.drawable.shape_size_login)
        btnRight.setTextColor(Color.WHITE)
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
        btnRight.setText("确定")
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initView() {
        rangType = intent.getIntExtra("rangType",0)

        if(rangType == 1){
            //隐藏全部范围的选项
            findViewById<LinearLayout>(R.id.my_class_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.range_all_L).visibility = View.GONE
        }

        // Each entry is copied into a new Clazzes, so toggles change only the copy until
        // confirmation; an empty list gives the range 0..-1, which runs no iterations.
        for(index in 0..Constans.CLASSS!!.size - 1){
            val clazzes = Clazzes();
            clazzes.clazzId =  Constans.CLASSS!!.get(index).clazzId
            clazzes.clazzName =  Constans.CLASSS!!.get(index).clazzName
            clazzes.check =  Constans.CLASSS!!.get(index).check
            classs?.add(clazzes)
        }

        // The allClass extra shows the mark on the "all" row when it is the current selection.
        if(intent.getBooleanExtra("allClass",false)){
            findViewById<ImageView>(R.id.ic_range).visibility =View.VISIBLE
        }else findViewById<ImageView>(R.id.ic_range).visibility =View.GONE

        findViewById<RecyclerView>(R.id.range_recycler).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setList(classs)
        adapter.setOnItemClickListener(this)
        findViewById<LinearLayout>(R.id.range_all_L).setOnClickListener(this)
    }

    override fun setUpData() {

    }


    private val  adapter : RangeAdapter by lazy { RangeAdapter()}

    /**
     * Local copies in the same order as Constans.CLASSS, which the confirm handler relies on when
     * writing back by index.
     */
    private var classs:ArrayList<Clazzes>? = ArrayList()


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        classs!!.get(position).check= !classs!!.get(position).check
        // Toggling any single class clears the "all" mark.
        findViewById<ImageView>(R.id.ic_range).visibility =View.GONE
        this.adapter.notifyDataSetChanged()
    }


    override fun setLayoutID() = R.layout.act_range

    override fun refreshData() {
    }

    /**
     * Used by the "all" choice so that no specific class stays checked in the shared list.
     */
    private fun setClassCheckFalse(){
        Constans.CLASSS!!.forEachIndexed { index, _ ->
            Constans.CLASSS!!.get(index).check = false
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when(v.id){
            // Local toggles are discarded here; only the shared checks are cleared before
            // returning.
            R.id.range_all_L -> {
                findViewById<ImageView>(R.id.ic_range).visibility =View.VISIBLE
                setClassCheckFalse()
                adapter.notifyDataSetChanged()
                //不限制班级  设置结果码 100
                setResult(100)
                finish()
            }

            // The write-back pairs entries by index, so it assumes Constans.CLASSS has not changed
            // size or order since initView.
            R.id.common_act_title_main_right -> {
                // Confirming writes the edited checks back onto the shared list. Result code 200
                // means specific classes were chosen.
                classs!!.forEachIndexed { index, clazz ->
                    Constans.CLASSS!!.get(index).check = clazz.check
                }
                setResult(200)
                finish()
            }

        }
    }


}
