/*
 * Shows one school dynamic post, passed in as a serialized MainItemBean, with its publisher, text
 * and either a video cover or a photo grid, plus a comment list held in a single TalkFragment
 * inside a ViewPager. The bottom bar sends like, collect, comment and share actions through
 * HttpMethod. Each success callback edits the shared `detail` object in place and sets `loadBack`.
 * When `loadBack` is set, finish hands the edited detail back with result code 100, and the same
 * protocol is accepted back from VideoDetailActivity under request code 200. The code relies on
 * initView having filled `detail` and `f1` before setUpData, the callbacks and the click handlers
 * use them.
 */
package com.solbero.jyb.mvp.ui.activity.schoolDynamic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.ui.activity.VideoDetailActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.ViewpagerAdapter
import com.solbero.jyb.mvp.ui.fragment.TalkFragment
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.wedget.ExpandableTextView4List
import com.solbero.jyb.wedget.NineGridTestLayout
import com.google.android.material.imageview.ShapeableImageView
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Serves as the click listener for the bottom bar and the title's right button, as the send
 * listener for the comment input dialog, and as the TalkContract view whose count callback
 * rewrites the comment header.
 */
class DynamicDetailActivity : BaseActivity(), InputTextMsgDialog.OnTextSendListener, TalkContract.View {

    /**
     * Comment list fragment. It is lateinit, so setPageFragment must create it before
     * onActivityResult or a successful comment calls refresh on it.
     */
    private lateinit var f1: TalkFragment
    private var editPop: InputTextMsgDialog? = null
    private var sharePop: SharePop? = null
    /**
     * Held weakly. A btn_inform click reaches the dialog only while get() still returns it; when
     * it returns null the report call is skipped.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    /**
     * Mirrors the server's collect state. It chooses between delCollect and addCollect on click
     * and changes only in the query and success callbacks.
     */
    private var isCollect: Boolean = false
    /**
     * Reset to empty after a comment posts and written back into the dialog, which clears the
     * input. A failed post leaves it untouched.
     */
    private var sendMessage = ""
    /**
     * Set by any successful like, unlike, comment or collect change, or by a returned video
     * result. finish hands `detail` back only when this is true.
     */
    var loadBack = false
    /**
     * Most methods read this with !!, so the "mainItem" extra must be present and must carry an id
     * and createUser.
     */
    var detail: MainItemBean? = null
    /**
     * Locally built copy of the newest comment, passed to f1.refresh so it shows without a reload.
     */
    var mItemTalk: ItemTalk ? = null

    override fun setLayoutID() = R.layout.act_dynamic_detail

    override fun initTitle() {
        setTitle("动态详情")
        btnRight.setBackgroundResource(R.mipmap.ic_more_gray)
    }

    override fun initView() {

        // The nullable cast gives null when the extra is missing; the later !! reads then throw
        // instead of this line.
        detail = intent.getSerializableExtra("mainItem") as MainItemBean?

        findViewById<View>(R.id.dynamic_view).setBackgroundColor(Color.WHITE)
        findViewById<ImageView>(R.id.video_play).setOnClickListener(this)
        findViewById<TextView>(R.id.bottom_text_input).setOnClickListener(this)
        findViewById<ImageView>(R.id.bottom_like).setOnClickListener(this)
        findViewById<ImageView>(R.id.bottom_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.bottom_collect).setOnClickListener(this)
        // Created once and reused for every comment; onTextSend on this activity receives the
        // typed text.
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)

        // Must come after detail is read, because the fragment is built from detail's id, type and
        // createUser.
        setPageFragment()

    }

    override fun queryListSuccess(talkBean: TalkBean) {
    }

    private fun setPageFragment() {

        val adapter = ViewpagerAdapter(supportFragmentManager)


        val list = ArrayList<Fragment>()
        // dynamicType 2 gives the VIDEO comment type and any other value gives ALBUM; id and
        // createUser are force-unwrapped here.
        f1 = TalkFragment(
            detail!!.id!!, this, false,
            if (detail?.dynamicType == 2) Constans.VIDEO else Constans.ALBUM, null,
            detail!!.createUser!!
        )
        list.add(f1)
        // The pager holds exactly one page, the comment fragment.
        adapter.mList = list
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter


    }

    override fun setUpData() {
        // With no share URL the button is hidden and sharePop stays null. The share click
        // therefore only arrives when sharePop exists.
        if (EmptyUtils.isEmpty(detail?.shareUrl)) {
            findViewById<ImageView>(R.id.bottom_share).visibility = View.GONE
        } else {
            sharePop = SharePop(this, this)
            // Falls back to a fixed school name in the title when no school is chosen or its name
            // is empty.
            val childName = Constans.CHOOSEBB?.schoolName
            sharePop?.setShareInfo(
                childName,
                "${if (EmptyUtils.isEmpty(childName)) "示例学校" else childName}邀您关注动态",
                detail!!.shareUrl,
                when {
                    // Share image is the first non-empty source in order: videoCover, then the
                    // first resourceURLs entry, then the first imageUrls entry, and otherwise the
                    // first of images.
                    EmptyUtils.isNotEmpty(detail?.videoCover) -> detail?.videoCover!!
                    EmptyUtils.isNotEmpty(detail?.videoCover) -> detail?.videoCover?.firstOrNull()
                    EmptyUtils.isNotEmpty(detail?.resourceURLs) -> detail?.resourceURLs?.firstOrNull()
                    EmptyUtils.isNotEmpty(detail?.imageUrls) -> detail?.imageUrls?.firstOrNull()
                    else -> detail?.images?.firstOrNull()
                },
                detail?.id , if(detail!!.dynamicType == 1)  Constans.ALBUM else Constans.VIDEO
            )
        }
        // The placeholder avatar depends on publisherSex: "0" picks the women icon and anything
        // else, including null, picks the man icon.
        GlideUtil.getInstance().loadImageSetErrImage(this,
            detail?.headPortrait,
            if (detail?.publisherSex == "0")
                R.mipmap.ic_head_women else R.mipmap.ic_head_man,
            findViewById(R.id.head_image)
        )
        findViewById<TextView>(R.id.name).text = detail!!.publisher
        // Parses publishTime as yyyy-MM-dd HH:mm:ss and shows it again as month, day, hour and
        // minute, without the year.
        findViewById<TextView>(R.id.time).text = TimeUtils
            .millis2String(
                TimeUtils
                    .string2Millis(detail!!.publishTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"
            )
        findViewById<ExpandableTextView4List>(R.id.detail_content).text = detail!!.content

        // Only types 2 (video) and 1 (photos) change visibility; any other value leaves the
        // layout's default visibility.
        when (detail!!.dynamicType) {
            2 -> {
                findViewById<RelativeLayout>(R.id.detail_video_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.video_play).visibility = View.VISIBLE
                findViewById<NineGridTestLayout>(R.id.detail_photo).visibility = View.GONE

                // A cover URL without "?" splits into one part and has no size values, so it goes
                // straight to the horizontal view.
                val params = detail!!.videoCover!!
                    .split("?")
                if (params.size == 1) {
                    findViewById<ShapeableImageView>(R.id.detail_video_h).visibility = View.VISIBLE
                    findViewById<ShapeableImageView>(R.id.detail_video_v).visibility = View.GONE
                    GlideUtil.getInstance().loadImageCenterCrop(
                        this,
                        detail!!.videoCover,
                        findViewById(R.id.detail_video_h)
                    )
                } else {
                    // Cover URL carries width and height as query values; taller covers use the vertical view
                    val split = detail!!.videoCover!!.split("&")
                    // Example: "...?a=720&b=1280" splits on "&" into "...?a=720" and "b=1280", so
                    // split1[1] is 720 and split2[1] is 1280. Since 1280 > 720, the vertical view
                    // is used.
                    val split1 = split[0].split("=")
                    val split2 = split[1].split("=")
                    // Equal values fall through to the horizontal view.
                    if (split2[1].toInt() > split1[1].toInt()) {
                        findViewById<ShapeableImageView>(R.id.detail_video_h).visibility = View.GONE
                        findViewById<ShapeableImageView>(R.id.detail_video_v).visibility = View.VISIBLE
                        GlideUtil.getInstance().loadImageCenterCrop(
                            this,
                            detail!!.videoCover,
                            findViewById(R.id.detail_video_v)
                        )
                    } else {
                        findViewById<ShapeableImageView>(R.id.detail_video_h).visibility = View.VISIBLE
                        findViewById<ShapeableImageView>(R.id.detail_video_v).visibility = View.GONE
                        GlideUtil.getInstance().loadImageCenterCrop(
                            this,
                            detail!!.videoCover,
                            findViewById(R.id.detail_video_h)
                        )

                    }
                }

            }
            1 -> {
                findViewById<RelativeLayout>(R.id.detail_video_view).visibility = View.GONE
                findViewById<ImageView>(R.id.video_play).visibility = View.GONE
                findViewById<NineGridTestLayout>(R.id.detail_photo).visibility = View.VISIBLE
                // Shows every image in the grid rather than a trimmed preview.
                findViewById<NineGridTestLayout>(R.id.detail_photo).setIsShowAll(true)
                findViewById<NineGridTestLayout>(R.id.detail_photo).setUrlList(detail!!.images)
            }
        }
        // Paints the like icon and comment count from detail, then reports the read and asks for
        // the collect state.
        setTalkAndLike()
        addReadNum()
        queryCollect()
    }

    private fun queryCollect() {
        // Guests skip the query, so the collect icon keeps its layout default and isCollect stays
        // false.
        if(!ExtUtils.isLogin())
            return
        HttpMethod.getInstance().queryCollect(detail?.id!!,
            ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Boolean> {
                override fun next(t: Boolean?) {
                    // A null body leaves the current collect state unchanged.
                    if (t != null) {
                        queryCollectSuccess(t)
                    }
                }

                override fun getErr(code: Int) {
                }
            })
        )
    }

    private fun queryCollectSuccess(t: Boolean) {
        isCollect = t
        findViewById<ImageView>(R.id.bottom_collect).setImageResource(
            if (isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal
        )
    }

    /**
     * Reports the read under the ALBUM type whatever dynamicType is; the result and errors are
     * ignored.
     */
    private fun addReadNum() {
        HttpMethod.getInstance().addRead(
            Constans.ALBUM, detail?.id!!,ProgressSubscriber(this,false,
                object :SubscriberOnNextListenter<Any>{
                    override fun getErr(code: Int) {
                    }
                    override fun next(t: Any?) {
                    }
                })
        )
    }

    /**
     * Builds the comment request from the post's owner, id and type and the current user.
     * sysUserName joins the chosen child's name with the family relation description.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        addTalk(
            mutableMapOf(
            "fromOperator" to 0,
            "relatedUser" to detail?.createUser!!,
            "comment" to msg,
            "commentType" to if(detail!=null&&detail!!.dynamicType==2) Constans.VIDEO else Constans.ALBUM,
            "relatedId" to detail!!.id!!,
            "sysUserId" to ExtUtils.queryUserId(),
            "sysUserName" to Constans.CHOOSEBB?.name+Constans.CHOOSEBB!!.familyRels.describe
        ))
    }

    override fun onTextChange(msg: String) {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    private fun setTalkAndLike() {
        // A non-null userPraise means the current user has already liked the post, so the pressed
        // icon is shown.
        if(detail!!.userPraise==null){
            findViewById<ImageView>(R.id.bottom_like).setImageResource(R.mipmap.ic_like_new_normal)
        }else{
            findViewById<ImageView>(R.id.bottom_like).setImageResource(R.mipmap.ic_like_new_press)
        }
        findViewById<TextView>(R.id.talk_num).text= "全部评论"+" (${detail!!.commentNums})"
    }


    /**
     * Replaces the header count taken from detail.commentNums with the number reported through
     * TalkContract.View.
     */
    override fun callBackTalkNum(num: Int) {
        findViewById<TextView>(R.id.talk_num).text= "全部评论"+" ($num)"
    }

    override fun refreshData() {
    }

    /**
     * The result is set before super.finish so the caller receives detail only when something
     * changed here.
     */
    override fun finish() {
        if(loadBack){
            val intent = Intent()
            intent.putExtra("backItem", detail as Serializable?)
            setResult(100, intent)
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the video screen (request 200) with result 100 is handled. Setting
        // loadBack passes the change on to this screen's own caller.
        if(requestCode == 200 && resultCode == 100){
            loadBack = true
            // Assumes the returned intent carries "backItem"; it replaces detail entirely before
            // the list and header are refreshed.
            detail = data!!.getSerializableExtra("backItem")!! as MainItemBean
            f1.refresh(null)
            setTalkAndLike()
        }
    }
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bottom_collect -> {
                // Guests are sent to WeChat login with request code 401 and no collect request is
                // made.
                if(!ExtUtils.isLogin()){ toLogin(); return }
                if (isCollect) {
                    delCollect()
                } else {
                    addCollect()
                }
            }
            R.id.bottom_like -> {
                if(!ExtUtils.isLogin()){ toLogin(); return }
                // Toggles the like: an existing userPraise uuid is deleted, otherwise a new praise
                // is added.
                if(detail!!.userPraise!=null){
                    delLike(detail!!.userPraise!!.uuid)
                }else{
                    // Praise type is always ALBUM here, unlike collect and comment, which depend
                    // on dynamicType.
                    addLike(mutableMapOf(
                        "relatedUser" to detail?.createUser,
                        "praiseType" to Constans.ALBUM,
                        "relatedId" to detail?.id,
                        "sysUserId" to ExtUtils.queryUserId(),
                        "sysUserName" to Constans.CHOOSEBB?.name+Constans.CHOOSEBB!!.familyRels.describe
                    ))
                }
            }
            R.id.bottom_text_input -> {
                editPop!!.show()
            }
            R.id.video_play -> {
                val intent = Intent(this, VideoDetailActivity::class.java)
                intent.putExtra("mainItem",detail as Serializable?)
                intent.putExtra("schoolDynamic",true)
                startActivityForResult(intent,200)
            }
            R.id.bottom_share -> {
                // Pops the share panel at the bottom of the root view with no offset.
                sharePop!!.showAtLocation(
                    findViewById<View>(R.id.dynamic_detail_root),
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }
            // The title's right "more" button opens a fresh report dialog each time, replacing the
            // weak reference.
            R.id.common_act_title_main_right -> {
                informDialog =
                    WeakReference(InformDialog(this, this))
                informDialog!!.get()?.showNow(supportFragmentManager, "InformDialog")
            }
            // Reports dynamicType 1 as ALBUM and every other type as SHORTVIDEO.
            R.id.btn_inform -> {
                    informDialog?.get()?.inform(
                        if(detail!!.dynamicType == 1 ) Constans.ALBUM else Constans.SHORTVIDEO,
                        detail!!.id!!,detail!!.shareUrl)
            }
        }
    }

    private fun toLogin() {
        startActivityForResult(Intent(this, WechatLoginActivity::class.java),401)
    }

    private fun addTalk(params: Map<String,Any>) {
        // The map from onTextSend is already mutable, so the cast holds for that caller.
        HttpMethod.getInstance().addTalk(params as MutableMap<String, Any>, ProgressSubscriber(this,true,object :
            SubscriberOnNextListenter<String> {
            override fun next(t: String?) {
                loadBack = true

                // Local bookkeeping mirrors the server: the count rises by one and the new comment
                // goes to the head of detail.comments, which is created if it is null.
                detail!!.commentNums+=1
                if(detail!!.comments == null){
                    detail!!.comments = ArrayList()
                }
                val comments = Comments()
                comments.userName = params["sysUserName"].toString()
                comments.userId = params["sysUserId"].toString()
                comments.comment = params["comment"].toString()
                detail!!.comments!!.add(0,comments)

                // Uses the uuid string the server returned, plus the user's stored avatar and the
                // current time, so the fragment can show the comment at once.
                mItemTalk = ItemTalk()
                mItemTalk?.let {
                    it.uuid = t!!
                    it.userPortait = ExtUtils.queryUserHead()
                    it.sysUserName = params["sysUserName"].toString()
                    it.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
                    it.comment = params["comment"].toString()
                }
                // Refreshes the list before rewriting the header count; clearing the dialog comes
                // last.
                f1.refresh(mItemTalk)
                setTalkAndLike()
                sendMessage = ""
                editPop!!.setContentText(sendMessage)
            }

            override fun getErr(code: Int) {
            }
        }))
    }

    private fun delLike(uuid: String) {
        HttpMethod.getInstance().delLike(uuid,
            ProgressSubscriber(this,true,object :SubscriberOnNextListenter<String>{
                override fun next(t: String?) {
                    loadBack = true
                    detail!!.userPraise = null
                    // Drops the count by one and removes only the first praise whose userId passes
                    // CommonUtil.Check. The break stops the loop right after removeAt, before the
                    // indices shift.
                    detail!!.praiseNums -= 1
                    for (i in detail!!.praises!!.indices) {
                        if (CommonUtil.Check(detail!!.praises!![i].userId)) {
                            detail!!.praises!!.removeAt(i)
                            break
                        }
                    }
                    setTalkAndLike()
                }
                override fun getErr(code: Int) {
                }
            }))
    }

    private fun addLike(params: Map<String,String?>) {
        HttpMethod.getInstance().addLike(params as Map<String, String>,ProgressSubscriber(this,true,object :SubscriberOnNextListenter<String>{
            // The returned string is stored as userPraise.uuid, which is the value a later delLike
            // sends.
            override fun next(t: String) {
                loadBack = true
                detail!!.praiseNums+=1
                val userPraise = UserPraise()
                userPraise.uuid = t
                detail!!.userPraise = userPraise
                val praises = Praises()
                // Both values must be non-null here; sysUserId comes from ExtUtils.queryUserId and
                // sysUserName from the chosen child.
                praises.userId = params["sysUserId"]!!
                praises.userName = params["sysUserName"]!!
                if(detail!!.praises == null)
                    detail!!.praises = ArrayList()
                detail!!.praises!!.add(praises)
                setTalkAndLike()
            }

            override fun getErr(code: Int) {
            }
        }))
    }

    private fun delCollect() {
        HttpMethod.getInstance().delCollect(detail?.id!!,ProgressSubscriber(this,true,object :SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                delCollectSuccess(t)
            }
            override fun getErr(code: Int) {
            }
        }))
    }

    private fun addCollect() {
        HttpMethod.getInstance().addCollect(detail?.id!!,
            if (detail!!.dynamicType == 1) Constans.ALBUM else Constans.VIDEO,
        ProgressSubscriber(this,true,object :SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                addCollectSuccess(t)
            }
            override fun getErr(code: Int) {
            }
        }))
    }

    /**
     * The response body is ignored; success alone sets the state and the pressed icon.
     */
    private fun addCollectSuccess(t: Any?) {
        loadBack = true
        isCollect = true
        findViewById<ImageView>(R.id.bottom_collect).setImageResource(R.mipmap.ic_collet_press)
    }

    /**
     * Same as addCollectSuccess in reverse: the body is ignored and the icon returns to normal.
     */
    private fun delCollectSuccess(t: Any?) {
        loadBack = true
        isCollect = false
        findViewById<ImageView>(R.id.bottom_collect).setImageResource(R.mipmap.ic_collet_normal)
    }

    override fun queryError() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun getData() {
    }
}
