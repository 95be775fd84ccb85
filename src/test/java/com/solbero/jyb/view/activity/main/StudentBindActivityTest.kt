/*
 * Walks the apply-to-join flow. StudentBindActivity checks the invite code, and BindBBInfoActivity
 * takes the child's name, birthday and relation through popup pickers. ApplyRecordActivity lists
 * the application, and reopening it lets it be withdrawn. Popup pickers are found by flattening
 * every window after the first. The final check reads the application back through queryApply and
 * compares its stored fields with what was typed and picked.
 */
package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.mvp.ui.activity.bindBB.ApplyRecordActivity
import com.solbero.jyb.mvp.ui.activity.bindBB.BindBBInfoActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.showsWithin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** Applying for a child to join a class with its invite code (申请宝宝入园), the application in 申请记录, and withdrawing it. */
@RunWith(RobolectricTestRunner::class)
class StudentBindActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /**
     * Depth-first list of a view and all its descendants, the view itself first.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** The wheels of the picker over the screen; set, then 确定. */
    private fun pick(vararg values: Int) {
        // Views of all windows after the first are taken as the popup's. Values go to the
        // NumberPickers in tree order, so callers give them in that order, e.g. 2021, 5, 20 for
        // year, month, day; more pickers than values throws IndexOutOfBoundsException.
        val popup = host.windows().drop(1).flatMap { all(it) }
        popup.filterIsInstance<NumberPicker>().forEachIndexed { i, w -> w.value = values[i] }
        host.tap(popup.filterIsInstance<TextView>().first { it.text.toString() == "确定" }, 0)
        host.run(500)
    }

    @Test
    fun aClassCodeOpensTheFormAndTheApplicationIsListedAndWithdrawn() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        // An empty inviteCode and toNext false leave the screen waiting on the code field.
        host.start(Intent(app, StudentBindActivity::class.java).putExtra("toNext", false).putExtra("inviteCode", ""))
        host.run(500)
        host.tap("next", 500)
        // An empty code is refused with a toast; a well-formed but unknown code is then answered
        // on screen as invalid.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast())
        host.type("id_num", "XX0000")
        host.tap("next", 2000)
        host.showsWithin("邀请码无效")

        host.type("id_num", "DY3001")
        host.tap("next", 2000)
        // A valid class code opens the form, which shows the inviting teacher, the class and the
        // school.
        assertEquals(BindBBInfoActivity::class.java, host.screen().javaClass)
        host.showsWithin("来自王丽老师的宝宝入园邀请", "大一班", "阳光幼儿园")
        host.type("info_name", "张小米")
        host.tap("info_birthday", 500)
        pick(2021, 5, 20)
        host.tap("info_relation", 1000)
        // The relation popup has a single wheel whose displayedValues are labels, so the index of
        // the father label is the value to set.
        val wheel = host.windows().drop(1).flatMap { all(it) }.filterIsInstance<NumberPicker>().single()
        pick(wheel.displayedValues.indexOf("爸爸"))
        host.type("family_name", "张伟")
        // Submitting shows a success toast and returns to StudentBindActivity, whose title's right
        // button opens the records.
        host.tap("info_btn", 2000)
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast())
        assertEquals(StudentBindActivity::class.java, host.screen().javaClass)

        host.tap("common_act_title_main_right", 2000)
        assertEquals(ApplyRecordActivity::class.java, host.screen().javaClass)
        host.showsWithin("张小米宝宝申请进入大一班", "审核中")
        // Tapping the first record reopens the form with a withdraw button and the stored data,
        // the birthday formatted with year, month and day.
        host.tap((host.find("act_recycler") as ViewGroup).getChildAt(0), 0)
        host.run(1000)
        assertEquals(BindBBInfoActivity::class.java, host.screen().javaClass)
        host.showsWithin("撤销申请", "张小米", "2021年05月20日")
        host.tap("info_btn", 3000)
        assertEquals(ApplyRecordActivity::class.java, host.screen().javaClass)
        host.showsWithin("已撤销")

        val held = TestBackend.call<ArrayList<InviteResult>> { HttpMethod.getInstance().queryApply(null, it) }.value!!.single()
        // The stored application carries: the class id the code belongs to, the birthday at
        // midnight, FATHER for the picked label, and the signed-in user 1001 as applicant,
        // followed by the two status values as the withdrawn record holds them.
        assertEquals(listOf("3001", "张小米", "2021-05-20 00:00:00", "FATHER", "1001", "9", "0"),
            listOf(held.clazzId, held.studentName, held.birthday, held.familyRels.name, held.applyUser, held.enableStatus.toString(), held.status.toString()))
    }
}
