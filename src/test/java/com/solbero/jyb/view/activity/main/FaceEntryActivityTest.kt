package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.widget.CheckBox
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.FaceInfo
import com.solbero.jyb.myHttp.HttpMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** A child's face for the attendance machines (FaceEntryActivity, from the attendance menu's 宝宝人脸录入). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceEntryActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    @Test
    fun anEnteredFaceShowsAndIsDeletedThenANewEntryAsksForTheAgreement() {
        AttendanceActivityTest.openAttendance(host, "5002")
        host.start(Intent(app, FaceEntryActivity::class.java).putExtra("identity", 2))
        host.run(2000)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("张悦悦", "2026-09-02 10:15", "重新录入")))

        host.tap("face_del", 500)
        assertTrue(host.texts().toString(), host.texts().contains("确认删除已录入的人脸吗？"))
        host.tap("pop_btn2", 2000)
        assertTrue(host.texts().toString(), host.texts().contains("开始录入"))
        assertNull(TestBackend.call<FaceInfo> { HttpMethod.getInstance().queryFaceInfo("5002", null, "2", it) }.value)

        // a new entry: first the agreement, then the camera screen
        host.tap("face_entry", 500)
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(*Constans.pmCamera)
        (host.find("check_box") as CheckBox).isChecked = true
        host.tap("face_entry", 2000)
        assertEquals(Camera2Activity::class.java, host.screen().javaClass)
    }
}
