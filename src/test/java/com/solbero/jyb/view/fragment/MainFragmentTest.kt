/*
 * Signs the parent in with signedInHome and tests the home feed in content_recycler. It checks the
 * page counts after load more and refresh, and like toggles, both in the row's text and at the
 * backend through likes(). It also checks a view count after a video album opens, the banner page
 * that opens an article, the menu shortcuts, and the f_main_add popup. back() finishes the screen
 * in front and asserts that MainActivity is shown again, so each pass of a menu loop starts from
 * the home tab. Graphics run in Robolectric's native mode.
 */
package com.solbero.jyb.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.activity.CookBookNewActivity
import com.solbero.jyb.mvp.ui.activity.LeaveActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubActivity
import com.solbero.jyb.mvp.ui.activity.live.LiveListActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.rowWith
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.activity.family.FamilyActivity
import com.solbero.jyb.view.activity.main.AttendanceActivity
import com.solbero.jyb.view.activity.main.StudentBindActivity
import com.solbero.jyb.view.activity.schoolCar.SchoolCarActivity
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** The home tab (MainFragment): the feed, its paging and refresh, likes on a row, the banner, the menus and the "+" menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainFragmentTest {

    private val host = Host()

    private fun list() = host.find("content_recycler") as RecyclerView

    private fun refreshLayout() = host.find("s_refreshLayout") as SmartRefreshLayout

    /**
     * The item_like text is the count; the first test shows 点赞 for an item with no likes yet.
     */
    private fun likeOf(row: View) = row.findViewById<TextView>(com.solbero.jyb.R.id.item_like)

    /** The likes the stand-in holds for the item. */
    private fun likes(id: String) = TestBackend.call<MainBean> {
        HttpMethod.getInstance().getMainData(arrayOf("3001"), "1", "50", arrayOf("2001"), it)
    }.value!!.list.first { it.relDataId == id }.praiseNums

    /** The parent signed in, on the home tab. */
    private fun home() {
        host.signedInHome()
    }

    /** The user comes back from the screen in front to the home tab. */
    private fun back() {
        // Finishing the front activity lets 1000 ms run, and the assertion catches a screen that
        // does not return to home.
        host.screen().finish()
        host.run(1000)
        assertEquals(MainActivity::class.java, host.screen().javaClass)
    }

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun theFeedShowsAPageLoadsTheNextAndRefreshes() {
        home()
        // the menus row, then the first page of ten
        assertEquals(1 + 10, list().adapter!!.itemCount)
        refreshLayout().autoLoadMore()
        host.run(2000)
        // the second page: the four oldest of the fourteen items (both children's classes)
        assertEquals(1 + 14, list().adapter!!.itemCount)
        host.rowWith("content_recycler", "12月22日（周二）16:30在中二班教室")

        // liked elsewhere (the detail screen's way), the refreshed feed shows it
        val row = likeOf(host.rowWith("content_recycler", "各位家长：根据上级通知")).text.toString()
        assertEquals("点赞", row)
        // The like goes to the backend directly, not through the row, so the row still reads 点赞
        // until the feed is reloaded.
        TestBackend.call<String> { HttpMethod.getInstance().addLike(mapOf("relatedId" to "6002", "praiseType" to "NOTICE", "relatedUser" to "1101"), it) }
        // Back at the top before the refresh, as a user pulling the list down would be.
        list().scrollToPosition(0)
        refreshLayout().autoRefresh()
        host.run(3000)
        // The refresh brings back the first page only, so the count returns from 1 + 14 to 1 + 10.
        assertEquals(1 + 10, list().adapter!!.itemCount)
        assertEquals("1", likeOf(host.rowWith("content_recycler", "各位家长：根据上级通知")).text.toString())
    }

    @Test
    fun aRowIsUnlikedAndLikedAgain() {
        home()
        // The seed already holds this parent's like, so the first tap unlikes (2 → 1) and the
        // second likes again (1 → 2).
        assertEquals("2", likeOf(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶")).text.toString())
        // The row is looked up again before each tap and check, because rebinding after the change
        // can give the item a different view.
        host.tap(likeOf(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶")), 0)
        host.run(1500)
        assertEquals("1", likeOf(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶")).text.toString())
        // The backend count must match the row, which shows the tap reached the server and was not
        // only changed on screen.
        assertEquals(1, likes("6001"))
        host.tap(likeOf(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶")), 0)
        host.run(1500)
        assertEquals("2", likeOf(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶")).text.toString())
        assertEquals(2, likes("6001"))
    }

    @Test
    fun openingAVideoAlbumRowCountsOneView() {
        home()
        host.tap(host.rowWith("content_recycler", "小小科学家实验室"), 2000)
        assertEquals(VideoSubActivity::class.java, host.screen().javaClass)
        back()
        val info = host.rowWith("content_recycler", "小小科学家实验室").findViewById<TextView>(com.solbero.jyb.R.id.item_main_sub_video_info)
        // No refresh runs after back(), so the row must show the new count as soon as the home tab
        // returns.
        assertTrue(info.text.toString(), info.text.startsWith("视频专辑  9343观看"))
    }

    @Test
    fun theBannerOpensAnArticle() {
        home()
        list().scrollToPosition(0)
        host.run(500)
        val banner = host.find("item_banner") as Banner<*, *>
        // Moves without a smooth scroll so the page is settled after a short run.
        banner.setCurrentItem(2, false)
        host.run(500)
        // ViewPager2's first child is its internal RecyclerView; the holder at the pager's current
        // item is the page now shown, and that page is tapped.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        host.tap(pages.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView, 0)
        host.run(2000)
        assertEquals(ArticleDetailActivity::class.java, host.screen().javaClass)
        // the article's likes, as the stand-in holds them
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("1 赞", "李朵朵妈妈")))
    }

    @Test
    fun theGridAndPagerMenusOpenTheirScreens() {
        home()
        for ((name, screen) in listOf("宝宝考勤" to AttendanceActivity::class.java, "园所食谱" to CookBookNewActivity::class.java,
                "通知" to NoticeActivity::class.java, "请假" to LeaveActivity::class.java, "直播" to LiveListActivity::class.java,
                "邀请家人" to FamilyActivity::class.java)) {
            host.tapText(name, 1500)
            // The menu name as the message tells which entry opened the wrong screen.
            assertEquals(name, screen, host.screen().javaClass)
            back()
        }
        // the menu pager's second page
        (host.find("main_vp") as ViewPager2).currentItem = 1
        host.run(1000)
        host.tapText("校车", 1500)
        assertEquals(SchoolCarActivity::class.java, host.screen().javaClass)
    }

    @Test
    fun thePlusMenuInvitesFamilyAndAddsAChild() {
        home()
        for ((item, screen) in listOf("pop_more_invite" to FamilyActivity::class.java, "pop_more_add_bb" to StudentBindActivity::class.java)) {
            // The "+" popup is opened anew on each pass, since back() returns to a home tab
            // without it.
            host.tap("f_main_add", 500)
            host.tap(item, 1500)
            assertEquals(item, screen, host.screen().javaClass)
            back()
        }
    }
}
