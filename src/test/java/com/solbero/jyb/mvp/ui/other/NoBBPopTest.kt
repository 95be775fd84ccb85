/*
 * Signs in with a phone number whose account has no child. It checks that the home tab shows the
 * add-child prompt and that pop_add_bb leads to StudentBindActivity.
 */
package com.solbero.jyb.mvp.ui.other

import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.main.StudentBindActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

/** A parent with no child: the home tab's prompt (NoBBPop), whose 添加宝宝 opens 申请宝宝入园. */
@RunWith(RobolectricTestRunner::class)
class NoBBPopTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aParentWithNoChildIsAskedToAddOne() {
        host.signedInHome("13800000004")
        // The shown texts are the failure message, so a missing prompt reports what was on screen.
        assertTrue(host.texts().toString(), host.find("pop_add_bb")?.isShown == true)
        host.tap("pop_add_bb", 1000)
        assertEquals(StudentBindActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().contains("申请宝宝入园"))
    }
}
