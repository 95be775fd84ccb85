/*
 * Drives the teacher's recipe screens in Robolectric through Host and checks both what the screens
 * show and what the backend holds afterwards. Each test resets the backend first. It then calls
 * signInAsTeacher before host.start, because the screens read the token, the identity and the
 * static school and class fields that this method sets. The first test goes from the list to the
 * week editor, then the day editor and back. It reads the saved entry straight from the recipes
 * endpoint with the teacher's token. The second test opens ClassPhotoActivity in its food-posts
 * mode and reads its feed.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.TestBackend
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Clazzes
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.Host

/** A teacher writes Monday's recipe of this week, and the school's recipe list shows it; the food posts beside it. */
@RunWith(RobolectricTestRunner::class)
class TCookListActivityTest {

    private val host = Host()
    /**
     * Used only by request, for direct reads of the backend that bypass the app.
     */
    private val http = OkHttpClient()

    /**
     * Sends a synchronous GET to the backend's base URL plus path with the token header and
     * returns the body text; the !! makes the test fail if there is no body.
     */
    private fun request(path: String, token: String): String =
        http.newCall(Request.Builder().url(Host.backend().url() + path).header("token", token).build()).execute().body!!.string()

    /** What the teacher's sign-in leaves behind: the token, the identity, the school and its classes. */
    private fun signInAsTeacher(): String {
        // signIn stores the token in BaseApplication.sp, which is read back at the end of this
        // method.
        TestBackend.signIn("13900000011", "123456")
        BaseApplication.sp.putString(Constans.IDENTITY, "T")
        // The screens read the school id and class list from these static fields, so the fields
        // are set directly instead of being fetched.
        Constans.TEACHERSCHOOLID = "2001"
        Constans.CLASSS = listOf(Clazzes(gradeLabel = "大班", clazzId = "3001", clazzName = "大一班"))
        return BaseApplication.sp.getString(Constans.TOKEN, null)!!
    }

    @Test
    fun aTeacherAddsMondaysRecipeAndTheListShowsItUnpublished() {
        // Clears recipes left by earlier tests, so the list starts with only the add button.
        Host.backend().reset()
        val token = signInAsTeacher()
        // week holds seven dates. The query spans week[0] to week[6], and the saved entry must be
        // dated week[0], the date of Monday's row.
        val week = TimeUtils.getDayOfWeek(0, TimeUtils.getNowTimeYMD())

        host.start(Intent(RuntimeEnvironment.getApplication(), TCookListActivity::class.java))
        host.run(1500)
        assertTrue(host.texts().toString(), host.texts().contains("添加"))

        host.tap("add_cook", 1500)
        assertEquals(EditCookActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("全校"))
        // The first item_edit_text is Monday's row.
        host.tap("item_edit_text", 1500)          // Monday's row: 添加
        assertEquals(EditCookDayActivity::class.java, host.screen().javaClass)
        host.type("day_content", "小米粥、鸡蛋羹、青菜")
        // The 3000 ms covers the save round trip before the editor screen is checked.
        host.tap("common_act_title_main_right", 3000)   // 完成

        // back on the week's editor, Monday now has its text
        assertEquals(EditCookActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("小米粥、鸡蛋羹、青菜"))
        // Reads the whole week for school 2001. enableStatus "0" is the unpublished state that the
        // list later reports, and createUser is the id the backend recorded for this sign-in.
        val held = request("/schools/recipes/query?beginDate=${week[0]}&endDate=${week[6]}&schoolId=2001", token)
        assertTrue(held, held.contains("\"recipesDate\":\"${week[0]}\"") && held.contains("小米粥、鸡蛋羹、青菜")
                && held.contains("\"enableStatus\":\"0\"") && held.contains("\"createUser\":\"1101\""))

        host.tap("common_act_title_main_left", 2000)
        assertEquals(TCookListActivity::class.java, host.screen().javaClass)
        // Going back must refresh the list so that it shows the teacher's name followed by the
        // unpublished notice.
        assertTrue(host.texts().toString(), host.texts().contains("王丽  食谱还未发布"))
    }

    @Test
    fun theRecipeEditorsFoodPostsListTheSchoolsFoodPosts() {
        Host.backend().reset()
        signInAsTeacher()
        // stateType 1 opens ClassPhotoActivity on the school's food posts rather than class
        // photos.
        host.start(Intent(RuntimeEnvironment.getApplication(), ClassPhotoActivity::class.java).putExtra("stateType", 1))
        host.run(2000)
        val shown = host.texts()
        assertTrue(shown.toString(), shown.contains("食材动态") && shown.contains("今天的午餐食材：西兰花、鸡胸肉、糙米"))
    }
}
