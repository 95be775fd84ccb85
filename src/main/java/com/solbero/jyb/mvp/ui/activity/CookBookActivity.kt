/*
 * Shows one recipe in detail: a header list of its images, its list of recipe items, and two tabs
 * in a ViewPager for comments and likes, with buttons to like, unlike or comment. getData asks the
 * presenter for a recipe, either by the id passed in the intent or by the date range of the
 * current week. queryCookSuccess stores the result in cookDetail, and initView dereferences
 * cookDetail, so a CookBean must be there before initView runs. After any like or comment change,
 * the matching fragment is refreshed and isChangeData makes the close pass 100 instead of -1.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.CookCalendarContract
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.presenterImpl.CookCalendarPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.CookBookAdapter
import com.solbero.jyb.mvp.ui.adapter.CookHeaderAdapter
import com.solbero.jyb.mvp.ui.adapter.ViewpagerAdapter
import com.solbero.jyb.mvp.ui.fragment.LikeFragment
import com.solbero.jyb.mvp.ui.fragment.TalkFragment
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog

import kotlinx.android.synthetic.main.act_cook_book.*

import kotlin.collections.mutableMapOf

class CookBookActivity : BaseActivity(), ViewPager.OnPageChangeListener, CookCalendarContract.View,
    TalkContract.View, LikeContract.View, RadioGroup.OnCheckedChangeListener, InputTextMsgDialog.OnTextSendListener,
    OnItemChildClickListener,OnItemClickListener {

    /**
     * Comes from the "recipesId" extra. When it is absent, initView takes it from the loaded
     * recipe, and it then keys the like query, both fragments and every like or comment request.
     */
    private var recipesId : String ?=null
    private var clazzs: Array<String>? = null
    private val adapter by lazy { CookBookAdapter() }
    private val headerAdapter by lazy { CookHeaderAdapter()}
    private var headRecycler: RecyclerView?=null
    /**
     * Dates as "yyyy-MM-dd" strings from TimeUtils.getDayOfWeek. Indexes 0 and 6 are read as the
     * range, so seven entries are expected.
     */
    private var weekData: Array<String>? = null
    // Offset in weeks from the current week
    private var weekIndex = 0
    /**
     * Read from the intent: 1 collapses the app bar, and 2 also opens the second page.
     */
    private var scrollType = 0

    private val mPresenter: CookCalendarPresenterImpl by lazy { CookCalendarPresenterImpl(this) }

    /**
     * Both fragments are built in setPageFragment and refreshed from the success callbacks, so
     * those callbacks need setPageFragment to have run first.
     */
    private var f1 : TalkFragment?=null
    private var f2 : LikeFragment?=null

    private var isChangeData = false
    /**
     * Tells whether the current user already likes this recipe, which decides between delLike and
     * addLike.
     */
    private var selfLike = false
    /**
     * The uuid of the user's own like, which delLike needs. It is reset to "" after a delete.
     */
    private var relatedId : String?=null
    private var editPop: InputTextMsgDialog? = null
    private var cookDetail : CookBean?=null
    /**
     * Holds the last text sent, so reopening the dialog shows it again.
     */
    private var sendMessage = ""

    /**
     * Creates the lazy presenter and attaches this view as soon as the activity object is
     * constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_cook_book
    }

    override fun initTitle() {
        setTitle("园所食谱")
        btnRight.text = "食材动态"
    }

    override fun initView() {
        scrollType = intent.getIntExtra("scrollType",0)
        editPop = InputTextMsgDialog(this@CookBookActivity,R.style.dialog_center)
        editPop?.setmOnTextSendListener(this@CookBookActivity)
        content_recycler.layoutManager = LinearLayoutManager(this)
        content_recycler.adapter = adapter

        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_cook_header, null)
        headRecycler = inflate.findViewById(R.id.cook_head_recycler)
        headRecycler?.layoutManager = LinearLayoutManager(this)
        headRecycler?.adapter = headerAdapter
        // cookDetail!! throws if no recipe has been stored yet.
        headerAdapter.setList(cookDetail!!.imageUrls)
        headerAdapter.setOnItemClickListener(this)
        // The inflated header is added to the item adapter, so the image list scrolls together
        // with the recipe items.
        adapter.addHeaderView(inflate)
        adapter.setList(cookDetail!!.recipeItems)
        adapter.addChildClickViewIds(R.id.item_image)
        adapter.setOnItemChildClickListener(this@CookBookActivity)
        // When opened with a given id, the week buttons are hidden. Otherwise the id is taken from
        // the loaded recipe so that the calls below have one.
        if (EmptyUtils.isNotEmpty(recipesId)){
            last_week.visibility = View.GONE
            next_week.visibility = View.GONE
        }else{
            recipesId = cookDetail!!.id
        }
        mPresenter.queryMyLike(recipesId!!, ExtUtils.queryUserId())
        last_week.setOnClickListener(this)
        next_week.setOnClickListener(this)
        detail_like_L.setOnClickListener(this)
        detail_talk_L.setOnClickListener(this)
        // This must follow the id check above, because setPageFragment dereferences recipesId.
        setPageFragment()
        detail_rg.setOnCheckedChangeListener(this)
    }


    /**
     * n is a week offset applied to data, which defaults to today. For example, n = -1 gives the
     * days of the previous week.
     */
    private fun getWeekOfDay(n: Int,data : String = TimeUtils.getNowTimeYMD()) {
        weekData = TimeUtils.getDayOfWeek(n, data)
    }

    /**
     * Reformats the first and last entries of weekData from "yyyy-MM-dd" to a month-day form and
     * joins them with "-".
     */
    private fun setMonthTitle() {
        val date1 = TimeUtils.string2Millis(weekData!![0], "yyyy-MM-dd")
        val startStr = TimeUtils.millis2String(date1, "MM月dd日")

        val date2 = TimeUtils.string2Millis(weekData!![weekData!!.size - 1], "yyyy-MM-dd")
        val endStr = TimeUtils.millis2String(date2, "MM月dd日")
        month_title.text = "$startStr-$endStr"
    }

    override fun getRetunData(savedInstanceState: Bundle?) = false

    override fun getData() {
        recipesId = intent.getStringExtra("recipesId")
        // Without a recipe id, load the recipes of the current week
        if (EmptyUtils.isEmpty(recipesId)){
            clazzs = intent.getStringArrayExtra("clazzs")
            getWeekOfDay(weekIndex)
            // Teachers use Constans.TEACHERSCHOOLID. Other users use the school id of
            // Constans.CHOOSEBB, which is asserted non-null.
            mPresenter.queryCookByData(weekData!![0],
                weekData!![6],clazzs,if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) Constans.TEACHERSCHOOLID else Constans.CHOOSEBB!!.schoolId)
        }else{
            mPresenter.queryCookById(recipesId!!)
        }
    }

    override fun setUpData() {
        setMonthTitle()
        // For scrollType 1 or 2 the app bar starts collapsed, and 2 also switches to the likes
        // page.
        if (scrollType == 1 || scrollType == 2){
            appBar.setExpanded(false)
            if (scrollType == 2){
                cook_viewpager.currentItem = 1
            }
        }
    }


    /**
     * The talk fragment goes at index 0 and the like fragment at index 1. onPageSelected and
     * onCheckedChanged rely on this order.
     */
    private fun setPageFragment(){
        val supportFragmentManager = supportFragmentManager
        val adapter = ViewpagerAdapter(supportFragmentManager)
        val fragments: MutableList<Fragment?> = ArrayList()
        f1 = TalkFragment(recipesId!!,this)
        f2 = LikeFragment(recipesId!!,this)
        fragments.add(f1)
        fragments.add(f2)
        adapter.setMList(fragments as MutableList<Fragment>)
        cook_viewpager.adapter = adapter
        cook_viewpager.setOnPageChangeListener(this)
        cook_viewpager.currentItem = 0
    }

    override fun refreshData() {

    }

    /**
     * Closes with 100 if a like or comment changed during the visit, or -1 otherwise, and then
     * still hands the key to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            closeActivity(if(isChangeData) 100 else -1)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cook_back -> {
                closeActivity(if(isChangeData) 100 else -1)
            }
            R.id.last_week -> {
                // The index changes before the check, so the dates are recomputed only while the
                // offset stays within -20 to 20 weeks.
                weekIndex--
                if (weekIndex < -20) return
                getWeekOfDay(weekIndex)
            }
            R.id.next_week -> {
                weekIndex++
                if (weekIndex > 20) return
                getWeekOfDay(weekIndex)
            }
            R.id.detail_talk_L -> {
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            // Toggles the like: an existing like is deleted by its uuid, and otherwise a new one
            // is posted with praiseType "Recipes".
            R.id.detail_like_L -> {
                if (selfLike){
                    mPresenter.delLike(relatedId!!)
                }else{
                    // A non-teacher with a chosen child signs as that child's name followed by the
                    // family relation text. Everyone else signs with their nickname.
                    val name = (if (Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name+ Constans.CHOOSEBB!!.familyRels.describe else ExtUtils.queryNickName())
                    val params = mutableMapOf(
                        "praiseType" to "Recipes",
                        "relatedId" to recipesId!!,
                        "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
                        "sysUserName" to name)
                    mPresenter.addLike(params)
                }
            }
            // Opens ClassPhotoActivity with stateType 1.
            R.id.btnRight -> {
                val intent = Intent(this,ClassPhotoActivity::class.java)
                intent.putExtra("stateType",1)
                startActivity(intent)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the radio buttons in step with swipes. onCheckedChanged does the reverse.
     */
    override fun onPageSelected(position: Int) {
        when(position){
            0->{
                detail_rb1.isChecked = true
            }
            1->{
                detail_rb2.isChecked = true
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun addTalkSuccess() {
        isChangeData = true
        f1!!.refresh()
    }

    /**
     * Stores the returned uuid so that a later tap can delete this like, then switches the icon to
     * the pressed state.
     */
    override fun addLikeSuccess(relatedId : String?) {
        isChangeData = true
        this.relatedId = relatedId
        selfLike = true
        ic_detail_like.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_small_press))
        f2!!.refresh()
    }

    override fun delLikeSuccess() {
        isChangeData = true
        relatedId = ""
        selfLike = false
        ic_detail_like.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_small_nomal))
        f2!!.refresh()
    }

    /**
     * A null result means the user has no like, so selfLike becomes false and relatedId is left as
     * it was.
     */
    override fun queryMyLikeSuccess(clike: LikeInfo?) {
        selfLike = null != clike
        if (null != clike){
            relatedId = clike.uuid
        }
        ic_detail_like.setImageDrawable(resources.getDrawable(if (selfLike) R.mipmap.ic_like_small_press else R.mipmap.ic_like_small_nomal))
    }

    /**
     * weekData is empty only when the recipe was loaded by id. Its week is then derived from the
     * recipe's beginDate so that the title shows that week.
     */
    override fun queryCookSuccess(cookBean: CookBean) {
        if (EmptyUtils.isEmpty(weekData)){
            getWeekOfDay(weekIndex,cookBean.beginDate)
        }
        cookDetail = cookBean
        initChild()
    }

    /**
     * Writes the total like count into the label of the second tab.
     */
    override fun queryListSuccess(like: LikeBean) {
        detail_rb2.text = "赞 ${like.page.totalNum}"
    }

    /**
     * Writes the total comment count into the label of the first tab.
     */
    override fun queryListSuccess(talkBean: TalkBean) {
        detail_rb1.text = "评论 ${talkBean.page.totalNum}"
    }

    override fun queryError() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that late presenter callbacks no longer reach the destroyed
        // activity.
        mPresenter.detachView()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.detail_rb1 -> {
                cook_viewpager.currentItem = 0
            }
            R.id.detail_rb2 -> {
                cook_viewpager.currentItem = 1
            }
        }
    }

    /**
     * Posts the comment with commentType "Recipes" and uses the same name rule as a like. The text
     * is kept so that reopening the dialog shows it.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val name = (if (Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name+ Constans.CHOOSEBB!!.familyRels.describe else ExtUtils.queryNickName())
        val params = mutableMapOf(
            "comment" to  msg,
            "commentType" to "Recipes" ,
            "relatedId" to recipesId!!,
            "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
            "sysUserName" to name
        )
        mPresenter.addTalk(params)
    }

    override fun onTextChange(msg: String?) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Looks up the tapped row's item in recipeItems and opens its own images starting at the
        // first one.
        val item = cookDetail!!.recipeItems[position] as CookItem
        toImagePreView(0,item.imageUrls as ArrayList<String>)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps in the header list open the recipe's images, starting at the one that was tapped.
        toImagePreView(position,cookDetail!!.imageUrls as ArrayList<String>)
    }

    override fun requestPermissionsSuccess() {

    }

    /**
     * Passes the start index and the image list to ImagePreviewActivity as the "position" and
     * "images" extras.
     */
    private fun toImagePreView(position: Int, images:  ArrayList<String>) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtra("position", position)
        intent.putStringArrayListExtra("images", images)
        startActivity(intent)
    }
}
