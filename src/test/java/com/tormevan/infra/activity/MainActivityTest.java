/*
 * Robolectric test of the main screen: builds MainActivity, checks two tabs with the first
 * selected and its page loaded, then taps the second tab and checks that the pager, title and tab
 * highlighting follow. It also reads the first broadcast to confirm registration with WeChat and
 * checks that the home page shows the app description.
 */
package com.tormevan.infra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevan.infra.R;
import com.tormevan.infra.WeChatStandIn;
import com.tormevan.infra.constant.Constant;
import com.tormevan.infra.fragment.MainFragment;
import com.tormevan.infra.fragment.PersonFragment;
import com.tormevan.infra.view.TabContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks a tab's text, the resource its icon drawable was created from, and its text color
     * resolved from a color resource id.
     */
    private void assertTab(View tab, String name, int icon, int color) {
        assertEquals(name, ((TextView) tab.findViewById(R.id.tv_tab_text)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) tab.findViewById(R.id.iv_tab_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(color), ((TextView) tab.findViewById(R.id.tv_tab_text)).getCurrentTextColor());
    }

    @Test
    public void tabsSwitchPagesAndAppRegistersWithWeChat() throws Exception {
        // Installs a package that the WeChat SDK accepts as WeChat, so registration goes ahead and
        // sends a broadcast.
        WeChatStandIn.install(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = app.getResources().getStringArray(R.array.tab_main_title);
        TabContainerView tabs = (TabContainerView) main.findViewById(R.id.ll_tab_container);
        ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
        TextView title = (TextView) main.findViewById(R.id.title);
        assertEquals(2, tabs.getChildCount());
        assertEquals(names[0], title.getText().toString());
        // The first tab starts selected, with icon [0][1] and color [1], while tab 1 shows its
        // unselected [1][0] and color [0].
        assertTab(tabs.getChildAt(0), names[0], Constant.ICONS_RES[0][1], Constant.TAB_COLORS[1]);
        assertTab(tabs.getChildAt(1), names[1], Constant.ICONS_RES[1][0], Constant.TAB_COLORS[0]);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof MainFragment);

        // The click reaches the pager through the tab's listener, and idling the main looper runs
        // any posted work before the asserts.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof PersonFragment);
        assertEquals(names[1], title.getText().toString());
        // The selection has flipped: tab 0 is now unselected and tab 1 selected.
        assertTab(tabs.getChildAt(0), names[0], Constant.ICONS_RES[0][0], Constant.TAB_COLORS[0]);
        assertTab(tabs.getChildAt(1), names[1], Constant.ICONS_RES[1][1], Constant.TAB_COLORS[1]);

        // The first recorded broadcast is taken as the SDK's registration, and its content extra
        // carries the app id.
        Intent register = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("weixin://registerapp?appid=" + Constant.APP_ID, register.getStringExtra("_mmessage_content"));
    }

    @Test
    public void homeTabShowsMainFragmentPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
        // The cast relies on page 0's fragment view being a TextView.
        View page = ((MainFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertTrue(page.isShown());
        assertEquals(app.getString(R.string.app_describe), ((TextView) page).getText().toString());
    }
}
