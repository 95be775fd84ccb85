/*
 * Drives the family screens under Robolectric. Each test signs in through signedInHome, opens
 * FamilyActivity and taps rows and title buttons to move from the member list into a member's info
 * and its sub-screens. It then checks two things: what the screen shows, and what the backend
 * holds, read through held(). The millisecond argument given to tap, run and the helpers is how
 * long the app runs before the next step, so that answers and screen changes land first. The
 * chosen child in Constans.CHOOSEBB and the login are static, so tearDown clears them after every
 * test.
 */
package com.solbero.jyb.view.activity.family

import android.content.Intent
import android.view.ViewGroup
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.Family
import com.solbero.jyb.model.bean.FamilyBean
import com.solbero.jyb.mvp.ui.activity.InviteActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.showsWithin
import com.solbero.jyb.signedInHome
import com.solbero.jyb.textsIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.host.Host

/** A child's family (FamilyActivity) and a member's screens: children, relation, rights, removal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class FamilyActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own Host, but the static
     * state in Constans and LoginUtil is shared across tests.
     */
    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** The user taps the row of that list that shows the text. */
    private fun tapRow(list: String, text: String, millis: Long) {
        // Only the list's direct children are searched, that is the rows currently laid out; if no
        // row matches, first throws NoSuchElementException and the test fails.
        val rows = host.find(list) as ViewGroup
        // The match is by substring, so a bare name also matches a row showing the name with a
        // relation in brackets. The first matching row wins; the tap itself waits 0 ms and the run
        // below gives the result its time.
        host.tap((0 until rows.childCount).map { rows.getChildAt(it) }.first { r -> textsIn(r).any { it.contains(text) } }, 0)
        host.run(millis)
    }

    /** The title's back arrow. */
    private fun back(millis: Long) = host.tap("common_act_title_main_left", millis)

    /** The seed parent's family screen of the current child (张乐乐), as the Me tab's 家庭管理 opens it. */
    private fun family() {
        host.signedInHome()
        // The screen is started directly with a plain intent, so it gets no extras and works from
        // the chosen child set by signedInHome.
        host.start(Intent(app, FamilyActivity::class.java))
        host.run(2000)
    }

    /**
     * Reads the family as the backend holds it, independent of the screen. Page 1 with size 100
     * returns the whole list for these data, and value!! fails the test if the call gave no value.
     */
    private fun held(): List<Family> =
        TestBackend.call<FamilyBean> { HttpMethod.getInstance().queryFamily("3001", "2001", "5001", 1, 100, it) }.value!!.list

    @Test
    fun theFamilyListsItsMembersAndAMemberShowsTheirChildren() {
        family()
        // Each member row shows name(relation) together with an admin or member label.
        host.showsWithin("张伟(父亲)", "李梅(妈妈)", "管理员", "家庭成员")
        tapRow("member_recycler", "李梅", 2000)
        assertEquals(MemberInfoActivity::class.java, host.screen().javaClass)
        host.showsWithin("李梅", "13800000002", "妈妈", "张乐乐")
        // A child row inside the member's info opens that child's page.
        tapRow("member_child_recycler", "张乐乐", 1000)
        assertEquals(MemberChildActivity::class.java, host.screen().javaClass)
        host.showsWithin("宝宝信息", "张乐乐", "大一班")
    }

    @Test
    fun theAdminChangesAMembersRelationOnTheFurtherPage() {
        family()
        tapRow("member_recycler", "李梅", 2000)
        host.tap("member_relation_L", 1000)
        assertEquals(RelationActivity::class.java, host.screen().javaClass)
        // The grouped relation entry does not choose a relation itself; it leads to
        // RelationOtherActivity, where relations sit in titled sections, each with its own inner
        // list.
        tapRow("act_recycler", "外公/姥爷", 1000)
        assertEquals(RelationOtherActivity::class.java, host.screen().javaClass)
        // Picks the outer row whose texts include the section title. Here contains tests list
        // membership, so the text must match exactly, unlike tapRow's substring test.
        val group = (host.find("act_recycler") as ViewGroup).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .first { textsIn(it).contains("妈妈的亲戚") }
        val inner = group.findViewById<ViewGroup>(com.solbero.jyb.R.id.item_relation_recycler)
        // Within that section's nested item_relation_recycler, the exact relation is tapped.
        host.tap((0 until inner.childCount).map { inner.getChildAt(it) }.first { textsIn(it).contains("外婆") }, 0)
        host.run(200)
        // The title's right button saves the choice and returns to the member's info, which then
        // shows the new relation.
        host.tap("common_act_title_main_right", 2000)
        assertEquals(MemberInfoActivity::class.java, host.screen().javaClass)
        host.showsWithin("外婆")
        back(2000)
        host.showsWithin("李梅(外婆)")
        // The backend keeps the relation as an enum; member 1002 must now hold WAIPO, and single
        // fails if that id appears zero or several times.
        assertEquals("WAIPO", held().single { it.familyUserId == "1002" }.familyRels.name)
    }

    @Test
    fun theAdminHandsOverTheAdminRights() {
        family()
        tapRow("member_recycler", "李梅", 2000)
        host.tap("member_limit_L", 1000)
        // member_limit_L opens the rights screen, where choosing the admin row asks for
        // confirmation and pop_btn2 confirms the hand-over.
        assertEquals(FamilyLimitActivity::class.java, host.screen().javaClass)
        tapRow("limit_recycler", "管理员", 500)
        host.showsWithin("确定移交管理员权限吗？")
        host.tap("pop_btn2", 2000)
        assertEquals(MemberInfoActivity::class.java, host.screen().javaClass)
        back(2000)
        // isAdmin in the backend's order: the first member has lost the rights and the second now
        // holds them.
        assertEquals(listOf(false, true), held().map { it.isAdmin })
        val rows = host.find("member_recycler") as ViewGroup
        // For each row, the first text that is one of the two labels; the screen's row order must
        // match the backend order checked above.
        assertEquals(listOf("家庭成员", "管理员"), (0 until rows.childCount).map { textsIn(rows.getChildAt(it)).first { t -> t == "管理员" || t == "家庭成员" } })
    }

    @Test
    fun theAdminRemovesAMemberButCannotUnfollowWhileOthersRemain() {
        family()
        tapRow("member_recycler", "张伟", 2000)
        // On the admin's own row, removal is refused with a dialog while others remain. pop_btn1
        // only closes it, so the backend still holds 2 members.
        host.tap("member_remove", 500)
        host.showsWithin("管理员不能取消关注", "请先设置其他亲友为管理员再取消关注")
        host.tap("pop_btn1", 500)
        back(2000)
        assertEquals(2, held().size)

        tapRow("member_recycler", "李梅", 2000)
        host.tap("member_remove", 500)
        host.showsWithin("确定移除张乐乐（妈妈）？")
        // Confirming removal of the other member returns to the family list, which no longer shows
        // them; the backend keeps only member 1001.
        host.tap("pop_btn2", 2000)
        assertEquals(FamilyActivity::class.java, host.screen().javaClass)
        assertFalse(host.texts().any { it.contains("李梅") })
        assertEquals(listOf("1001"), held().map { it.familyUserId })
        // 妈妈 is free again: its quick entry opens the invitation
        tapRow("fast_recycler", "妈妈", 1500)
        assertEquals(InviteActivity::class.java, host.screen().javaClass)
    }
}
