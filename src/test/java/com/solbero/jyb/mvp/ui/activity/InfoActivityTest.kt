/*
 * Drives the profile screen end to end under Robolectric with native graphics. Each test signs in
 * through signedInHome, opens the Me tab (index 3) and taps the infoL card to reach InfoActivity,
 * then acts on views by their id names through the shared Host. Edits are checked twice, once on
 * screen and once by asking the backend directly through TestBackend.call with HttpMethod, so a
 * passing check shows that the save reached the server. newHeadPhoto and served support the
 * head-photo test, and tearDown signs out after every test so the next one starts signed out.
 */
package com.solbero.jyb.mvp.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.KeyEvent
import android.widget.NumberPicker
import android.widget.TextView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.confirmPicker
import com.solbero.jyb.isThePhoto
import com.solbero.jyb.shownColor
import com.solbero.jyb.takeHeadPhoto
import com.solbero.jyb.inPicker
import com.solbero.jyb.shows
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** My profile (Me tab → the card → InfoActivity, MyInfoFragment): edit, the unsaved-edit prompt, save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfoActivityTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own Host and no screen
     * carries over between tests.
     */
    private val host = Host()

    /**
     * Clears the login after each test, so the next signedInHome starts from a signed-out app.
     */
    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun myProfileStaysShownWhenTheDeviceTurns() {
        host.signedInHome()
        host.tab(3, 2000)
        host.tap("infoL", 2000)
        // Rotation recreates the activity, and the assertion after it checks that the recreated
        // screen still shows every field loaded before.
        host.rotate(2000)
        host.shows("张伟", "男", "1988-06-20", "陪孩子一起长大", "北京市朝阳区望京街道10号")
    }

    @Test
    fun iEditMyProfileSaveItAreAskedToSaveOnLeavingAndTheMeTabShowsIt() {
        host.signedInHome()
        host.tab(3, 2000)
        host.tap("infoL", 2000)
        // Checks that the tap really opened InfoActivity before any field is asserted.
        assertEquals(InfoActivity::class.java, host.screen().javaClass)
        host.shows("张伟", "男", "1988-06-20", "陪孩子一起长大", "北京市朝阳区望京街道10号")

        // the title's 保存
        host.type("name", "张小伟")
        // The title bar's right button saves. The 2000 ms run lets the request answer before the
        // toast is read.
        host.tap("common_act_title_main_right", 2000)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Reads the profile back from the backend, so the check covers the stored name and not
        // just the edited field.
        assertEquals("张小伟", TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user.username)

        host.type("name", "张大伟")
        host.type("sign", "每天讲一个故事")
        host.type("address", "北京市海淀区中关村1号")
        host.tap("sex_L", 500)
        // The sex dialog holds a single NumberPicker. Value 0 picks its first entry, which the
        // screen shows as the female label and the backend stores as userSex "0", as checked
        // below.
        host.inPicker(NumberPicker::class.java).single().value = 0
        host.confirmPicker()
        host.tap("birthday_L", 500)
        val wheels = host.inPicker(NumberPicker::class.java)
        // The wheels are year, month and day in order, and the month is not zero-based here: 1989,
        // 3, 8 shows as 1989-03-08.
        wheels[0].value = 1989; wheels[1].value = 3; wheels[2].value = 8
        host.confirmPicker()
        host.shows("女", "1989-03-08")

        // leaving with unsaved edits asks; saving from the prompt stores them
        host.tap("info_back", 500)
        // Back with unsaved edits must not leave: the screen is still InfoActivity and the save
        // prompt is shown.
        assertEquals(InfoActivity::class.java, host.screen().javaClass)
        host.shows("将此次编辑保存？", "不保存", "保存")
        // The prompt's right button saves every pending edit, and the next check reads all of them
        // back from the backend.
        host.tap("common_pop_hint_btn_right", 2000)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val user = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user
        // All five fields are compared as one list, so a failure reports every stored value at
        // once.
        assertEquals(listOf("张大伟", "0", "1989-03-08", "每天讲一个故事", "北京市海淀区中关村1号"),
            listOf(user.username, user.userSex, user.userBirthday, user.personSign, user.liveAdress))

        // nothing unsaved now: back leaves, and the Me tab shows the new name
        host.tap("info_back", 2000)
        // No edits are pending now, so the same back tap returns to MainActivity.
        assertEquals(MainActivity::class.java, host.screen().javaClass)
        host.shows("张大伟")
        host.tap("infoL", 2000)
        host.shows("张大伟", "女", "1989-03-08", "每天讲一个故事", "北京市海淀区中关村1号")
    }

    @Test
    fun discardingEditsOnTheChildsTabSwitchesToItAndTheBackKeyKeepsTheSavePrompt() {
        host.signedInHome()
        host.tab(3, 2000)
        host.tap("infoL", 2000)

        // the child's tab with an unsaved edit: 不保存 drops the edit and shows the child's tab
        host.type("name", "张小伟")
        // Switching to the child's tab with a pending edit raises the same save prompt.
        host.tap("bb_info", 500)
        host.shows("将此次编辑保存？")
        // The left button discards. The tab still switches, the screen stays InfoActivity, and the
        // backend keeps the original name.
        host.tap("common_pop_hint_btn_left", 1000)
        assertEquals(InfoActivity::class.java, host.screen().javaClass)
        // The name on the child's tab must match the chosen child held in Constans.CHOOSEBB, which
        // must be non-null here.
        assertEquals(Constans.CHOOSEBB!!.name, (host.shown("bb_name") as TextView).text.toString())
        assertEquals("张伟", TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user.username)

        // back on my tab, an unsaved edit and the device's back key: the screen stays, with the prompt
        host.tap("my_info", 1000)
        host.type("name", "张小伟")
        val screen = host.screen()
        // Sends a full key press, down then up, as a device does. The screen must stay and show
        // the prompt with the edit intact.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        host.run(1000)
        assertEquals(InfoActivity::class.java, host.screen().javaClass)
        host.shows("将此次编辑保存？", "张小伟")
    }

    /** A new head photo (the head's view id name), saved with the title's 保存. */
    private fun newHeadPhoto(head: String) {
        // takeHeadPhoto runs the take-and-crop flow from the view named by head. The app must land
        // back on InfoActivity before the save tap.
        host.takeHeadPhoto(head)
        assertEquals(InfoActivity::class.java, host.screen().javaClass)
        host.tap("common_act_title_main_right", 2000)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    /** The picture at the address, as the stand-in serves it. */
    private fun served(address: String): Bitmap {
        // Fetches the address with a plain OkHttpClient, outside the app's own HTTP calls, and
        // decodes the body so the tests can read the pixels of the stored picture.
        val bytes = OkHttpClient().newCall(Request.Builder().url(address).build()).execute().body!!.bytes()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    @Test
    fun myHeadAndMyChildsHeadAreTakenCroppedUploadedSavedAndShownAgain() {
        host.signedInHome()
        host.tab(3, 2000)
        host.tap("infoL", 2000)

        newHeadPhoto("head_L")
        val mine = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user.userHeadPortait
        val photo = served(mine)
        // Equal width and height show that the upload was cropped square, and the centre pixel
        // must carry the taken photo's colour.
        assertEquals(photo.width, photo.height)
        assertTrue(isThePhoto(photo.getPixel(photo.width / 2, photo.height / 2)))

        // the child's tab
        host.tap("bb_info", 1000)
        newHeadPhoto("bb_head_L")
        // Reads the child's head from the student query, keeping the one row whose studentId
        // matches the chosen child.
        val child = TestBackend.call<BBInfo> { HttpMethod.getInstance().queryStudent("3001", "2001", it) }.value!!
            .list.single { it.studentId == Constans.CHOOSEBB!!.studentId }.headerImg
        // Only the pixel at 40,40 is sampled here, not the centre.
        assertTrue(isThePhoto(served(child).getPixel(40, 40)))

        // reopened, the profile shows my new head
        host.tap("info_back", 2000)
        assertEquals(MainActivity::class.java, host.screen().javaClass)
        // Reopening loads the profile afresh, so the head shown comes from the saved address and
        // not from the earlier screen.
        host.tap("infoL", 3000)
        assertTrue(isThePhoto(host.shownColor("my_info_head")))
    }
}
