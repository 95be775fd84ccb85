/*
 * Tests search from the find tab in one flow. A known word lists only the matching articles, an
 * unknown word shows the empty message, and emptying the field brings back the history of both
 * words. The history is kept in BaseApplication.sp under Constans.HISTORY, so the test empties it
 * before starting and checks that it is empty again after the delete button.
 */
package com.solbero.jyb.mvp.ui.activity

import com.solbero.jyb.shows
import android.content.Intent
import android.view.KeyEvent
import android.widget.EditText
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.Host

/** Search (SearchActivity) from the find tab: results for a word, none for an unknown one, the history kept, tapped and cleared. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private val host = Host()


    /** The user types the word and presses the keyboard's search (Enter). */
    private fun search(word: String) {
        // Types the word, then sends only the down event of the Enter key, which is enough to
        // start the search here.
        val field = host.find("search_content") as EditText
        host.type(field, word)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        host.run(2000)
    }

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aWordFindsItsArticlesAnUnknownOneNothingAndTheHistoryIsKeptTappedAndCleared() {
        Host.backend().reset()
        // Empties the stored history, so only this test's words appear in it.
        BaseApplication.sp.putString(Constans.HISTORY, "")
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(1500)
        host.tab(1, 2000)
        host.tap("find_search", 1000)
        assertEquals(SearchActivity::class.java, host.screen().javaClass)

        search("冬季")
        host.shows("冬季幼儿护理指南：这5件事最重要", "冬季取暖安全：远离这些隐患")
        // An article that lacks the word must not be listed.
        assertFalse(host.texts().contains("如何培养孩子的阅读习惯？"))
        search("恐龙")
        host.shows("未找到相关内容，搜索一下其他信息吧")

        // the field emptied: the history of both words
        host.type("search_content", "")
        // Emptying the field swaps the results for the history list.
        host.run(300)
        host.shows("冬季", "恐龙")
        // Tapping a history word runs that search again.
        host.tapText("冬季", 2000)
        host.shows("冬季取暖安全：远离这些隐患")
        host.tapText("冬季取暖安全：远离这些隐患", 2000)
        assertEquals(ArticleDetailActivity::class.java, host.screen().javaClass)
        // Finishing the article returns to search without a back key.
        host.screen().finish()
        host.run(500)

        host.type("search_content", "")
        host.run(300)
        // The delete button clears both the shown history and the stored value, which becomes an
        // empty string.
        host.tap("search_del", 500)
        assertFalse(host.texts().contains("恐龙"))
        assertEquals("", BaseApplication.sp.getString(Constans.HISTORY, null))
    }
}
