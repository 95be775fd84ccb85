/*
 * Tests the attendance face entry screen. AttendanceActivityTest.openAttendance chooses a child,
 * and the identity extra picks whose face is handled: 2 for the child, looked up by student id,
 * and 3 for the signed-in parent, looked up by user id. A new face is taken by ticking the
 * agreement, granting the camera permission and holding a drawn bitmap up to the camera shadowed
 * through @Config. The flow then goes through Camera2Activity back to the entry screen. Afterwards
 * queryFaceInfo checks the backend's record, and the picture stored in the record is downloaded to
 * confirm it came from the drawn frame.
 */
package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Camera
import stubs.host.Host
import java.net.URL

/** A child's face for the attendance machines (FaceEntryActivity, from the attendance menu's 宝宝人脸录入). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Camera.ShadowPreview::class, Camera.ShadowSession::class])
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
        // For student 5002 the screen opens already showing an entered face with a re-entry
        // button, so a delete can be tested.
        AttendanceActivityTest.openAttendance(host, "5002")
        host.start(Intent(app, FaceEntryActivity::class.java).putExtra("identity", 2))
        host.run(2000)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("张悦悦", "2026-09-02 10:15", "重新录入")))

        host.tap("face_del", 500)
        assertTrue(host.texts().toString(), host.texts().contains("确认删除已录入的人脸吗？"))
        // After confirming deletion the screen offers a fresh entry, and a null value from
        // queryFaceInfo shows the backend holds no record for the child.
        host.tap("pop_btn2", 2000)
        assertTrue(host.texts().toString(), host.texts().contains("开始录入"))
        assertNull(TestBackend.call<FaceInfo> { HttpMethod.getInstance().queryFaceInfo("5002", null, "2", it) }.value)

        // a new entry: first the agreement, then the camera screen
        host.tap("face_entry", 500)
        // Without the agreement ticked, the tap is refused with a toast and the camera screen does
        // not open.
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast())
        // The camera permissions are granted before the next tap so the entry can go on to
        // Camera2Activity.
        shadowOf(app).grantPermissions(*Constans.pmCamera)
        host.tap("check_box", 0)
        host.tap("face_entry", 2000)
        assertEquals(Camera2Activity::class.java, host.screen().javaClass)
    }

    @Test
    fun aChildsFaceIsTakenUploadedSavedAndShown() {
        AttendanceActivityTest.openAttendance(host, "5001")
        takeFace(2, "张乐乐")
        // the stand-in holds the face, its picture the camera's frame
        val face = TestBackend.call<FaceInfo> { HttpMethod.getInstance().queryFaceInfo("5001", null, "2", it) }.value!!
        // A child's record is keyed by the student id, so faceId equals the id passed in.
        assertEquals("5001", face.faceId)
        assertFramePicture(face)
    }

    @Test
    fun aParentsOwnFaceIsTakenAndSavedByUser() {
        AttendanceActivityTest.openAttendance(host, "5001")
        takeFace(3, "张伟")
        // A parent's record is looked up by user id with no student id; the query below shows the
        // child's record stays empty, so the two identities are stored apart.
        val face = TestBackend.call<FaceInfo> { HttpMethod.getInstance().queryFaceInfo(null, "1001", "3", it) }.value!!
        assertEquals("1001", face.faceId)
        assertFramePicture(face)
        assertNull(TestBackend.call<FaceInfo> { HttpMethod.getInstance().queryFaceInfo("5001", null, "2", it) }.value)
    }

    /** From the face entry screen: agree, hold a face up to the camera; it is entered, 完成 goes back, which shows it entered. */
    private fun takeFace(identity: Int, name: String) {
        host.start(Intent(app, FaceEntryActivity::class.java).putExtra("identity", identity))
        host.run(2000)
        shadowOf(app).grantPermissions(*Constans.pmCamera)
        host.tap("check_box", 0)
        // The frame is put before the camera ahead of the tap that opens the capture screen.
        host.holdToCamera(faceFrame(), true)
        host.tap("face_entry", 1000)
        assertEquals(Camera2Activity::class.java, host.screen().javaClass)
        // the upload and the save take real time, the first in a run longer
        val until = System.currentTimeMillis() + 20_000
        // Polls in 100 ms steps until the success text shows or 20 s of wall-clock time pass. A
        // timeout throws nothing; the assertions below then fail and print the texts shown.
        while (System.currentTimeMillis() < until && !host.texts().contains("录入成功")) host.run(100)
        // The capture screen's title is the name of the person whose face was taken.
        assertEquals(name, host.screen().title)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("录入成功", "完成")))

        // After success the same face_entry button reads 完成 and returns to the entry screen, now
        // in its entered state.
        host.tap("face_entry", 2000)
        assertEquals(FaceEntryActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf(name, "重新录入")))
        // with the time of this entry
        assertTrue(host.texts().toString(), host.texts().any { it.startsWith(java.time.LocalDate.now().toString()) })
    }

    private fun assertFramePicture(face: FaceInfo) {
        // Downloads the record's image URL and decodes it; single() fails unless the record holds
        // exactly one image.
        val picture = URL(face.images.single()).openStream().use { BitmapFactory.decodeStream(it) }
        val centre = picture.getPixel(picture.width / 2, picture.height / 2)
        // The oval's colour, rgb(240,190,150), covers the centre, so the stored centre pixel must
        // keep red above 200 and blue within 100..190, which allows for scaling and compression.
        // Plain grey, 136 in each channel, fails the red test.
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.blue(centre) in 100..190)
    }

    /** A small picture of a face: a skin-coloured oval on grey, as a camera's frame. */
    private fun faceFrame(): Bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
        // On a 64x64 grey canvas the oval spans x 16 to 48 and y 8 to 56, so the centre pixel
        // (32,32) is skin-coloured. The two black circles at y 26 have radius 3 and do not reach
        // it.
        val canvas = Canvas(this)
        canvas.drawColor(Color.GRAY)
        canvas.drawOval(16f, 8f, 48f, 56f, Paint().apply { color = Color.rgb(240, 190, 150) })
        canvas.drawCircle(26f, 26f, 3f, Paint().apply { color = Color.BLACK })
        canvas.drawCircle(38f, 26f, 3f, Paint().apply { color = Color.BLACK })
    }
}
