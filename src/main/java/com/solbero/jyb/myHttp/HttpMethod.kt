/*
 * Gives screens one shared object for every backend request made through the Retrofit interface
 * ApiBasic. Each method takes request arguments, gets the matching call from moService and passes
 * the result on by one of three paths: observe(...).map(HttpResultFunc()).subscribe(subscriber);
 * observe2(observable, subscriber); or, in getWXInfo alone, observe(...).subscribe(subscriber)
 * with no map step. Suspend methods instead pass a second service call, usually named with a 2
 * suffix, to returnData and return what it yields. moService is a single static field that every
 * getInstance call overwrites, so the link type of the latest getInstance call applies to every
 * later request through any reference. Every method reads moService with !!, so getInstance must
 * run before the first request.
 */
package com.solbero.jyb.myHttp

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.api.ApiBasic
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.ArticleBean
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.CarRecord
import com.solbero.jyb.model.bean.ClassRead
import com.solbero.jyb.model.bean.CommentDetail
import com.solbero.jyb.model.bean.Company
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.CookBook
import com.solbero.jyb.model.bean.Cooker
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.FaceInfo
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Feedback
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.IllnessBean
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.model.bean.ItemMessage
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.LeaveMSG
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MapInfo
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.model.bean.MessageIndex
import com.solbero.jyb.model.bean.MessageInvite
import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.model.bean.NoticeModel
import com.solbero.jyb.model.bean.NowTime
import com.solbero.jyb.model.bean.Online
import com.solbero.jyb.model.bean.Order
import com.solbero.jyb.model.bean.PayResult
import com.solbero.jyb.model.bean.PeopleInfo
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.RefreshBean
import com.solbero.jyb.model.bean.SSEEvent
import com.solbero.jyb.model.bean.School
import com.solbero.jyb.model.bean.StatisBean
import com.solbero.jyb.model.bean.StatisStudent
import com.solbero.jyb.model.bean.StatisticMoth
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.Sub
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.model.bean.VideoType
import com.solbero.jyb.model.bean.WechatBind
import com.solbero.jyb.model.bean.WechatInfo
import com.solbero.jyb.myHttp.HttpManager.HttpResultFunc
import com.solbero.jyb.myHttp.HttpManager.ObjectLoader
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.RetrofitManager

import io.reactivex.observers.DisposableObserver

import java.io.Serializable

import okhttp3.MultipartBody

/**
 * The private constructor leaves SingleHolder as the only place an instance is built.
 */
class HttpMethod private constructor() : ObjectLoader() {

    companion object {
        /**
         * Static and shared by all callers. It is null until the first getInstance call and is
         * replaced on every call after that, even when the type is unchanged.
         */
        private var moService: ApiBasic? = null
        /**
         * Builds a fresh ApiBasic from RetrofitManager for type, stores it in moService, then
         * returns the singleton. Example: after getFileiInstans().postImage(...), a plain
         * login(...) on the same reference still goes to the RETROFIT_FILE service. Only another
         * getInstance() call restores RETROFIT_DEFAULT.
         */
        fun getInstance(type: RetrofitLinkType = RetrofitLinkType.RETROFIT_DEFAULT): HttpMethod {
            moService = RetrofitManager.getInstance(type).create(ApiBasic::class.java)
            return SingleHolder.instance
        }

        /** The same instance, switched to the upload server (RETROFIT_FILE) for file requests. */
        fun getFileiInstans(): HttpMethod = getInstance(RetrofitLinkType.RETROFIT_FILE)
    }

    /**
     * A Kotlin object is built on first access through JVM class initialisation, so one HttpMethod
     * exists. Reading SingleHolder.instance directly skips getInstance, so moService keeps its
     * last value. If it is still null, the first request throws NullPointerException from !!.
     */
    object SingleHolder {
        val instance: HttpMethod = HttpMethod()
    }

    /**
     * Sends the literal "app" first, then phone and the extra map entries. After HttpResultFunc
     * the subscriber receives Any.
     */
    fun getCode(phone: String, map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.getCode("app", phone, map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * The same service name without the map argument. This subscriber expects a Boolean once
     * HttpResultFunc has run.
     */
    fun getCode(phone: String, subscriber: DisposableObserver<Boolean>) {
        val observable = moService!!.getCode("app", phone)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Coroutine form on a different endpoint, findGetCode, which takes only the phone and no "app"
     * argument.
     */
    suspend fun findGetCode(phone: String): Any {
        return returnData(moService!!.findGetCode(phone))
    }


    /**
     * observe2 receives the subscriber itself, so no HttpResultFunc map runs in this method.
     */
    fun getADV(subscriber: DisposableObserver<String>) {
        val observable = moService!!.getADV()
        observe2(observable, subscriber)
    }

    /**
     * Login through HttpResultFunc. login2 below calls a different service method and goes through
     * observe2 instead.
     */
    fun login(map: Map<String, String>, subscriber: DisposableObserver<LoginBean>) {
        val observable = moService!!.login(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Same map argument as login, but the request goes to the service's login2 and takes the
     * observe2 path.
     */
    fun login2(map: Map<String, String>, subscriber: DisposableObserver<LoginBean>) {
        val observable = moService!!.login2(map)
        observe2(observable, subscriber)
    }

    /**
     * Sends the refresh string through observe2; the subscriber gets a RefreshBean.
     */
    fun refreshToken(refresh: String, subscriber: DisposableObserver<RefreshBean>) {
        observe2(moService!!.refreshToken(refresh), subscriber)
    }

    /**
     * The callback form calls getInfo and the suspend form calls getInfo2, so an endpoint change
     * must be made in both.
     */
    fun getInfo(subscriber: DisposableObserver<UserInfoBean>) {
        val observable = moService!!.getInfo()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Returns what returnData yields from getInfo2.
     */
    suspend fun getInfo(): UserInfoBean {
        return returnData(moService!!.getInfo2())
    }


    /**
     * Callback form on findBB, mapped through HttpResultFunc to a BindBean.
     */
    fun findBB(subscriber: DisposableObserver<BindBean>) {
        val observable = moService!!.findBB()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Suspend twin of findBB, calling the service's findBB2.
     */
    suspend fun findBB(): BindBean {
        return returnData(moService!!.findBB2())
    }


    /**
     * Returns the list of FamilyRels for the subscriber after HttpResultFunc.
     */
    fun findRelation(subscriber: DisposableObserver<List<FamilyRels>>) {
        val observable = moService!!.findRelation()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Passes the form map unchanged to bindRelation.
     */
    fun bindRelation(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.bindRelation(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Upload parts go to whichever server moService points at. Callers that need the upload server
     * go through getFileiInstans first.
     */
    fun postImage(params: List<MultipartBody.Part>, subscriber: DisposableObserver<String>) {
        val observable = moService!!.postImage(params)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Face uploads take the observe2 path, unlike postImage and postImageList, which map through
     * HttpResultFunc.
     */
    fun postFaceImage(params: List<MultipartBody.Part>, subscriber: DisposableObserver<String>) {
        observe2(moService!!.postFaceImage(params), subscriber)
    }

    /**
     * Same parts list as postImage, but the subscriber receives an array of strings.
     */
    fun postImageList(params: List<MultipartBody.Part>, subscriber: DisposableObserver<Array<String>>) {
        val observable = moService!!.postImageList(params)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Passes the profile map unchanged to saveInfo.
     */
    fun saveInfo(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.saveInfo(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * id and map are passed to saveBB in that order.
     */
    fun saveBB(id: String, map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.saveBB(id,map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Sends mobile and smsCode together.
     */
    fun changePhone(mobile: String, smsCode: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.changePhone(mobile, smsCode)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The three-argument form calls queryBBBindStatus and passes a null userId or schoolId on as
     * null. The two-argument form below replaces a null userId with an empty string.
     */
    fun queryBBCardIsBind(
        bbID: String,
        userId: String?,
        schoolId: String?,
        subscriber: DisposableObserver<FaceOrCardBind>
    ) {
        val observable = moService!!.queryBBBindStatus(bbID, userId, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /** The student's card list (getCardList); a null userId goes as an empty one. */
    fun queryBBCardIsBind(bbID: String, userId: String?, subscriber: DisposableObserver<CardInfo>) {
        val observable = moService!!.queryBBCardIsBind(bbID, userId ?: "")
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Calls the service's changeCard with the map; the subscriber receives a String.
     */
    fun bindCard(map: Map<String, Any>, subscriber: DisposableObserver<String>) {
        val observable = moService!!.changeCard(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Monthly statistics for one bbID, mapped to StatisticMoth.
     */
    fun queryMonth(bbID: String, subscriber: DisposableObserver<StatisticMoth>) {
        val observable = moService!!.queryMonth(bbID)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * The argument order changes: id goes first to queryCalender, then start and end. Example:
     * queryCalender("2", "a", "b", s) sends (b-argument id, "2", "a")... in short, the service
     * sees (id, start, end), not the order of this signature.
     */
    fun queryCalender(start: String, end: String, id: String?, subscriber: DisposableObserver<List<Record>>) {
        val observable = moService!!.queryCalender(id, start, end)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Looks up an IllnessBean by the given code.
     */
    fun querySYSCode(code: String, subscriber: DisposableObserver<IllnessBean>) {
        val observable = moService!!.querySYSCode(code)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Passes the form map unchanged to leave.
     */
    fun leave(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.leave(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)

    }


    /**
     * Sends mobile, familyRels and id in the same order they are received.
     */
    fun inviteFamily(mobile: String, familyRels: String, id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.inviteFamily(mobile, familyRels, id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * A null clazzIds is passed through as null. schoolId is non-null here but nullable in
     * queryCookList.
     */
    fun queryCookByDate(
        beginDate: String,
        endDate: String,
        clazzIds: Array<String>?,
        schoolId: String,
        subscriber: DisposableObserver<CookBean>
    ) {
        val observable = moService!!.queryCookByDate(beginDate, endDate, clazzIds, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    // The teacher's recipe editor (EditCookActivity, EditCookDayActivity, TCookListActivity).
    fun queryCookList(
        beginDate: String,
        endDate: String,
        clazzIds: Array<String>?,
        schoolId: String?,
        subscriber: DisposableObserver<List<CookBean>>
    ) {
        val observable = moService!!.queryCookList(beginDate, endDate, clazzIds, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Creates a recipe; the subscriber receives a String from the response.
     */
    fun createCook(map: Map<String, Any?>, subscriber: DisposableObserver<String>) {
        val observable = moService!!.createCook(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * The recipe id and the field map go to editCook in that order.
     */
    fun editCook(recipesId: String, map: Map<String, Any?>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.editCook(recipesId, map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * The only cook call whose subscriber accepts Any?, so it can take a null value after
     * HttpResultFunc.
     */
    fun delCook(id: String, subscriber: DisposableObserver<Any?>) {
        val observable = moService!!.delCook(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Calls pushCook with the recipe id.
     */
    fun pushCook(id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.pushCook(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Fetches the items of one recipe; the result type is left as Any.
     */
    fun queryCookItems(recipeId: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.queryCookItems(recipeId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Item counterpart of createCook; the subscriber also receives a String.
     */
    fun createCookItem(map: Map<String, Any?>, subscriber: DisposableObserver<String>) {
        val observable = moService!!.createCookItem(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Edits one item by id with the given field map.
     */
    fun editCookItem(id: String, map: Map<String, Any?>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.editCookItem(id, map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /** The older album screen (mvp ClassPhotoActivity): stateType 0 is the class album, any other value the food posts. */
    fun queryPhotoList(
        stateType: Int,
        clazzIds: String?,
        pageNo: Int,
        pageSize: Int,
        schoolId: String?,
        subscriber: DisposableObserver<MainBean>
    ) {
        // Example for the food branch: a clazzIds of "3,7" becomes ["3", "7"]. A null clazzIds
        // becomes "" and then [""], an array with one empty element rather than an empty array. A
        // null schoolId becomes "". The album branch passes both values unchanged, nulls included.
        val observable = if (stateType == 0) moService!!.queryPhotoList(clazzIds, pageNo, pageSize, schoolId)
        else moService!!.queryFoodList(clazzIds.orEmpty().split(",").toTypedArray(), pageNo, pageSize, schoolId.orEmpty())
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Uses the same stateType rule as queryPhotoList and addPhoto: 0 deletes an album photo and
     * any other value deletes a food post.
     */
    fun delPhoto(stateType: Int, id: String, subscriber: DisposableObserver<String>) {
        val observable = if (stateType == 0) moService!!.delPhoto(id) else moService!!.delFood(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Fetches a single recipe by id as a CookBean.
     */
    fun queryCookById(id: String, subscriber: DisposableObserver<CookBean>) {
        val observable = moService!!.queryCookById(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Paging is passed as strings here, not as Int as in queryPhotoList.
     */
    fun queryPeople(
        clazzId: String,
        pageNo: String,
        pageSize: String,
        relatedId: String,
        schoolId: String,
        subscriber: DisposableObserver<PeopleInfo>
    ) {
        val observable = moService!!.queryPeople(clazzId, pageNo, pageSize, relatedId, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Callback form of addLike. The suspend form below calls addLike2 with the same map.
     */
    fun addLike(map: Map<String, String>, subscriber: DisposableObserver<String>) {
        val observable = moService!!.addLike(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Returns the String that returnData yields from addLike2.
     */
    suspend fun addLike(map: Map<String, String>): String {
        return returnData(moService!!.addLike2(map))
    }

    /**
     * dataType and id go to addRead in that order; the result is ignored as Any.
     */
    fun addRead(dataType: String, id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.addRead(dataType, id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Callback form of delLike; the suspend twin calls delLike2.
     */
    fun delLike(id: String, subscriber: DisposableObserver<String>) {
        val observable = moService!!.delLike(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Returns the String from returnData on delLike2.
     */
    suspend fun delLike(id: String): String {
        return returnData(moService!!.delLike2(id))
    }

    /**
     * Sends relatedId and userId and receives LikeInfo.
     */
    fun queryMyLike(relatedId: String, userId: String, subscriber: DisposableObserver<LikeInfo>) {
        val observable = moService!!.queryMyLike(relatedId, userId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The subscriber receives an Int count after HttpResultFunc.
     */
    fun queryLikeNum(relatedId: String, subscriber: DisposableObserver<Int>) {
        val observable = moService!!.queryLikeNum(relatedId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Like queryLikeNum, but hasRec is passed on to the service as well.
     */
    fun queryTalkNum(relatedId: String, hasRec: Boolean, subscriber: DisposableObserver<Int>) {
        val observable = moService!!.queryTalkNum(relatedId, hasRec)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * clazzId and schoolId are arrays. pageNo and pageSize are strings passed unchanged.
     */
    fun getMainData(
        clazzId: Array<String>,
        pageNo: String,
        pageSize: String,
        schoolId: Array<String>,
        subscriber: DisposableObserver<MainBean>
    ) {
        val observable = moService!!.getMainData(clazzId, pageNo, pageSize, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Same four arguments as the callback form, sent to getMainData2.
     */
    suspend fun getMainData(
        clazzId: Array<String>,
        pageNo: String,
        pageSize: String,
        schoolId: Array<String>
    ): MainBean {
        return returnData(moService!!.getMainData2(clazzId, pageNo, pageSize, schoolId))
    }


    /**
     * Both overloads pass the literal strings "1" and "10000" ahead of schoolId. Keep the two
     * forms equal when changing either one.
     */
    fun queryVieoTitle(schoolId: String, subscriber: DisposableObserver<VideoTitle>) {
        val observable = moService!!.queryVieoTitle("1", "10000", schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Suspend form on queryVieoTitle2 with the same literals.
     */
    suspend fun queryVieoTitle(schoolId: String): VideoTitle {
        return returnData(moService!!.queryVieoTitle2("1", "10000", schoolId))
    }


    /**
     * A null classs or schoolIds is passed to the service as null.
     */
    fun queryNotice(
        classs: Array<String>?,
        msgType: String,
        page: String,
        size: String,
        schoolIds: Array<String>?,
        subscriber: DisposableObserver<NoticeBean>
    ) {
        val observable = moService!!.queryNotice(classs, msgType, page, size, schoolIds)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)

    }

    /**
     * This check runs before any request. When EmptyUtils reports Constans.CHOOSEBB empty, a short
     * toast tells the user no child is bound and the method returns without subscribing, so
     * subscriber gets no callback at all.
     */
    fun addTalk(map: MutableMap<String, Any>, subscriber: DisposableObserver<String>) {
        if (EmptyUtils.isEmpty(Constans.CHOOSEBB)) {
            ToastUtils.showShortToast("您暂未绑定幼儿")
            return
        }
        // The caller's map is changed in place, and any roleType or schoolId it held is
        // overwritten. A teacher gets "1" and Constans.TEACHERSCHOOLID, which !! turns into a
        // NullPointerException when that value is null.
        if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
            map["roleType"] = "1"
            map["schoolId"] = Constans.TEACHERSCHOOLID!!
        } else {
            // Every other identity gets "2" and the schoolId of Constans.CHOOSEBB.
            map["roleType"] = "2"
            map["schoolId"] = Constans.CHOOSEBB!!.schoolId
        }
        val observable = moService!!.addTalk(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Unlike the callback form, this skips the empty check and the identity test. roleType is
     * always "2", and a null Constans.CHOOSEBB throws NullPointerException from !! before any
     * request.
     */
    suspend fun addTalk(map: MutableMap<String, Any>): String {
        map["roleType"] = "2"
        map["schoolId"] = Constans.CHOOSEBB!!.schoolId
        return returnData(moService!!.addTalk2(map))
    }


    /**
     * isChild has a default but comes before subscriber, so a caller that leaves it out must pass
     * subscriber by name.
     */
    fun queryTalkList(
        offsetId: String,
        pageSize: String,
        relatedId: String,
        hasRec: Boolean,
        isChild: Boolean = false,
        subscriber: DisposableObserver<TalkBean>
    ) {
        // The child list takes relatedId first and never receives hasRec. The other list takes
        // offsetId, pageSize, relatedId and hasRec in that order.
        if (isChild) {
            val observable = moService!!.queryChildTalkList(relatedId, offsetId, pageSize)
            observe(observable).map(HttpResultFunc()).subscribe(subscriber)
        } else {
            val observable = moService!!.queryTalkList(offsetId, pageSize, relatedId, hasRec)
            observe(observable).map(HttpResultFunc()).subscribe(subscriber)
        }


    }

    /**
     * Paged by offsetId rather than by page number.
     */
    fun queryLikeList(
        offsetId: String,
        pageSize: String,
        relatedId: String,
        subscriber: DisposableObserver<LikeBean>
    ) {
        val observable = moService!!.queryLikeList(offsetId, pageSize, relatedId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Album only, with no stateType. It matches the stateType 0 branch of the queryPhotoList
     * above.
     */
    fun queryPhotoList(
        clazzIds: String?,
        pageNo: Int,
        pageSize: Int,
        schoolId: String?,
        subscriber: DisposableObserver<MainBean>
    ) {
        val observable = moService!!.queryPhotoList(clazzIds, pageNo, pageSize, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Schools for one userId, mapped to School.
     */
    fun querySchoolList(userId: String, subscriber: DisposableObserver<School>) {
        val observable = moService!!.querySchoolList(userId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Deletes one notice by id.
     */
    fun delNotice(id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.delNotice(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Sends the notice id with the readStatus string.
     */
    fun readNotice(id: String, readStatus: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.readNotice(id, readStatus)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Notice detail by id as an ItemNotice.
     */
    fun noticeDetail(id: String, subscriber: DisposableObserver<ItemNotice>) {
        val observable = moService!!.noticeDetail(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * inviteDetail and inviteDetailByMSGID both take an id string but return different types,
     * ItemMessage and MessageInvite.
     */
    fun inviteDetail(id: String, subscriber: DisposableObserver<ItemMessage>) {
        val observable = moService!!.inviteDetail(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    fun inviteDetailByMSGID(id: String, subscriber: DisposableObserver<MessageInvite>) {
        val observable = moService!!.inviteDetailByMSGID(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Per-class read data for one notice id.
     */
    fun queryNoticeClassList(id: String, subscriber: DisposableObserver<List<ClassRead>>) {
        val observable = moService!!.queryNoticeClassList(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * clazzId, noticeId and readStatus go to the service in that order.
     */
    fun queryNoticeClassdetail(
        clazzId: String,
        noticeId: String, readStatus: String, subscriber: DisposableObserver<List<ItemNotice>>
    ) {
        val observable = moService!!.queryNoticeClassdetail(clazzId, noticeId, readStatus)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * clazzIds travel as a separate argument from the map. The map values must be Serializable.
     */
    fun addNotice(clazzIds: Array<String>?, map: Map<String, Serializable>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.addNotice(clazzIds, map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)

    }


    /**
     * Class statistics take clazzIds as a single string, not an array.
     */
    fun queryClassListStatis(
        time: String,
        clazzIds: String,
        schoolId: String,
        subscriber: DisposableObserver<List<StatisBean>>
    ) {
        val observable = moService!!.queryClassListStatis(time, clazzIds, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Student statistics for one class, with Int paging.
     */
    fun queryStudentStatis(
        time: String,
        clazzId: String,
        pageNo: Int,
        pageSize: Int,
        subscriber: DisposableObserver<StatisStudent>
    ) {
        val observable = moService!!.queryStudentStatis(time, clazzId, pageNo, pageSize)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /** stateType 0 posts to the class album, any other value posts a food item. */
    fun addPhoto(stateType: Int, map: Map<String, Any?>, subscriber: DisposableObserver<String>) {
        val observable = if (stateType == 0) moService!!.addPhoto(map) else moService!!.addFood(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Album-only delete. delPhoto(0, id, ...) above reaches the same service call.
     */
    fun delPhoto(id: String, subscriber: DisposableObserver<String>) {
        val observable = moService!!.delPhoto(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)

    }

    /**
     * Food-only delete. This is the call delPhoto takes for any non-zero stateType.
     */
    fun delFood(id: String, subscriber: DisposableObserver<String>) {
        val observable = moService!!.delFood(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)

    }


    /**
     * The two branches use different pipelines. When isYS is true, queryYSVideo goes through
     * observe2. Otherwise queryVideo goes through observe and HttpResultFunc. Both receive the
     * same six arguments in the same order.
     */
    fun queryVideo(
        isYS: Boolean,
        pageNo: Int,
        pageSize: Int,
        sceneId: String,
        schoolId: String,
        clazzId: String? = null,
        clazzIds: Array<String>? = null,
        subscriber: DisposableObserver<BBVideo>
    ) {
        if (isYS) {
            observe2(moService!!.queryYSVideo(pageNo, pageSize, sceneId, schoolId, clazzId, clazzIds), subscriber)
        } else {
            val observable = moService!!.queryVideo(pageNo, pageSize, sceneId, schoolId, clazzId, clazzIds)
            observe(observable).map(HttpResultFunc()).subscribe(subscriber)
        }
    }


    /**
     * In this form both branches use observe2. clazzId and clazzIds have defaults but come before
     * studentId, so a caller that skips them must pass studentId and subscriber by name.
     */
    fun queryVideo(
        isYS: Boolean,
        schoolId: String,
        clazzId: String? = null,
        clazzIds: Array<String>? = null,
        studentId: String,
        subscriber: DisposableObserver<BBVideo>
    ) {

        if (isYS) {
            observe2(moService!!.queryYSVideo(schoolId, clazzId, clazzIds, studentId), subscriber)
        } else {
            observe2(moService!!.queryVideo(schoolId, clazzId, clazzIds, studentId), subscriber)
        }
    }

    /**
     * Always sends null for clazzIds, so only clazzId can narrow the classes.
     */
    suspend fun queryVideo(
        isYS: Boolean,
        schoolId: String,
        clazzId: String? = null,
        studentId: String

    ): BBVideo {
        return if (isYS) returnData(moService!!.queryYSVideo2(schoolId, clazzId, null, studentId))
        else returnData(moService!!.queryVideo2(schoolId, clazzId, null, studentId))
    }


    /**
     * Server time through observe2, as NowTime.
     */
    fun syncTime(subscriber: DisposableObserver<NowTime>) {
        observe2(moService!!.syncTime(), subscriber)
    }


    /**
     * liveId may be null and is passed through unchanged.
     */
    fun queryWatchPeople(liveId: String?, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.queryWatchPeople(liveId), subscriber)
    }


    /**
     * The argument order changes: schoolId goes first to queryCooker, then pageNo and pageSize.
     */
    fun queryCooker(pageNo: Int, pageSize: Int, schoolId: String, subscriber: DisposableObserver<List<Cooker>>) {
        val observable = moService!!.queryCooker(schoolId, pageNo, pageSize)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * onlyAttach defaults to false. Because it comes before subscriber, callers that omit it must
     * name subscriber.
     */
    fun queryMessageIndex(pageSize: Int, offsetId: String?, onlyAttach: Boolean = false, subscriber: DisposableObserver<MessageIndex>) {
        val observable = moService!!.queryMessageIndex(pageSize, offsetId, onlyAttach)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * All three ids may be null and are passed through unchanged.
     */
    fun queryFamily(
        clazzId: String?, schoolIds: String?, studentId: String?, pageNo: Int, pageSize: Int, subscriber: DisposableObserver<FamilyBean>
    ) {
        val observable = moService!!.queryFamily(clazzId, schoolIds, studentId, pageNo, pageSize)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Passes the map unchanged to bindFamily.
     */
    fun bindFamily(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.bindFamily(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * The id and map go through observe2, not HttpResultFunc.
     */
    fun setFamilyRes(
        id: String,
        map: Map<String, String>, subscriber: DisposableObserver<Any>
    ) {
        observe2(moService!!.setFamilyRes(id, map), subscriber)

    }


    /**
     * Both version checks send the fixed literals "Android" and "PARENT" before currVersion.
     */
    fun checkVersion(currVersion: String, subscriber: DisposableObserver<List<VersionBean>>) {
        val observable = moService!!.checkVersion("Android", "PARENT", currVersion)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Suspend form on checkVersion2 with the same literals.
     */
    suspend fun checkVersion2(currVersion: String): List<VersionBean> {
        return returnData(moService!!.checkVersion2("Android", "PARENT", currVersion))
    }


    /**
     * Prices for one school as GoodsInfo.
     */
    fun queryPrice(schoolId: String, subscriber: DisposableObserver<GoodsInfo>) {
        val observable = moService!!.queryPrice(schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The subscriber receives a PayResult after HttpResultFunc.
     */
    fun pay(map: Map<String, String>, subscriber: DisposableObserver<PayResult>) {
        val observable = moService!!.pay(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * One article by id.
     */
    fun queryArticleDetail(id: String, subscriber: DisposableObserver<ArticleBean>) {
        val observable = moService!!.queryArticleDetail(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The callback form calls queryGoods and the suspend form calls queryGoods2, with the same
     * productType and nullable schoolId.
     */
    fun queryGoods(productType: String, schoolId: String?, subscriber: DisposableObserver<List<Goods>>) {
        val observable = moService!!.queryGoods(productType, schoolId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryGoods(productType: String, schoolId: String?): List<Goods> {
        return returnData(moService!!.queryGoods2(productType, schoolId))
    }


    /**
     * Order creation from the map; the subscriber receives an Order.
     */
    fun addOrder(map: Map<String, String>, subscriber: DisposableObserver<Order>) {
        val observable = moService!!.addOrder(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * schoolID may be null and is passed on as is.
     */
    fun queryCompanyID(schoolID: String?, subscriber: DisposableObserver<Company>) {
        val observable = moService!!.queryCompanyID(schoolID)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Exchanges the given code for an AliOpenID.
     */
    fun queryALIID(code: String, subscriber: DisposableObserver<AliOpenID>) {
        val observable = moService!!.queryALIID(code)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The subscriber type is ArrayList rather than List.
     */
    fun queryVideoSubList(id: String, subscriber: DisposableObserver<ArrayList<SubBean>>) {
        val observable = moService!!.queryVideoSubList(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Removes a family member by id through observe2.
     */
    fun delFamily(id: String, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.delFamily(id), subscriber)
    }


    /**
     * Paged collection list, returned as MainBean.
     */
    fun queryCollectList(num: Int, size: Int, subscriber: DisposableObserver<MainBean>) {
        val observable = moService!!.queryCollectList(num, size)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Reports whether sourceId is collected, as a Boolean.
     */
    fun queryCollect(sourceId: String, subscriber: DisposableObserver<Boolean>) {
        val observable = moService!!.queryCollect(sourceId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * addCollect takes sourceId and type. delCollect takes sourceId alone, and delCollectList
     * takes a map.
     */
    fun addCollect(sourceId: String, type: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.addCollect(sourceId, type)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    fun delCollect(sourceId: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.delCollect(sourceId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    fun delCollectList(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.delCollectList(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Callback form on queryMenuList; the suspend form calls queryMenuList2.
     */
    fun queryMenuList(subscriber: DisposableObserver<FindMenu>) {
        val observable = moService!!.queryMenuList()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryMenuList(): FindMenu {
        return returnData(moService!!.queryMenuList2())
    }


    /**
     * Callback form on queryFindIndex; the suspend form calls queryFindIndex2.
     */
    fun queryFindIndex(subscriber: DisposableObserver<FindMainBean>) {
        val observable = moService!!.queryFindIndex()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryFindIndex(): FindMainBean {
        return returnData(moService!!.queryFindIndex2())
    }


    /**
     * The two-argument call to the service's queryArticle. search below uses a three-argument call
     * with the same name.
     */
    fun queryArticle(pageNo: Int, pageSize: Int, subscriber: DisposableObserver<MainBean>) {
        val observable = moService!!.queryArticle(pageNo, pageSize)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryArticle(pageNo: Int, pageSize: Int): MainBean {
        return returnData(moService!!.queryArticle2(pageNo, pageSize))
    }

    /**
     * type is an Int passed after the paging values.
     */
    fun querySubList(pageNo: Int, pageSize: Int, type: Int, subscriber: DisposableObserver<MainBean>) {
        val observable = moService!!.querySubList(pageNo, pageSize, type)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Menu data for one columnId.
     */
    fun queryMenuData(pageNo: Int, pageSize: Int, columnId: String, subscriber: DisposableObserver<MainBean>) {
        val observable = moService!!.queryMenuData(pageNo, pageSize, columnId)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Reuses the service's queryArticle with findStr as a third argument, so search results have
     * the same MainBean shape as the article list.
     */
    fun search(pageNo: Int, pageSize: Int, findStr: String, subscriber: DisposableObserver<MainBean>) {
        val observable = moService!!.queryArticle(pageNo, pageSize, findStr)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Passes the share map unchanged to addShareInfo.
     */
    fun addShareInfo(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.addShareInfo(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Callback form of postSubPosition; the suspend twin calls postSubPosition2.
     */
    fun postSubPosition(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.postSubPosition(map)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun postSubPosition(map: Map<String, String>): Any {
        return returnData(moService!!.postSubPosition2(map))
    }


    /**
     * Fetches a SubRecord by id.
     */
    fun querySubRecord(id: String, subscriber: DisposableObserver<SubRecord>) {
        val observable = moService!!.querySubRecord(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Fetches a Sub by id.
     */
    fun querySubDetail(id: String, subscriber: DisposableObserver<Sub>) {
        val observable = moService!!.querySubDetail(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * Fetches a NoticeModel by id.
     */
    fun queryModelByID(id: String, subscriber: DisposableObserver<NoticeModel>) {
        val observable = moService!!.queryModelByID(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * classId, noticeId and schoolName go to the service in that order.
     */
    fun toastFamily(classId: String, noticeId: String, schoolName: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.toastFamily(classId, noticeId, schoolName)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The callback form calls queryMSG and the suspend queryMSG2 calls the service's queryMSG2.
     */
    fun queryMSG(pageNo: Int, pageSize: Int, subscriber: DisposableObserver<Message>) {
        val observable = moService!!.queryMSG(pageNo, pageSize)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryMSG2(pageNo: Int, pageSize: Int): Message {
        return returnData(moService!!.queryMSG2(pageNo, pageSize))
    }


    /**
     * Comments are paged by offsetId, with an Int pageSize.
     */
    fun queryMSGComment(busiId: String, detailId: String, offsetId: String, pageSize: Int, subscriber: DisposableObserver<CommentDetail>) {
        observe(moService!!.queryMSGComment(busiId, detailId, offsetId, pageSize)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Clears a single message by id. clearReadMSGAll below calls clearReadMSGALL with no id.
     */
    fun clearReadMSG(id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.clearReadMSG(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    fun clearReadMSGAll(subscriber: DisposableObserver<Any>) {
        val observable = moService!!.clearReadMSGALL()
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun clearReadMSGAll(): Any {
        return returnData(moService!!.clearReadMSGALL2())
    }

    /**
     * Callback form of delMSG; the suspend twin calls delMSG2.
     */
    fun delMSG(id: String, subscriber: DisposableObserver<Any>) {
        val observable = moService!!.delMSG(id)
        observe(observable).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun delMSG(id: String): Any {
        return returnData(moService!!.delMSG2(id))
    }

    /**
     * Callback form of queryLeaveMSG; the suspend twin calls queryLeaveMSG2.
     */
    fun queryLeaveMSG(id: String, subscriber: DisposableObserver<LeaveMSG>) {
        observe(moService!!.queryLeaveMSG(id)).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryLeaveMSG(id: String): LeaveMSG {
        return returnData(moService!!.queryLeaveMSG2(id))
    }

    /**
     * Server time as a String through HttpResultFunc, unlike syncTime, which uses observe2 and
     * NowTime.
     */
    fun querySystemTime(subscriber: DisposableObserver<String>) {
        observe(moService!!.querySystemTime()).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The subscriber receives a map from String keys to CookBook values.
     */
    fun queryCalendarDatas(
        schoolID: String?,
        startTime: String,
        endTime: String,
        subscriber: DisposableObserver<Map<String, CookBook>>
    ) {
        observe(moService!!.queryCalendarDatas(schoolID, startTime, endTime)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Map values may be null and are sent as they are.
     */
    fun saveFaceInfo(map: Map<String, Any?>, subscriber: DisposableObserver<Any>) {
        observe(moService!!.saveFaceInfo(map)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * identity is a String here but an Int in faceDel.
     */
    fun queryFaceInfo(studentId: String?, userId: String?, identity: String, subscriber: DisposableObserver<FaceInfo>) {
        observe2(moService!!.queryFaceInfo(studentId, userId, identity), subscriber)
    }


    /**
     * A null schoolId is passed through; the result is a Boolean.
     */
    fun queryFaceOpen(schoolId: String?, subscriber: DisposableObserver<Boolean>) {
        observe(moService!!.queryFaceOpen(schoolId)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * A null code is passed through unchanged.
     */
    fun checkInviteCode(code: String?, subscriber: DisposableObserver<InviteResult>) {
        observe(moService!!.checkInviteCode(code)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Passes the application map unchanged.
     */
    fun applyJoinClass(map: Map<String, Any>, subscriber: DisposableObserver<Any>) {
        observe(moService!!.applyJoinClass(map)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The subscriber type is an ArrayList of InviteResult.
     */
    fun queryApply(id: String?, subscriber: DisposableObserver<ArrayList<InviteResult>>) {
        observe(moService!!.queryApply(id)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Withdraws the application with the given id.
     */
    fun withdrawApply(id: String?, subscriber: DisposableObserver<Any>) {
        observe(moService!!.withdrawApply(id)).map(HttpResultFunc()).subscribe(subscriber)
    }

    /**
     * clazzIds is one nullable string. The result is left as Any.
     */
    fun queryLiveList(
        clazzIds: String?, isSelf: Boolean, pageNo: Int, pageSize: Int, subscriber: DisposableObserver<Any>
    ) {
        observe(moService!!.queryLiveList(clazzIds, isSelf, pageNo, pageSize)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The callback form calls queryLiveInfo and the suspend form calls queryLiveInfo2, with the
     * same two arguments.
     */
    fun queryLiveInfo(liveId: String?, schoolid: String, subscriber: DisposableObserver<LiveRoomInfo>) {
        observe(moService!!.queryLiveInfo(liveId, schoolid)).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun queryLiveInfo(liveId: String?, schoolid: String): LiveRoomInfo {
        return returnData(moService!!.queryLiveInfo2(liveId, schoolid))
    }


    /**
     * The message map and schoolid are sent together; the subscriber receives an SSEEvent.
     */
    fun sendMSG(map: Map<String, String>, schoolid: String, subscriber: DisposableObserver<SSEEvent>) {
        observe(moService!!.sendMSG(map, schoolid)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * The only method that subscribes after observe with no HttpResultFunc map, so WechatInfo
     * arrives as the service returns it. It sends the app id and secret held in Constans, the
     * code, and the OAuth grant type "authorization_code".
     */
    fun getWXInfo(code: String, subscriber: DisposableObserver<WechatInfo>) {
        val observable = moService!!.getWXInfo(
            Constans.appid_wechat, Constans.secret_wechat, code, "authorization_code"
        )
        observe(observable).subscribe(subscriber)
    }


    /**
     * Sends the unionId obtained from the WeChat step.
     */
    fun wechatLogin(unionId: String, subscriber: DisposableObserver<Any>) {
        observe(moService!!.wechatLogin(unionId)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Sends only the phone number.
     */
    fun verifySMSCodeClean(phone: String, subscriber: DisposableObserver<Any>) {
        observe(moService!!.verifySMSCodeClean(phone)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Binds through observe2, and the subscriber receives a LoginBean.
     */
    fun wechatBind(bind: WechatBind, subscriber: DisposableObserver<LoginBean>) {
        observe2(moService!!.wechatBind(bind), subscriber)
    }


    /**
     * Calls the service's verifySmsCode; the subscriber receives a String.
     */
    fun verifySms(phone: String, smsCode: String, subscriber: DisposableObserver<String>) {
        observe(moService!!.verifySmsCode(phone, smsCode)).map(HttpResultFunc()).subscribe(subscriber)
    }


    /**
     * Calls findPwd. The suspend twin calls findPwd2 with the same map.
     */
    fun findPWD(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        observe(moService!!.findPwd(map)).map(HttpResultFunc()).subscribe(subscriber)
    }

    suspend fun findPWD(map: Map<String, String>): Any {
        return returnData(moService!!.findPwd2(map))
    }


    /**
     * Report reasons come back as a list of strings through observe2.
     */
    fun queryReportList(subscriber: DisposableObserver<List<String>>) {
        observe2(moService!!.queryReportList(), subscriber)
    }


    /**
     * Passes the report map unchanged through observe2.
     */
    fun postReport(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.postReport(map), subscriber)
    }


    /**
     * Callback form through observe2. The suspend twin calls querySchoolVideoProtocol2.
     */
    fun querySchoolVideoProtocol(schoolId: String, subscriber: DisposableObserver<VideoType>) {
        observe2(moService!!.querySchoolVideoProtocol(schoolId), subscriber)
    }

    suspend fun querySchoolVideoProtocol(schoolId: String): VideoType {
        return returnData(moService!!.querySchoolVideoProtocol2(schoolId))
    }


    /**
     * Sends the Online body; the subscriber receives a string map.
     */
    fun syncOnline(body: Online, subscriber: DisposableObserver<Map<String, String>>) {
        observe2(moService!!.syncOnline(body), subscriber)
    }

    /**
     * Despite its name, sends the Feedback object as a request through observe2.
     */
    fun onFeedbackClick(feedback: Feedback, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.onFeedbackClick(feedback), subscriber)
    }

    /**
     * Passes the map unchanged through observe2.
     */
    fun setManager(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.setManager(map), subscriber)
    }

    /**
     * The callback form calls addActive and the suspend addActive2 calls the service's addActive2.
     */
    fun addActive(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.addActive(map), subscriber)
    }

    suspend fun addActive2(map: Map<String, String>): Any {
        return returnData(moService!!.addActive2(map))
    }


    /**
     * Children for one userID as a list of Student.
     */
    fun queryChildes(userID: String, subscriber: DisposableObserver<List<Student>>) {
        observe2(moService!!.queryChildes(userID), subscriber)
    }

    // 老师添加宝宝；班级的宝宝
    fun addStudent(map: Map<String, String>, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.addStudent(map), subscriber)
    }

    /**
     * clazz and schoolId go to the service in that order.
     */
    fun queryStudent(clazz: String, schoolId: String, subscriber: DisposableObserver<BBInfo>) {
        observe2(moService!!.queryStudent(clazz, schoolId), subscriber)
    }


    /**
     * Sends userID to writeOffAccount through observe2.
     */
    fun writeOffAccount(userID: String, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.writeOffAccount(userID), subscriber)
    }



    /**
     * Takes no arguments, so the service call carries no id.
     */
    fun unBind(subscriber: DisposableObserver<Any>) {
        observe2(moService!!.unBind(), subscriber)
    }



    /**
     * A null studentId is passed through; the result is a StatisticMoth, the same type as
     * queryMonth.
     */
    fun queryStatis(studentId: String?, subscriber: DisposableObserver<StatisticMoth>) {
        observe2(moService!!.queryStatis(studentId), subscriber)
    }


    /**
     * identity is an Int here, unlike the String used by queryFaceInfo.
     */
    fun faceDel(schoolId: String?, studentId: String?, identity: Int, subscriber: DisposableObserver<Any>) {
        observe2(moService!!.faceDel(schoolId, studentId, identity), subscriber)
    }


    /**
     * The time range comes first, then the nullable schoolId and studentId.
     */
    fun queryCarDataRecord(
        startTime: String,
        endTime: String,
        schoolId: String?,
        studentId: String?,
        subscriber: DisposableObserver<List<CarRecord>>
    ) {
        observe2(moService!!.queryCarDataRecord(startTime, endTime, schoolId, studentId), subscriber)
    }

    /**
     * Like queryCarDataRecord, with pid added after the time range.
     */
    fun queryCarRecordDetail(
        startTime: String,
        endTime: String,
        pid: String,
        schoolId: String?,
        studentId: String?,
        subscriber: DisposableObserver<ArrayList<MapInfo>>
    ) {
        observe2(moService!!.queryCarRecordDetail(startTime, endTime, pid, schoolId, studentId), subscriber)
    }

    /**
     * The subscriber receives an Int through observe2.
     */
    fun queryPhotoPayCallBack(
        idPhotoKey: String, purchaseId: String, subscriber: DisposableObserver<Int>
    ) {
        observe2(moService!!.queryPhotoPayCallBack(idPhotoKey, purchaseId),subscriber)
    }


}
