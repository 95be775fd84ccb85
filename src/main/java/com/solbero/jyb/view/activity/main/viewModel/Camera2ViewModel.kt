/*
 * Saves a face in two chained requests. First the JPEG bytes go up as a multipart form to the
 * file-type HTTP client. Then the returned string is passed to `saveFaceFeature`, which posts it
 * with the chosen student's and the current user's details. `upLoading` is true from the start of
 * the upload until either request finishes. A failure at either step goes through `upError`, which
 * posts false to `upSuccess` only while `faceNum` is still zero.
 */
package com.solbero.jyb.view.activity.main.viewModel

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class Camera2ViewModel : ViewModel() {

    /**
     * Counts faces saved by this ViewModel. Once it is above zero, later failures no longer post
     * false.
     */
    var faceNum: Int = 0
        var upLoading = false

    var upSuccess = MutableLiveData<Boolean>()

    fun upLoadFaceImage(
        act: Activity,
        data: ByteArray,
        identity:Int
    ) {
        upLoading=true
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val requestBody: RequestBody = data.toRequestBody("image/jpg".toMediaTypeOrNull())
        try {
            // The file part is named "file" with an ASCII filename, which URL encoding leaves
            // unchanged.
            builder.addFormDataPart("file", URLEncoder.encode("faceImage.jpg", "UTF-8"), requestBody)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // `bizType` is sent as a plain form field beside the image part.
        builder.addFormDataPart("bizType", Constans.IMAGE)
        val multipartBody = builder.build()
        val list = multipartBody.parts
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_FILE).postFaceImage(list, ProgressSubscriber<String>(act, false, object : SubscriberOnNextListenter<String> {
            override fun next(image: String) {
            saveFaceFeature(act, image,identity)
            }

            override fun getErr(statusCode: Int) {
                upError()
            }
        }))
    }

    private fun upError(){
        upLoading=false
        if (faceNum==0){
            upSuccess.value=false
        }
    }
    private fun saveFaceFeature(
        act: Activity,
        image: String,
        identity:Int
    ) {
        // With identity 2 the face is keyed to the chosen student; any other identity uses the
        // logged-in user's id.
        val faceId = if (identity==2) Constans.CHOOSEBB?.studentId else ExtUtils.queryUserId()

        // The returned image string is wrapped in a one-element array, and identity is sent as
        // text. Student fields come from `Constans.CHOOSEBB` and are null when no student is
        // chosen.
        val hashMap = mutableMapOf("images" to arrayOf(image)
            , "identity" to "$identity"
            , "studentId" to Constans.CHOOSEBB?.studentId
            , "studentName" to Constans.CHOOSEBB?.name
            , "clazzName" to Constans.CHOOSEBB?.clazzName
            , "clazzId" to Constans.CHOOSEBB?.clazzId
            , "schoolId" to Constans.CHOOSEBB?.schoolId
            , "userId" to ExtUtils.queryUserId()
            , "userName" to ExtUtils.queryNickName(),
            "faceId" to faceId
        )
        HttpMethod.getInstance().saveFaceInfo(hashMap, ProgressSubscriber<Any>(act, false, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any?) {
                faceNum++
                if (faceNum >= 1) {
                    // The value is set inside `runOnUiThread` because `LiveData.setValue` must be
                    // called on the main thread.
                    act.runOnUiThread {

                            upSuccess.value=true
                    }
                }
                upLoading=false
            }

            override fun getErr(statusCode: Int) {
               upError()
            }

        }))
    }
}
