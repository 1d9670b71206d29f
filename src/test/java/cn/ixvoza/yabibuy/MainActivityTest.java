/*
 * Checks that the application is App and that each bottom tab shows its own screen. The test waits
 * until texts served by TestApp.server appear under the decor view.
 */
package cn.ixvoza.yabibuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App and MainActivity start, and each of the three tabs shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndEachTabShowsItsScreen() throws Exception {
        // Under this runner the application is TestApp, which extends App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();

        ViewPager home = (ViewPager) activity.findViewById(R.id.main_home_pager);
        // The home pager's three pages, in order.
        assertEquals("优惠", home.getAdapter().getPageTitle(0));
        assertEquals("试用", home.getAdapter().getPageTitle(1));
        assertEquals("活动", home.getAdapter().getPageTitle(2));
        TestApp.waitFor(() -> TestApp.visibleTexts(root).contains("帮宝适一级帮拉拉裤XL码"));

        activity.findViewById(R.id.tab_experience).performClick();
        TestApp.waitFor(() -> TestApp.visibleTexts(root).contains("出门旅行的妈咪包清单"));
        // The experience screen replaces the home pager, which is hidden with GONE.
        assertEquals(View.GONE, home.getVisibility());

        activity.findViewById(R.id.tab_me).performClick();
        TestApp.waitFor(() -> TestApp.visibleTexts(root).contains("我的试用"));
        // Without a stored token, the me screen offers a login.
        assertTrue(TestApp.visibleTexts(root).contains("登录"));
    }
}
