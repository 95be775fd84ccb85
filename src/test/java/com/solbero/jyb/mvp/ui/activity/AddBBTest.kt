/*
 * Drives a teacher's add-a-child flow under Robolectric. The test signs in against the test
 * backend and writes the teacher's school id and class list into Constans by hand. It then hosts
 * BBMnagerFragment in a bare FragmentActivity. From there it walks through AddBBActivity and
 * ChooseClassActivity with Host taps, typed text and picker values. It ends by checking the screen
 * texts and the student record that queryStudent returns. tearDown clears the same Constans fields
 * and the login, so the next test starts with no teacher state.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.confirmPicker
import com.solbero.jyb.inPicker
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.mvp.ui.fragment.BBMnagerFragment
import com.solbero.jyb.myHttp.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** A teacher's class list (BBMnagerFragment): add a child in AddBBActivity, and the class lists it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddBBTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The test writes these globals itself, so they are reset here; otherwise a later test
        // would still see a teacher's school and class.
        Constans.TEACHERSCHOOLID = null
        Constans.CLASSS = null
        LoginUtil.loginOutClean()
    }

    @Test
    fun aTeacherAddsAChildThatHerClassThenLists() {
        // Resetting first leaves the backend with only its seeded children. The final check on
        // exactly two studentIds relies on that.
        Host.backend().reset()
        // no sign-in screen makes a teacher: a signed-in user, and the teacher's school and class as the app keeps them
        TestBackend.signIn("13800000001", "123456")
        Constans.TEACHERSCHOOLID = "2001"
        // The single Clazzes entry carries class id "3001", the same id the queryStudent call at
        // the end asks for.
        Constans.CLASSS = arrayListOf(Clazzes("大班", null, "3001", "大一班"))

        // the class list, in a plain activity (its own host screen is not in the build)
        val screen = host.start(Intent(app, FragmentActivity::class.java)) as FragmentActivity
        // commitNow attaches the fragment at once, and host.run then lets its load finish before
        // the texts are read.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, BBMnagerFragment()).commitNow()
        host.run(2000)
        var shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("我的班级 1", "大一班", "张乐乐")))

        host.tap("add_bb", 1000)
        assertEquals(AddBBActivity::class.java, host.screen().javaClass)
        // nothing typed yet: save is refused
        host.tap("common_act_title_main_right", 1000)
        assertEquals(AddBBActivity::class.java, host.screen().javaClass)

        host.type("bb_name", "王小米")
        host.type("bb_family_phone", "13700000099")
        host.tap("add_bb_choose_sex_L", 500)
        // The sex picker has a single NumberPicker. Value 1 shows as "男" on screen and is stored
        // as sex "1".
        host.inPicker(NumberPicker::class.java).single().value = 1
        host.confirmPicker()
        host.tap("add_bb_choose_birthday_L", 500)
        val wheels = host.inPicker(NumberPicker::class.java)
        // The year, month and day wheels are set to 2021, 5 and 20, which must come back as the
        // zero-padded text "2021-05-20".
        wheels[0].value = 2021; wheels[1].value = 5; wheels[2].value = 20
        host.confirmPicker()
        host.tap("add_bb_choose_class_L", 1000)
        assertEquals(ChooseClassActivity::class.java, host.screen().javaClass)
        // Confirming in ChooseClassActivity goes back to AddBBActivity with the one class held in
        // Constans.CLASSS.
        host.tap("common_act_title_main_right", 1000)
        assertEquals(AddBBActivity::class.java, host.screen().javaClass)
        shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("男", "大一班", "2021-05-20")))

        host.tap("common_act_title_main_right", 2000)
        // A successful save leaves AddBBActivity, and the class list that shows again now includes
        // the new child.
        assertFalse(host.screen() is AddBBActivity)
        shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("大一班", "张乐乐", "王小米")))

        // Reading the record back from the backend checks the fields the app actually sent, not
        // only what the UI shows.
        val held = TestBackend.call<BBInfo> { HttpMethod.getInstance().queryStudent("3001", "2001", it) }.value!!
        val added = held.list.single { it.name == "王小米" }
        assertEquals(listOf("3001", "2001", "13700000099", "2021-05-20", "1"),
            listOf(added.clazzId, added.schoolId, added.contacts, added.birthTime, added.sex.toString()))
        // The new child comes after the seeded "5001", so the list holds exactly these two ids in
        // this order.
        assertEquals(listOf("5001", added.studentId), held.list.map { it.studentId })
    }
}
