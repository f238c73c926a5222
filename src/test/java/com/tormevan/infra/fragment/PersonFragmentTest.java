/*
 * Robolectric tests for the rows of the person tab: each test opens MainActivity, switches to the
 * second tab, taps one row and checks the result, which may be a toast, an info popup, a browser
 * intent, a WeChat share request or an agreement page. Share requests are rebuilt from the extras
 * of the started intent, and pages are built from their started intent so their text can be read.
 */
package com.tormevan.infra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tormevan.infra.R;
import com.tormevan.infra.WeChatStandIn;
import com.tormevan.infra.activity.MainActivity;
import com.tormevan.infra.activity.UserAgreeAvtivity;
import com.tormevan.infra.activity.UserPolicyAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /**
     * Expected toast text when no usable WeChat package is present.
     */
    private static final String NO_WECHAT = "您的微信版本低或您没有安装微信";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from tapRow, so a test can tap more rows on the same screen.
     */
    private MainActivity main;

    /** Opens the person tab, as a tap on it does, and taps the row. */
    private void tapRow(int id) {
        // Idling after each click lets the pager switch and the row handler finish before the
        // asserts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_tab_container)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private SendMessageToWX.Req sent() {
        // Rebuilds the SDK request from the next started activity's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void tormevanWithoutWeChatShowsToast() {
        tapRow(R.id.tormevan);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsVersionUntilTapped() {
        tapRow(R.id.contact_us);
        PopupWindow info = popup();
        assertTrue(info.isShowing());
        assertEquals("V1.1.1", ((TextView) info.getContentView().findViewById(R.id.versionName)).getText().toString());
        // A tap anywhere on the popup content dismisses it.
        info.getContentView().performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void shareSendsWebpageToChatAndTimeline() throws Exception {
        // With WeChat seen as installed, sharing starts an activity instead of showing the toast.
        WeChatStandIn.install(app);
        tapRow(R.id.share_app);
        PopupWindow share = popup();
        assertTrue(share.isShowing());

        share.getContentView().findViewById(R.id.wx_share).performClick();
        SendMessageToWX.Req chat = sent();
        // The chat button targets the session scene, and the title and description are checked
        // against the app's strings.
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("示例APP", chat.message.title);
        assertEquals(app.getString(R.string.app_describe), chat.message.description);
        // Decodes the sent thumbnail bytes to check that they are 150 by 150 pixels.
        Bitmap thumb = BitmapFactory.decodeByteArray(chat.message.thumbData, 0, chat.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        share.getContentView().findViewById(R.id.wx_moment).performClick();
        // The moments button sends the same kind of request to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent().scene);

        share.getContentView().performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void shareWithoutWeChatShowsToast() {
        tapRow(R.id.share_app);
        popup().getContentView().findViewById(R.id.wx_share).performClick();
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        // Without WeChat only the toast appears and no activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void websiteOpensVendorSite() {
        tapRow(R.id.website);
        // The website row fires a plain ACTION_VIEW intent carrying the site address.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.vendor-site.example", view.getDataString());
    }

    /** The page's second view is its text. */
    private void assertPageText(Class<? extends android.app.Activity> page, int text) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Builds the started page from its own intent, then reads the text at index 1 of the
        // content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(page, intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(text), ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void agreementAndPolicyRowsOpenTheirPages() {
        tapRow(R.id.user_agree);
        assertPageText(UserAgreeAvtivity.class, R.string.user_agree_text);
        // The privacy row is still on the same screen after the first row's tap.
        main.findViewById(R.id.privacy_policy).performClick();
        assertPageText(UserPolicyAvtivity.class, R.string.privacy_policy_text);
    }
}
