/*
 * Covers the child sheet opened from the home tab's child name. openSheet signs the seed parent in
 * and taps main_bb_name, and row finds a child's row in the sheet's list by its item_name text.
 * The tests switch the current child, save a child's profile with a new head photo, and bind an
 * unbound child after a relation is chosen. tearDown clears Constans.CHOOSEBB as well as the
 * login, since that choice is static and would carry into the next test.
 */
package com.solbero.jyb.mvp.ui.fragment.home

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.mvp.ui.activity.BBInfoActivity
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.isThePhoto
import com.solbero.jyb.showsWithin
import com.solbero.jyb.shownColor
import com.solbero.jyb.signedInHome
import com.solbero.jyb.takeHeadPhoto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** The home tab's child sheet (HomePBottomDialog): switch the current child, open a child's profile, bind an unbound child. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomePBottomDialogTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** The seed parent on the home tab, with the child sheet open. */
    private fun openSheet() {
        host.signedInHome()
        host.tap("main_bb_name", 2000)
    }

    /** The sheet's row of that child. */
    private fun row(name: String): View {
        val list = host.find("bottom_dialog_recycler") as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_name).text == name }
    }

    @Test
    fun theSheetListsMyChildrenAndTheChosenOneBecomesCurrent() {
        openSheet()
        host.showsWithin("张乐乐", "张悦悦", "张可可", "阳光幼儿园 - 中二班")
        host.tap(row("张悦悦"), 0)
        host.run(3000)
        assertEquals("5002", Constans.CHOOSEBB!!.studentId)
        host.showsWithin("张悦悦")
        host.tab(3, 2000)
        host.showsWithin("张悦悦的父亲")
        // the app reported the parent active for that child: the family list counts it
        val family = TestBackend.call<FamilyBean> { HttpMethod.getInstance().queryFamily("3002", "2001", "5002", 1, 100, it) }.value!!
        assertEquals(1, family.list.single { it.familyUserId == "1001" }.activeDay)
    }

    @Test
    fun aChildsProfileOpensFromTheSheetAndSavesANewHeadPhoto() {
        openSheet()
        host.tap(row("张乐乐").findViewById<View>(R.id.choose_bb_info), 0)
        assertEquals(BBInfoActivity::class.java, host.runUntil(BBInfoActivity::class.java, 3000).javaClass)
        host.run(1000)
        host.showsWithin("张乐乐", "大一班", "阳光幼儿园", "2019")
        host.takeHeadPhoto("bb_head_L")
        host.tap("common_act_title_main_right", 2000) // 保存
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // reopened from the sheet, the profile shows the new head
        host.tap(row("张乐乐").findViewById<View>(R.id.choose_bb_info), 0)
        assertEquals(BBInfoActivity::class.java, host.runUntil(BBInfoActivity::class.java, 3000).javaClass)
        host.run(2000)
        // The head is checked by the colour actually drawn, through shownColor and isThePhoto,
        // rather than by where the image came from.
        assertTrue(isThePhoto(host.shownColor("bb_head")))
    }

    @Test
    fun anUnboundChildIsBoundOnceARelationIsChosen() {
        openSheet()
        host.tap(row("张可可"), 0)
        assertEquals(CompleteActivity::class.java, host.runUntil(CompleteActivity::class.java, 3000).javaClass)
        host.run(1000)
        host.showsWithin("完善信息", "张可可")
        host.tap("confirm", 500)
        // Confirming with no relation gives this toast, and the test then goes on from the same
        // screen.
        assertEquals("请选择关系", ShadowToast.getTextOfLatestToast())

        host.tap("relation", 500)
        // The relation wheel sits in a popup window. drop(1) skips the first window and all()
        // walks the rest, and single() requires exactly one NumberPicker there.
        val wheel = host.windows().drop(1).flatMap { all(it) }.filterIsInstance<NumberPicker>().single()
        // The picker's value is an index into displayedValues, so the relation is chosen by
        // looking up its label; a missing label would give -1.
        wheel.value = wheel.displayedValues.indexOf("外婆")
        host.tap(host.windows().drop(1).flatMap { all(it) }.filterIsInstance<TextView>().first { it.text.toString() == "确定" }, 0)
        host.run(500)
        host.tap("confirm", 3000)
        assertEquals("5003", Constans.CHOOSEBB!!.studentId)
        host.showsWithin("张可可")

        val held = TestBackend.call<BindBean> { HttpMethod.getInstance().findBB(it) }.value!!.students.single { it.studentId == "5003" }
        // After binding, the backend records the child as PASS with the chosen relation's enum
        // name.
        assertEquals(listOf("PASS", "WAIPO"), listOf(held.bindStatus, held.familyRels.name))
        host.tab(3, 2000)
        host.showsWithin("张可可的外婆")
    }

    /**
     * Flattens a view tree depth first, each view before its children.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
