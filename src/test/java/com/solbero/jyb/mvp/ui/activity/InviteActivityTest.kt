/*
 * Tests the family invitation from both sides. One test sends it from the home menu through
 * FamilyActivity and InviteActivity, the other sends it straight through HttpMethod.inviteFamily.
 * Both then sign in as the invited user, fetch that user's INVITE message and open
 * InviteMessageActivity with it as the inviteItem extra. The outcome is checked against the bound
 * children that findBB returns. tearDown clears the chosen child and the login, since both are
 * global state that the next test would inherit.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.view.ViewGroup
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.showsWithin
import com.solbero.jyb.signedInHome
import com.solbero.jyb.textsIn
import com.solbero.jyb.view.activity.family.FamilyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** Inviting a family member (InviteActivity) and the invitation as its receiver opens it (InviteMessageActivity). */
@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** Signed in as the invited grandmother: her INVITE message, as the messages tab lists it. */
    private fun inviteMessage(): MessageBean {
        // Signing in switches the backend session to the invited account, so the message query
        // here and the later findBB run as that user.
        TestBackend.signIn("13800000004", "123456")
        val messages = TestBackend.call<Message> { HttpMethod.getInstance().queryMSG(1, 20, it) }.value!!
        // single fails the test if there is no INVITE message or more than one.
        return messages.data.single { it.messageType.name == "INVITE" }
    }

    private fun open(item: MessageBean) {
        // Opens the message screen directly with the item as an intent extra, rather than through
        // the messages tab.
        host.start(Intent(app, InviteMessageActivity::class.java).putExtra("inviteItem", item))
        host.run(2000)
    }

    private fun childrenOfGrandma() =
        TestBackend.call<BindBean> { HttpMethod.getInstance().findBB(it) }.value!!.students

    @Test
    fun anInvitationFromTheHomeMenuIsAcceptedByTheInvitedUser() {
        host.signedInHome()
        host.tap("f_main_add", 500)
        host.tap("pop_more_invite", 0)
        assertEquals(FamilyActivity::class.java, host.runUntil(FamilyActivity::class.java, 3000).javaClass)
        host.run(1000)
        val tiles = host.find("fast_recycler") as ViewGroup
        // Walks the recycler's laid-out children and taps the role tile whose texts include the
        // grandmother label.
        host.tap((0 until tiles.childCount).map { tiles.getChildAt(it) }.first { textsIn(it).contains("奶奶") }, 0)
        host.run(1000)
        assertEquals(InviteActivity::class.java, host.screen().javaClass)
        // Sending with an empty phone field must stop with a toast asking for the number.
        host.tap("invite_send", 500)
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        host.type("invite_phone", "13800000004")
        host.tap("invite_send", 2000)
        assertEquals("邀请信息已发送", ShadowToast.getTextOfLatestToast())
        assertEquals(FamilyActivity::class.java, host.screen().javaClass)

        open(inviteMessage())
        host.showsWithin("张乐乐的父亲邀请你成为家庭成员", "张乐乐", "阳光幼儿园")
        // The right button accepts. The screen closes, and the child must appear bound with the
        // NAINAI relation and PASS status.
        host.tap("btn_right", 2000)
        assertTrue(host.screen() !is InviteMessageActivity)
        val child = childrenOfGrandma().single()
        assertEquals(listOf("5001", "NAINAI", "PASS"), listOf(child.studentId, child.familyRels.name, child.bindStatus))
    }

    @Test
    fun aRefusedInvitationBindsNoOneAndShowsRefused() {
        // A reset clears any earlier invitation or binding. The parent account then sends the
        // invitation directly, with no screen involved.
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        TestBackend.call<Any> { HttpMethod.getInstance().inviteFamily("13800000004", "YEYE", "5001", it) }
        val item = inviteMessage()
        open(item)
        // The left button refuses, and afterwards no child may be bound.
        host.tap("btn_left", 2000)
        assertTrue(host.screen() !is InviteMessageActivity)
        assertEquals(0, childrenOfGrandma().size)
        // Opening the same item again must show its refused state, so the refusal is kept by the
        // server.
        open(item)
        host.showsWithin("已拒绝")
    }
}
