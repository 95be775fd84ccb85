package com.solbero.jyb

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import com.yalantis.ucrop.UCropActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.host.Host

/** The user sees each of these texts on the screen. */
fun Host.shows(vararg texts: String) {
    val shown = texts()
    texts.forEach { assertTrue("$it not in $shown", shown.contains(it)) }
}

/** The seed data afresh; the user signs in, and the main screen opens on its home tab once it shows its bottom bar. */
fun Host.signedInHome(phone: String = "13800000001"): Activity {
    Host.backend().reset()
    TestBackend.signIn(phone, "123456")
    val main = start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
    run(3000)
    awaitView("include_main_rg")
    return main
}

/** The screen shows texts that hold each of these. */
fun Host.showsWithin(vararg texts: String) {
    val shown = texts()
    texts.forEach { assertTrue("$it not in $shown", shown.any { s -> s.contains(it) }) }
}

/** Every text of the view and the views within it, shown or not. */
fun textsIn(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { textsIn(v.getChildAt(it)) }
    else -> emptyList()
}

/** The views of the picker dialog over the screen. */
fun <T : View> Host.inPicker(type: Class<T>): List<T> {
    val out = mutableListOf<T>()
    fun walk(v: View) {
        if (type.isInstance(v)) out.add(type.cast(v)!!)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    windows().drop(1).forEach { walk(it) }
    return out
}

/** The user confirms the picker (确定). */
fun Host.confirmPicker() {
    tap(inPicker(TextView::class.java).first { it.text.toString() == "确定" }, 0)
    run(500)
}

/** The user taps the head (its view id name), takes a photo with the camera (orange, see Host.takePhoto) and confirms the crop; the upload follows. */
fun Host.takeHeadPhoto(head: String) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constans.pmCamera, *Constans.pmStorage)
    tap(head, 500)
    tap("pop_choose_image_camera", 500)
    takePhoto(500)
    assertEquals(UCropActivity::class.java, screen().javaClass)
    tapText("确定", 2000)
}

/** The colour in the middle of the picture that the image view with this id name shows. */
fun Host.shownColor(idName: String): Int {
    val d = (find(idName) as ImageView).drawable
    val b = Bitmap.createBitmap(maxOf(d.intrinsicWidth, 8), maxOf(d.intrinsicHeight, 8), Bitmap.Config.ARGB_8888)
    d.setBounds(0, 0, b.width, b.height)
    d.draw(Canvas(b))
    return b.getPixel(b.width / 2, b.height / 2)
}

/** The camera's photo (orange, see Host.takePhoto), after the JPEG and the crop. */
fun isThePhoto(color: Int) = Color.red(color) > 190 && Color.green(color) in 100..180 && Color.blue(color) < 110

/** Lets the app run until the condition holds (the stand-in answers on threads of its own), at most 10 s. */
fun Host.until(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) { run(100); Thread.sleep(20) }
}

/** Types the code into the code page's boxes once they show (the pager may still be laying that page out). */
fun Host.typeCode(code: String) {
    until { find("verificationCodeInput")?.isShown == true }
    type(((find("verificationCodeInput") as ViewGroup).getChildAt(0) as EditText), code)
}

/** The row of the list (its view id name) that shows a text beginning so, scrolled to. */
fun Host.rowWith(list: String, text: String): View {
    fun textIn(v: View): View? = when {
        v is TextView && v.isShown && v.text.startsWith(text) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textIn(v.getChildAt(it)) }
        else -> null
    }
    val rows = find(list) as RecyclerView
    for (at in 0 until rows.adapter!!.itemCount) {
        rows.scrollToPosition(at)
        run(100)
        var v = windows().firstNotNullOfOrNull { textIn(it) } ?: continue
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }
    throw AssertionError("no row shows $text")
}

/** The backend stand-in of this test process (the host's), and requests made as the app makes them. */
object TestBackend {

    val backend: Backend get() = Host.backend()

    /** Back to the seed data, with no SMS codes and no tokens. */
    fun reset() = backend.reset()

    /** The SMS code that the stand-in made for the phone. */
    fun sms(phone: String): String {
        val request = Request.Builder().url(backend.url() + "/stub/sms/" + phone).build()
        val body = OkHttpClient().newCall(request).execute().body!!.string()
        return Regex("\"data\":\"(\\d+)\"").find(body)!!.groupValues[1]
    }

    /** What a request handed to its listener: next's value, or getErr's code. */
    class Answer<T>(val value: T?, val errCode: Int?)

    /** Makes a request through a ProgressSubscriber and lets the main looper run until it answers. */
    fun <T> call(request: (ProgressSubscriber<T>) -> Unit): Answer<T> {
        var answer: Answer<T>? = null
        request(ProgressSubscriber(null, false, object : SubscriberOnNextListenter<T> {
            override fun next(t: T?) { answer = Answer(t, null) }
            override fun getErr(code: Int) { answer = Answer(null, code) }
        }))
        val until = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer ?: throw AssertionError("no answer in 10 s")
    }

    /** Signs in with the password, as the password login does, and keeps what the app keeps (the user's info too). */
    fun signIn(mobile: String, password: String) {
        LoginUtil.loginOutClean()
        val login = call<LoginBean> {
            HttpMethod.getInstance().login2(mapOf("loginType" to "1", "mobile" to mobile, "password" to password,
                "sysType" to "app", "userType" to "300403", "uuid" to "test-device"), it)
        }
        LoginUtil.setLoginInfo(login.value!!)
        LoginUtil.setUserInfoToLogin(call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!)
    }
}
