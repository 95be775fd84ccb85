/*
 * Declares the Retrofit routes the app uses to reach its backend: login and SMS codes, family and
 * class membership, articles, comments and likes, notices, recipes, attendance, videos, payments
 * and file uploads. Each method binds one HTTP verb and path, and its annotated parameters become
 * path segments, query keys, headers, multipart parts or a converter-encoded body. Every method
 * except getWXInfo returns its payload inside HttpResult. Many routes are declared twice: once as
 * an RxJava Observable that reports failure through onError, and once as a suspend function,
 * usually with a 2 suffix, that returns the body directly for coroutine callers.
 */
package com.solbero.jyb.api

import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.ArticleBean
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.CarRecord
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.ClassRead
import com.solbero.jyb.model.bean.CommentDetail
import com.solbero.jyb.model.bean.Company
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.CookBook
import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.model.bean.Cooker
import com.solbero.jyb.model.bean.FaceInfo
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.model.bean.Feedback
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.HttpResult
import com.solbero.jyb.model.bean.IllnessBean
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.model.bean.ItemMessage
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.LeaveMSG
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.LiveRoomBean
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

import io.reactivex.Observable

import java.io.Serializable
import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin compiles a parameter such as Map<String, String> to Map<String, ? extends String> in
 * bytecode. Retrofit reads generic types by reflection when it picks a converter, so this
 * annotation keeps every method's generic types exact. Because it sits on the interface, it covers
 * all the members below.
 */
@JvmSuppressWildcards
interface ApiBasic {

    /**
     * Takes no parameters; the result list of FamilyRels is the only input these routes offer for
     * the relation choices.
     */
    @GET("/schools/stuFamily/getFamilyRelType")
    fun findRelation(): Observable<HttpResult<List<FamilyRels>>>

    /**
     * The path and the body type are the same as bindFamily further down, so both names reach one
     * server route, and a change to the path has to be made in both places.
     */
    @POST("/schools/stuFamily/bind")
    fun bindRelation(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * Retrofit URL-encodes the value it puts into {type}, so a type containing '/' is sent as %2F
     * and stays a single path segment.
     */
    @GET("/systemserver/sysCode/queryByType/{type}")
    fun querySYSCode(@Path("type") type: String): Observable<HttpResult<IllnessBean>>

    /**
     * login and login2 post the same kind of body to different paths and both return LoginBean.
     * login2 is an ordinary Observable, not a suspend twin.
     */
    @POST("/userserver/regLogin/login")
    fun login(@Body map: Map<String, String>): Observable<HttpResult<LoginBean>>

    @POST("/userserver/regLogin/appLogin")
    fun login2(@Body map: Map<String, String>): Observable<HttpResult<LoginBean>>

    @POST("/userserver/regLogin/vlidateSms")
    fun verifySmsCode(@Query("phone") phone: String, @Query("smsCode") smsCode: String): Observable<HttpResult<String>>

    @DELETE("/userserver/user/deleteUser")
    fun writeOffAccount(@Query("id") id: String): Observable<HttpResult<Any>>

    /**
     * This is the only method whose response is not wrapped in HttpResult, so WechatInfo is
     * decoded straight from the body. The parameters follow an OAuth authorization-code exchange.
     * The leading slash makes the path replace any path part of the Retrofit base URL, so the host
     * comes from whichever Retrofit instance builds this interface.
     */
    @GET("/sns/oauth2/access_token")
    fun getWXInfo(@Query("appid") appid: String, @Query("secret") secret: String, @Query("code") code: String, @Query("grant_type") grant_type: String): Observable<WechatInfo>

    @POST("/userserver/regLogin/unAccess/AppWxBind")
    fun wechatBind(@Body bind: WechatBind): Observable<HttpResult<LoginBean>>

    /**
     * unionId travels as a query parameter on a POST, so Retrofit sends a zero-length body.
     */
    @POST("/userserver/regLogin/unAccess/appWxLogin")
    fun wechatLogin(@Query("unionId") unionId: String): Observable<HttpResult<Any>>

    @GET("/facility/attendance/face/queryFaceBySchool")
    fun queryFaceOpen(@Query("schoolId") schoolId: String?): Observable<HttpResult<Boolean>>

    @POST("/userserver/user/updateUserInfo")
    fun saveInfo(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    /**
     * The id fills the path and the map becomes the request body. Both are needed to build the
     * call.
     */
    @PUT("/schools/student/head/{id}")
    fun saveBB(@Path("id") id: String, @Body map: Map<String, String>): Observable<HttpResult<Any>>

    @PUT("/userserver/user/mobile")
    fun changePhone(@Query("mobile") mobile: String, @Query("smsCode") smsCode: String): Observable<HttpResult<Any>>


    /**
     * There are two overloads of getCode. A call with three arguments reaches this getRegSms route
     * with a body, and a call with two arguments reaches the getAppRegSms route below, which
     * returns Boolean instead of Any.
     */
    @POST("/userserver/regLogin/getRegSms/{sysType}/{phone}")
    fun getCode(@Path("sysType") sysType: String, @Path("phone") phone: String, @Body map: Map<String, String>): Observable<HttpResult<Any>>

    @POST("/userserver/regLogin/getAppRegSms/{sysType}/{phone}")
    fun getCode(@Path("sysType") sysType: String, @Path("phone") phone: String): Observable<HttpResult<Boolean>>

    @GET("/notice/message/query")
    fun queryMSG(@Query("pageNo") pageNo: Int,
                 @Query("pageSize") pageSize: Int): Observable<HttpResult<Message>>

    /**
     * This is the suspend twin of queryMSG. On a non-2xx response Retrofit throws an HttpException
     * from the call instead of emitting onError.
     */
    @GET("/notice/message/query")
    suspend fun queryMSG2(@Query("pageNo") pageNo: Int,
                  @Query("pageSize") pageSize: Int): HttpResult<Message>

    /**
     * onlyAttach defaults to false. Kotlin fills that default in at the call site through a
     * generated helper, so Kotlin callers that leave it out send onlyAttach=false, while Java
     * callers must pass it. A null offsetId drops that query key.
     */
    @GET("/notice/msg/indexs")
    fun queryMessageIndex(
        @Query("pageSize") pageSize: Int,
        @Query("offsetId") offsetId: String?,
        @Query("onlyAttach") onlyAttach: Boolean = false,
    ): Observable<HttpResult<MessageIndex>>

    //article
    @GET("/community/unAccess/home/indexs")
    fun queryArticle(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int,
        @Query("findStr") findStr: String?
    ): Observable<HttpResult<MainBean>>
    //article
    @GET("/community/unAccess/home/indexs")
    fun queryMenuData(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int,
        @Query("columnId") columnId: String?
    ): Observable<HttpResult<MainBean>>

    @GET("/community/home/indexs")
    fun getMainData(
        @Query("clazzId") clazzId: Array<String>, @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String, @Query("schoolId") schoolId: Array<String>
    ): Observable<HttpResult<MainBean>>

    /**
     * The suspend form returns HttpResult<MainBean> directly and throws on HTTP errors. It does
     * not wrap the result in an Observable.
     */
    @GET("/community/home/indexs")
    suspend fun getMainData2(
        @Query("clazzId") clazzId: Array<String>, @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String, @Query("schoolId") schoolId: Array<String>
    ): HttpResult<MainBean>

    /**
     * This overload takes only paging arguments and goes to findPageArtic. The three-argument
     * queryArticle above goes to home/indexs, so argument count decides the server route.
     */
    @GET("/community/unAccess/home/findPageArtic")
    fun queryArticle(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<MainBean>>

    @GET("/community/unAccess/home/findPageArtic")
    suspend fun queryArticle2(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    ): HttpResult<MainBean>

    /**
     * This route pages with the key pageNum, not the pageNo used by most other list routes, so the
     * two cannot share one query name.
     */
    @GET("/community/collect/queryCollect")
    fun queryCollectList(
        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<MainBean>>

    /**
     * sourceId goes in the path and type goes in the query string. delCollect below needs only the
     * sourceId.
     */
    @POST("/community/collect/addCollect/{sourceId}")
    fun addCollect(
        @Path("sourceId") sourceId: String, @Query("type") type: String
    ): Observable<HttpResult<Any>>

    @POST("/community/collect/unCollect/{sourceId}")
    fun delCollect(
        @Path("sourceId") sourceId: String
    ): Observable<HttpResult<Any>>

    @GET("/community/collect/isCollect/{sourceId}")
    fun queryCollect(@Path("sourceId") sourceId: String): Observable<HttpResult<Boolean>>

    /**
     * Comments and likes page by cursor: offsetId names the last item already loaded, and pageSize
     * is sent as a String. queryPeople uses the same path with page-number parameters instead.
     */
    @GET("/community/praise/queryPraises")
    fun queryLikeList(
        @Query("offsetId") offsetId: String, @Query("pageSize") pageSize: String,
        @Query("relatedId") relatedId: String
    ): Observable<HttpResult<LikeBean>>

    @GET("/community/praise/countPraises")
    fun queryLikeNum(@Query("relatedId") relatedId: String): Observable<HttpResult<Int>>

    @GET("/community/comment/queryComments")
    fun queryTalkList(
        @Query("offsetId") offsetId: String, @Query("pageSize") pageSize: String,
        @Query("relatedId") relatedId: String, @Query("hasRec") hasRec: Boolean
    ): Observable<HttpResult<TalkBean>>

    @GET("/community/comment/countComments")
    fun queryTalkNum(@Query("relatedId") relatedId: String, @Query("hasRec") hasRec: Boolean): Observable<HttpResult<Int>>

    /**
     * Both values travel in the query string of a POST with no body.
     */
    @POST("/community/hincrby/increment")
    fun addRead(@Query("dataType") dataType: String, @Query("id") id: String): Observable<HttpResult<Any>>

    @POST("/community/praise/add")
    fun addLike(@Body map: Map<String, String>): Observable<HttpResult<String>>

    @POST("/community/praise/add")
    suspend fun addLike2(@Body map: Map<String, String>): HttpResult<String>

    /**
     * The body map allows values of any type, and the converter decides how each one is written.
     * addTalk2 below shares the route for coroutine callers.
     */
    @POST("/community/comment/add")
    fun addTalk(@Body map: Map<String, Any>): Observable<HttpResult<String>>

    @POST("/community/comment/add")
    suspend fun addTalk2(@Body map: Map<String, Any>): HttpResult<String>

    /**
     * The praise id is taken from the path. The Observable and suspend forms hit the same DELETE
     * route.
     */
    @DELETE("/community/praise/{id}")
    fun delLike(@Path("id") id: String): Observable<HttpResult<String>>

    @DELETE("/community/praise/{id}")
    suspend fun delLike2(@Path("id") id: String): HttpResult<String>




    /**
     * clazzIds here is one String sent as a single query value. The Array-typed clazzIds
     * parameters elsewhere repeat the key for each class instead.
     */
    @GET("/schools/attCensus/sumClazzAttByDay")
    fun queryClassListStatis(
        @Query("attDay") attDay: String, @Query("clazzIds") clazzIds: String,
        @Query("schoolId") schoolId: String
    ): Observable<HttpResult<List<StatisBean>>>

    @GET("/schools/attCensus/queryClazzAttByDay")
    fun queryStudentStatis(
        @Query("attDay") attDay: String, @Query("clazzId") clazzId: String,
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<StatisStudent>>

    /**
     * The parent comment id fills the path, and replies page by offsetId and pageSize like
     * queryTalkList.
     */
    @GET("/community/comment/getRecs/{id}")
    fun queryChildTalkList(
        @Path("id") id: String, @Query("offsetId") offsetId: String,
        @Query("pageSize") pageSize: String
    ): Observable<HttpResult<TalkBean>>

    /**
     * This uses the same path as queryLikeList but sends class, school and page-number keys, and
     * it decodes the response as PeopleInfo rather than LikeBean.
     */
    @GET("/community/praise/queryPraises")
    fun queryPeople(
        @Query("clazzId") clazzId: String, @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String, @Query("relatedId") relatedId: String,
        @Query("schoolId") schoolId: String
    ): Observable<HttpResult<PeopleInfo>>

    @GET("/community/praise/getPraise")
    fun queryMyLike(
        @Query("relatedId") relatedId: String, @Query("userId") userId: String
    ): Observable<HttpResult<LikeInfo>>

    /**
     * The payment request is posted as a String map, and the reply is decoded as PayResult.
     */
    @POST("/pays/pay/payUrl")
    fun pay(@Body payMessageBo: Map<String, String>): Observable<HttpResult<PayResult>>

    @GET("/pays/pay/getAliId/{code}")
    fun queryALIID(@Path("code") code: String): Observable<HttpResult<AliOpenID>>

    /**
     * Values may be null. How a null entry appears in the encoded body depends on the configured
     * converter.
     */
    @POST("/facility/attendance/face/saveFaceFeature")
    fun saveFaceInfo(@Body map: Map<String, Any?>): Observable<HttpResult<Any>>

    //我的小孩
    @GET("/schools/student/findBaby")
    fun queryChildes(@Query("familyUserId") userId: String): Observable<HttpResult<List<Student>>>

    //老师添加宝宝
    @POST("/schools/student/add")
    fun addStudent(@Body map: Map<String, String>): Observable<HttpResult<Any>>

    //班级的宝宝
    @GET("/schools/student/query")
    fun queryStudent(
        @Query("clazzId") clazzId: String, @Query("schoolId") schoolId: String
    ): Observable<HttpResult<BBInfo>>



    /**
     * identity is a String here, while faceDel takes identity as an Int. Each value is written
     * into the query string as its text form.
     */
    @GET("/facility/attendance/face/getOneByStu")
    fun queryFaceInfo(
        @Query("studentId") studentId: String?, @Query("userId") userId: String?,
        @Query("identity") identity: String
    ): Observable<HttpResult<FaceInfo>>

    /**
     * Kotlin allows the trailing comma after schoolId. queryVieoTitle2 below is the suspend copy
     * of this same route.
     */
    @GET("/schools/scene/query")
    fun queryVieoTitle(
        @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String, @Query("schoolId") schoolId: String,
    ): Observable<HttpResult<VideoTitle>>

    @GET("/schools/scene/query")
    suspend fun queryVieoTitle2(
        @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String, @Query("schoolId") schoolId: String,
    ): HttpResult<VideoTitle>

    /**
     * There are two overloads of queryYSVideo. This six-argument one pages by sceneId, and the
     * four-argument one below lists videos by school, class or student. A null clazzId, clazzIds
     * or studentId is left out of the URL.
     */
    @GET("/mamserver/ezviz/queryEzvizVideosBySceneId")
    fun queryYSVideo(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("sceneId") sceneId: String,
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?
    ): Observable<HttpResult<BBVideo>>

    @GET("/mamserver/ezviz/queryEzvizVideos")
    fun queryYSVideo(
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?,@Query("studentId")studentId: String?
    ): Observable<HttpResult<BBVideo>>

    @GET("/mamserver/ezviz/queryEzvizVideos")
    suspend fun queryYSVideo2(
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?,@Query("studentId")studentId: String?
    ): HttpResult<BBVideo>

    /**
     * This follows the same overload pattern as queryYSVideo but under /mamserver/video. Argument
     * count picks queryVideosBySceneId or queryVideos.
     */
    @GET("/mamserver/video/queryVideosBySceneId")
    fun queryVideo(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("sceneId") sceneId: String,
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?
    ): Observable<HttpResult<BBVideo>>

    @GET("/mamserver/video/queryVideos")
    fun queryVideo(
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?,@Query("studentId")studentId: String?
    ): Observable<HttpResult<BBVideo>>

    @GET("/mamserver/video/queryVideos")
    suspend fun queryVideo2(
        @Query("schoolId") schoolId: String, @Query("clazzId") clazzId: String?,
        @Query("clazzIds") clazzIds: Array<String>?,@Query("studentId")studentId: String?
    ): HttpResult<BBVideo>

    /**
     * Declares the concrete java.util.ArrayList, so the converter has to produce that list type
     * for the data.
     */
    @GET("/mamserver/mediaAlbumItem/unAccess/getItems/{mediaAlbumId}")
    fun queryVideoSubList(@Path("mediaAlbumId") mediaAlbumId: String): Observable<HttpResult<ArrayList<SubBean>>>

    /**
     * This suspend route has no Observable twin and no 2 suffix. The phone travels in the query
     * string of a POST with no body.
     */
    @POST("/userserver/regLogin/getForgotPwdMsg")
    suspend fun findGetCode(
        @Query("phone") phone: String
    ): HttpResult<Any>

    /**
     * findPwd and findPwd2 post the same map to toRetrievePwd; only the calling style differs.
     */
    @POST("/userserver/regLogin/toRetrievePwd")
    fun findPwd(
        @Body map: Map<String, String>
    ): Observable<HttpResult<Any>>

    @POST("/userserver/regLogin/toRetrievePwd")
    suspend fun findPwd2(
        @Body map: Map<String, String>
    ): HttpResult<Any>

    /**
     * queryMonth puts a studentId into the statistics path and queryStatis puts an id into
     * statisticsV2. Both decode StatisticMoth.
     */
    @GET("/schools/attCensus/statistics/{studentId}")
    fun queryMonth(@Path("studentId") studentId: String): Observable<HttpResult<StatisticMoth>>

    @GET("/schools/attCensus/statisticsV2/{id}")
    fun queryStatis(@Path("id") id: String?): Observable<HttpResult<StatisticMoth>>

    /**
     * The body map only accepts Serializable values, so callers can mix Strings, numbers and other
     * Serializable values.
     */
    @POST("/schools/stuCard/add")
    fun bindCard(
        @Body map: Map<String, Serializable>
    ): Observable<HttpResult<String>>

    @POST("/orders/order/addProductByOne")
    fun addOrder(@Body order: Map<String, String>): Observable<HttpResult<Order>>

    /**
     * A null schoolId is omitted from the query. productType is always sent.
     */
    @GET("/orders/order/getProducts")
    fun queryGoods(
        @Query("productType") productType: String,
        @Query("schoolId") schoolId: String?
    ): Observable<HttpResult<List<Goods>>>

    @GET("/orders/order/getProducts")
    suspend fun queryGoods2(
        @Query("productType") productType: String,
        @Query("schoolId") schoolId: String?
    ): HttpResult<List<Goods>>

    /**
     * With a null id, Retrofit leaves the id key out of the school query.
     */
    @GET("/schools/school/query")
    fun queryCompanyID(
        @Query("id") id: String?
    ): Observable<HttpResult<Company>>

    @GET("/orders/camera/getOrder")
    fun queryPrice(@Query("schoolId") schoolId: String): Observable<HttpResult<GoodsInfo>>

    /**
     * queryLeaveMSG and queryLeaveMSG2 read the same leave record by its path id.
     */
    @GET("/schools/leave/queryById/{id}")
    fun queryLeaveMSG(
        @Path("id") id: String
    )
            : Observable<HttpResult<LeaveMSG>>

    @GET("/schools/leave/queryById/{id}")
    suspend fun queryLeaveMSG2(
        @Path("id") id: String
    )
            : HttpResult<LeaveMSG>

    @POST("/schools/leave/addLeave")
    fun leave(
        @Body map: Map<String, String>
    )
            : Observable<HttpResult<Any>>

    /**
     * The body is a Feedback object, not a map, so its fields are set by that class and written by
     * the converter.
     */
    @POST("/schools/feedback/submitFeedback")
    fun onFeedbackClick(
        @Body feedback: Feedback
    )
            : Observable<HttpResult<Any>>

    /**
     * systype is a path segment, while appside and currVersion are query keys. The reply is a list
     * of VersionBean.
     */
    @GET("/mamserver/version/latest/{systype}")
    fun checkVersion(
        @Path("systype") systype: String, @Query("appside") appside: String,
        @Query("currVersion") currVersion: String
    )
            : Observable<HttpResult<List<VersionBean>>>

    @GET("/mamserver/version/latest/{systype}")
    suspend fun checkVersion2(
        @Path("systype") systype: String, @Query("appside") appside: String,
        @Query("currVersion") currVersion: String
    ): HttpResult<List<VersionBean>>

    @POST("/notice/message/markReads")
    fun clearReadMSGALL()
            : Observable<HttpResult<Any>>

    @POST("/notice/message/markReads")
    suspend fun clearReadMSGALL2()
            : HttpResult<Any>

    @PUT("/notice/message/markRead/{id}")
    fun clearReadMSG(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    /**
     * Deletion here uses GET with the id in the path. delMSG below is the Observable form of the
     * same route.
     */
    @GET("/notice/message/delMessage/{id}")
    suspend fun delMSG2(@Path("id") id: String)
            : HttpResult<Any>

    @GET("/notice/message/delMessage/{id}")
    fun delMSG(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    @GET("/schools/stuFamily/inviteById/{id}")
    fun inviteDetailByMSGID(@Path("id") id: String)
            : Observable<HttpResult<MessageInvite>>

    /**
     * The mobile number is a URL-encoded path segment. familyRels and studentId are query keys.
     */
    @GET("/schools/stuFamily/invite/{mobile}")
    fun inviteFamily(
        @Path("mobile") mobile:String,
        @Query("familyRels") familyRels:String,
        @Query("studentId") studentId:String
    )
            : Observable<HttpResult<Any>>

    @POST("/schools/stuFamily/bind")
    fun bindFamily(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    /**
     * Every filter except paging is nullable, and Retrofit drops null ones, so any mix of class,
     * schools and student can be sent.
     */
    @GET("/schools/stuFamily/query")
    fun queryFamily(
        @Query("clazzId") clazzId: String?, @Query("schoolIds") schoolIds: String?,
        @Query("studentId") studentId: String?, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    )
            : Observable<HttpResult<FamilyBean>>

    @POST("/schools/stuFamily/setAdmin")
    fun setManager(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    /**
     * delFamily and setFamilyRes share /schools/stuFamily/{id}, and only the verb tells them
     * apart: DELETE removes, PUT sends a body map.
     */
    @DELETE("/schools/stuFamily/{id}")
    fun delFamily(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    @PUT("/schools/stuFamily/{id}")
    fun setFamilyRes(@Path("id") id: String, @Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    @POST("/schools/stuFamily/addActive")
    fun addActive(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    @POST("/schools/stuFamily/addActive")
    suspend fun addActive2(@Body map: Map<String, String>)
            : HttpResult<Any>

    /**
     * A null code is left out, so the check request then carries no code key.
     */
    @GET("/schools/stuApply/checkCode")
    fun checkInviteCode(@Query("code") code: String?)
            : Observable<HttpResult<InviteResult>>

    @GET("/schools/stuApply/queryApply")
    fun queryApply(@Query("id") id: String?)
            : Observable<HttpResult<ArrayList<InviteResult>>>

    @GET("/schools/stuApply/revokeApply")
    fun withdrawApply(@Query("id") id: String?)
            : Observable<HttpResult<Any>>

    @POST("/schools/stuApply/commitApply")
    fun applyJoinClass(@Body map: Map<String, Any>)
            : Observable<HttpResult<Any>>

    /**
     * clazzIds is repeated in the URL, once per element, while the other notice fields go in the
     * body map. A null array sends no clazzIds key.
     */
    @POST("/notice/sender/send")
    fun addNotice(
        @Query("clazzIds") clazzIds: Array<String>?, @Body map: Map<String, Serializable>
    )
            : Observable<HttpResult<Any>>

    @DELETE("/notice/sender/delete")
    fun delNotice(@Query("noticeId") id: String)
            : Observable<HttpResult<Any>>

    /**
     * The Kotlin names clazzId and schoolId differ from the query keys clazzIds and schoolIds. The
     * server sees only the annotation names.
     */
    @GET("/notice/msg/query")
    fun queryNotice(
        @Query("clazzIds") clazzId: Array<String>?, @Query("msgType") msgType: String,
        @Query("pageNo") pageNo: String, @Query("pageSize") pageSize: String,
        @Query("schoolIds") schoolId: Array<String>?
    )
            : Observable<HttpResult<NoticeBean>>

    /**
     * readStatus may be null, in which case the query carries only clazzId and noticeId.
     */
    @GET("/notice/receiver/list")
    fun queryNoticeClassdetail(
        @Query("clazzId") clazzId: String, @Query("noticeId") noticeId: String,
        @Query("readStatus") readStatus: String?
    )
            : Observable<HttpResult<List<ItemNotice>>>

    @GET("/notice/receiver/getGroupDetail")
    fun queryNoticeClassList(
        @Query("noticeId") id: String
    )
            : Observable<HttpResult<List<ClassRead>>>

    @PUT("/notice/receiver/updateStatus")
    fun readNotice(
        @Query("noticeId") id: String, @Query("readStatus") readStatus: String?
    )
            : Observable<HttpResult<Any>>

    /**
     * noticeDetail and inviteDetail request the same /notice/msg/{id} path, and the method chosen
     * decides whether the reply is decoded as ItemNotice or as ItemMessage.
     */
    @GET("/notice/msg/{id}")
    fun noticeDetail(@Path("id") id: String): Observable<HttpResult<ItemNotice>>

    @GET("/notice/msg/{id}")
    fun inviteDetail(@Path("id") id: String): Observable<HttpResult<ItemMessage>>

    /**
     * The class key is spelled classId here, not clazzId, and schoolName is also sent in the query
     * string.
     */
    @POST("/notice/receiver/remindRead")
    fun toastFamily(
        @Query("classId") classId: String, @Query("noticeId") noticeId :String,
        @Query("schoolName") schoolName :String
    )
            : Observable<HttpResult<Any>>

    @GET("/schools/food/query")
    fun queryFoodList(
        @Query("clazzIds") clazzId: Array<String>, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("schoolId") schoolId: String
    )
            : Observable<HttpResult<MainBean>>

    /**
     * schoolId goes as an HTTP header, not a query key, and Retrofit skips a null header value.
     * The result is a map from String keys to CookBook.
     */
    @GET("/schools/apprecipes/queryRecipes")
    fun queryCalendarDatas(@Header("schoolId") schoolId:String?,
        @Query("startDay") startDay: String, @Query("endDay") endDay: String): Observable<HttpResult<Map<String, CookBook>>>

    /**
     * clazzIds may be null and is then omitted. Otherwise each element repeats the key.
     */
    @GET("/schools/recipes/getByDate")
    fun queryCookByDate(
        @Query("beginDate") beginDate: String, @Query("endDate") endDate: String,
        @Query("clazzIds") clazzIds: Array<String>?, @Query("schoolId") schoolId: String
    )
            : Observable<HttpResult<CookBean>>

    // The teacher's recipe editor (EditCookActivity, EditCookDayActivity, TCookListActivity): a
    // week's recipe and its day items.
    @GET("/schools/recipes/query")
    fun queryCookList(
        @Query("beginDate") beginDate: String, @Query("endDate") endDate: String,
        @Query("clazzIds") clazzIds: Array<String>?, @Query("schoolId") schoolId: String?
    )
            : Observable<HttpResult<List<CookBean>>>

    /**
     * Creating a recipe returns a String in the result. editCook below needs an id in the path to
     * change an existing recipe.
     */
    @POST("/schools/recipes")
    fun createCook(@Body map: Map<String, Any?>)
            : Observable<HttpResult<String>>

    @PUT("/schools/recipes/{id}")
    fun editCook(@Path("id") id: String, @Body map: Map<String, Any?>)
            : Observable<HttpResult<Any>>

    @DELETE("/schools/recipes/{id}")
    fun delCook(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    /**
     * Publishing is a PUT with the id in the path and no body.
     */
    @PUT("/schools/recipes/publish/{id}")
    fun pushCook(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    /**
     * Items belong to a recipe through recipesId. createCookItem and editCookItem below post or
     * put item maps with nullable values.
     */
    @GET("/schools/recipes/item/query")
    fun queryCookItems(@Query("recipesId") recipesId: String)
            : Observable<HttpResult<List<CookItem>>>

    @POST("/schools/recipes/item")
    fun createCookItem(@Body map: Map<String, Any?>)
            : Observable<HttpResult<String>>

    @PUT("/schools/recipes/item/{id}")
    fun editCookItem(@Path("id") id: String, @Body map: Map<String, Any?>)
            : Observable<HttpResult<Any>>

    @GET("/schools/recipes/{id}")
    fun queryCookById(@Path("id") id: String)
            : Observable<HttpResult<CookBean>>

    @DELETE("/schools/food/{id}")
    fun delFood(@Path("id") id: String)
            : Observable<HttpResult<String>>

    /**
     * studentId is required here, while userId and schoolId are nullable and are dropped when
     * null.
     */
    @GET("/facility/attendanceInfo/getBindStatus")
    fun queryBBBindStatus(
        @Query("studentId") studentId: String,
        @Query("userId") userId: String?,
        @Query("schoolId")schoolId:String?
    )
            : Observable<HttpResult<FaceOrCardBind>>

    @GET("/facility/attendanceInfo/getCardList")
    fun queryBBCardIsBind(
        @Query("studentId") studentId: String,
        @Query("userId") userId: String,
    )
            : Observable<HttpResult<CardInfo>>

    /**
     * The card binding is posted as a map of non-null values of any type, and the result is a
     * String.
     */
    @POST("/facility/attendanceInfo/bindUser")
    fun changeCard(@Body map: Map<String, Any>)
            : Observable<HttpResult<String>>

    /**
     * A DELETE with its keys in the query string. identity is an Int and is sent as its decimal
     * text.
     */
    @DELETE("/facility/attendance/face/deleteOneById")
    fun faceDel(
        @Query("schoolId") schoolId:String?,
        @Query("studentId") studentId: String?,
        @Query("identity") identity : Int
    )
            : Observable<HttpResult<Any>>

    @GET("/mamserver/api/idPhoto/unAccess/idPhotoPurchaseCallBack")
    fun queryPhotoPayCallBack(
        @Query("idPhotoKey") idPhotoKey: String,
        @Query("purchaseId") purchaseId: String
    )
            : Observable<HttpResult<Int>>

    @POST("/mamserver/appShare/add")
    fun addShareInfo(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    /**
     * clazzIds is a single nullable String here, so several classes are not sent as repeated keys
     * on this route.
     */
    @GET("/mamserver/album/query")
    fun queryPhotoList(
        @Query("clazzIds") clazzIds: String?, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("schoolId") schoolId: String?
    )
            : Observable<HttpResult<MainBean>>

    @DELETE("/mamserver/album/{id}")
    fun delPhoto(@Path("id") id: String)
            : Observable<HttpResult<String>>

    /** A new class-album post (NewPhotoActivity); beside the album's query and delete routes. */
    @POST("/mamserver/album")
    fun addPhoto(@Body map: Map<String, Any?>)
            : Observable<HttpResult<String>>

    /** A food post (NewPhotoActivity with stateType 1); beside the food list's query route. */
    @POST("/schools/food")
    fun addFood(@Body map: Map<String, Any?>)
            : Observable<HttpResult<String>>

    @Multipart
    @POST("mamserver/file/uploadBatch")
    fun postImageList(@Part params: List<MultipartBody.Part>)
            : Observable<HttpResult<Array<String>>>

    /**
     * Uses the same relative path form and part list as postImageList but returns a single String.
     * postFaceImage below posts to faceUpload the same way.
     */
    @Multipart
    @POST("mamserver/file/upload")
    fun postImage(@Part params: List<MultipartBody.Part>)
            : Observable<HttpResult<String>>

    @Multipart
    @POST("mamserver/file/faceUpload")
    fun postFaceImage(@Part params: List<MultipartBody.Part>)
            : Observable<HttpResult<String>>

    @POST("/schools/report/submit")
    fun postReport(
        @Body map: Map<String, String>
    )
            : Observable<HttpResult<Any>>

    /**
     * Takes no arguments; the report types come back as a plain list of Strings.
     */
    @GET("/schools/report/getTypeList")
    fun queryReportList()
            : Observable<HttpResult<List<String>>>

    /**
     * schoolId is a non-null header here, so it is always sent, while a null liveId is left out of
     * the query.
     */
    @GET("/tapp/v2/describeLive")
    fun queryLiveInfo(
        @Query("liveId") liveId: String?,
        @Header("schoolId") schoolid: String
    )
            : Observable<HttpResult<LiveRoomInfo>>

    @GET("/tapp/v2/describeLive")
    suspend fun queryLiveInfo2(
        @Query("liveId") liveId: String?,
        @Header("schoolId") schoolid: String
    )
            : HttpResult<LiveRoomInfo>

    /**
     * schoolId fills the path and paging goes in the query string. The reply is decoded as a List
     * of Cooker.
     */
    @GET("/facility/cameraStream/getStreams/{schoolId}")
    fun queryCooker(
        @Path("schoolId") schoolId: String, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    )
            : Observable<HttpResult<List<Cooker>>>

    /**
     * postSubPosition and its suspend twin post the same play-record map.
     */
    @POST("/community/play/record")
    fun postSubPosition(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    @POST("/community/play/record")
    suspend fun postSubPosition2(@Body map: Map<String, String>)
            : HttpResult<Any>

    /**
     * The chat message goes in the body and schoolId goes in a header. Declared this way, the
     * reply is read as one HttpResult holding an SSEEvent, not as a stream of events.
     */
    @POST("/tapp/v2/msg/chat")
    fun sendMSG(@Body map: Map<String, String>, @Header("schoolId") schoolid: String)
            : Observable<HttpResult<SSEEvent>>

    @GET("/community/play/qcRecord/{albumId}")
    fun querySubRecord(@Path("albumId") albumId: String)
            : Observable<HttpResult<SubRecord>>

    /**
     * isSelf is sent as "true" or "false", and clazzIds is one nullable String.
     */
    @GET("/mamserver/liveVideo/query")
    fun queryLiveList(
        @Query("clazzIds") clazzIds: String?, @Query("isSelf") isSelf: Boolean,
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    )
            : Observable<HttpResult<LiveRoomBean>>

    /**
     * The body is an Online object, and the reply data is a String-to-String map.
     */
    @POST("/mamserver/video/online")
    fun syncOnline(
        @Body body: Online
    )
            : Observable<HttpResult<Map<String, String>>>

    /**
     * syncTime decodes NowTime, while querySystemTime below returns a plain String from a
     * different service path.
     */
    @GET("/facility/api/ezviz/unAccess/getTime")
    fun syncTime()
            : Observable<HttpResult<NowTime>>

    @GET("/systemserver/unAccess/date/query")
    fun querySystemTime()
            : Observable<HttpResult<String>>

    /**
     * liveId travels in the query string of a POST with no body and is dropped when null.
     */
    @POST("/mamserver/video/getOnlineList")
    fun queryWatchPeople(@Query("liveId") liveId: String?)
            : Observable<HttpResult<Any>>

    @GET("/community/unAccess/home/qcHomePage")
    fun queryFindIndex()
            : Observable<HttpResult<FindMainBean>>

    @GET("/community/unAccess/home/qcHomePage")
    suspend fun queryFindIndex2()
            : HttpResult<FindMainBean>

    @GET("/mamserver/unAccess/app/column/query")
    fun queryMenuList()
            : Observable<HttpResult<FindMenu>>

    @GET("/mamserver/unAccess/app/column/query")
    suspend fun queryMenuList2()
            : HttpResult<FindMenu>

    /**
     * type is an Int query key that is sent alongside the page number and page size.
     */
    @GET("/community/unAccess/home/getMoreList")
    fun querySubList(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    )
            : Observable<HttpResult<MainBean>>

    /**
     * The Kotlin parameter is albumId, but the server receives it under the query key id.
     */
    @GET("/mamserver/mediaAlbum/unAccess/getMediaAlbumById")
    fun querySubDetail(@Query("id") albumId: String)
            : Observable<HttpResult<Sub>>

    @GET("/mamserver/article/unAccess/queryById/{id}")
    fun queryArticleDetail(@Path("id") id: String)
            : Observable<HttpResult<ArticleBean>>

    /**
     * Both busiId and detailId are path segments. A null offsetId is omitted, while pageSize is an
     * Int.
     */
    @GET("/community/comment/getRecsAndId/{busiId}/{detailId}")
    fun queryMSGComment(
        @Path("busiId") busiId: String, @Path("detailId") detailId: String,
        @Query("offsetId") offsetId: String?,
        @Query("pageSize") pageSize: Int
    )
            : Observable<HttpResult<CommentDetail>>

    /**
     * getInfo and getInfo2 are POSTs with no arguments, so Retrofit sends a zero-length body.
     */
    @POST("/userserver/user/selectOne")
    fun getInfo()
            : Observable<HttpResult<UserInfoBean>>

    @POST("/userserver/user/selectOne")
    suspend fun getInfo2()
            : HttpResult<UserInfoBean>

    /**
     * findBB2 and findBB read the same portrait info as BindBean.
     */
    @GET("/schools/portrait/info")
    suspend fun findBB2()
            : HttpResult<BindBean>


    @GET("/schools/portrait/info")
    fun findBB()
            : Observable<HttpResult<BindBean>>

    @GET("/schools/schoolEmpRel/query")
    fun querySchoolList(@Query("userId") userId: String)
            : Observable<HttpResult<School>>

    /**
     * studentId is a nullable path value. beginDate and endDate are dropped from the query when
     * null, and the reply is decoded as a MutableList of Record.
     */
    @GET("/schools/attCensus/getRangeDateAtts/{studentId}")
    fun queryCalender(
        @Path("studentId") studentId: String?, @Query("beginDate") beginDate: String?,
        @Query("endDate") endDate: String?
    )
            : Observable<HttpResult<MutableList<Record>>>

    @GET("/notice/template/getTemplate")
    fun queryModelByID(@Query("id") id: String)
            : Observable<HttpResult<NoticeModel>>

    /**
     * The time range is required, while schoolId and studentId are dropped when null.
     * queryCarRecordDetail below adds pid and returns MapInfo entries.
     */
    @GET("/schools/schoolBus/queryRecordByStu")
    fun queryCarDataRecord(
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("schoolId") schoolId: String?, @Query("studentId") studentId: String?
    )
            : Observable<HttpResult<List<CarRecord>>>

    @GET("/schools/schoolBus/selectStuBusDetail")
    fun queryCarRecordDetail(
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("pid") pid: String, @Query("schoolId") schoolId: String?,
        @Query("studentId") studentId: String?
    )
            : Observable<HttpResult<ArrayList<MapInfo>>>

    /**
     * Recommendations page by pageNo and pageSize for one schoolId and reuse the BBVideo result
     * type.
     */
    @GET("/mamserver/video/getRecommends")
    fun queryRecommend(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int,
        @Query("schoolId") schoolId: String
    )
            : Observable<HttpResult<BBVideo>>

    @GET("/mamserver/screen/unAccess/getScreenUrl")
    fun getADV()
            : Observable<HttpResult<String>>

    /**
     * The refresh value is placed in the path and URL-encoded by Retrofit, so characters such as
     * '/' cannot split it into extra segments.
     */
    @POST("/userserver/usertoken/refresh/{refresh}")
    fun refreshToken(@Path("refresh") refresh: String)
            : Observable<HttpResult<RefreshBean>>

    /**
     * Batch removal posts a String map to batchDelete, unlike the single-item delCollect, which
     * uses the path.
     */
    @POST("/community/collect/batchDelete")
    fun delCollectList(@Body map: Map<String, String>)
            : Observable<HttpResult<Any>>

    @POST("/userserver/regLogin/wxUnBind")
    fun unBind()
            : Observable<HttpResult<Any>>

    /**
     * The phone travels as a query key on a POST with no body.
     */
    @POST("/userserver/regLogin/checkPass")
    fun verifySMSCodeClean(@Query("phone") phone: String)
            : Observable<HttpResult<Any>>

    //YSY
    @GET("/mamserver/ezviz/cameraType")
    fun querySchoolVideoProtocol(@Query("schoolId") schoolId: String): Observable<HttpResult<VideoType>>

    /**
     * This is the suspend twin of querySchoolVideoProtocol. It sends the same schoolId query and
     * decodes VideoType.
     */
    @GET("/mamserver/ezviz/cameraType")
    suspend fun querySchoolVideoProtocol2(@Query("schoolId") schoolId: String): HttpResult<VideoType>
}
