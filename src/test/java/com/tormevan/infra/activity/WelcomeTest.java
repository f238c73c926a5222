/*
 * Robolectric tests of the launch flow: they start the manifest launcher, wait for the consent
 * popup that a Timer thread triggers, and tap its agree, cancel and policy-link buttons. Agreeing
 * saves the flag through UserUtil and opens MainActivity, and a later launch skips the popup. The
 * popup and the move on come from another thread, so the helpers poll the main looper and the
 * activity state with short sleeps.
 */
package com.tormevan.infra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.tormevan.infra.R;
import com.tormevan.infra.untils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PopupWindow popup;

    /** Starts the app as Android does: the manifest's launcher activity, with its launch intent. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // The launch intent comes from the package manager, so the test follows the manifest
        // instead of naming Welcome.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the Timer thread to hand the consent popup to the UI thread, which shows it. */
    private PopupWindow waitForPopup() throws InterruptedException {
        // Tries up to 1000 times, 10 ms apart, which is about 10 s, before failing; each try first
        // drains the main looper so a posted show call can run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow latest = shadowOf(app).getLatestPopupWindow();
            if (latest != null && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no popup");
    }

    private void tap(int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /** Waits for the Timer thread to start the next activity and finish. */
    private Intent waitForFinish(Activity activity) throws InterruptedException {
        // Stops once the activity is finishing, or after about 10 s; the started intent is read in
        // either case and may be null.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsSplashThenConsentPopup() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof Welcome);
        popup = waitForPopup();
        assertNotNull(popup.getContentView().findViewById(R.id.policytext));
    }

    @Test
    public void agreeStoresAgreementAndNextLaunchSkipsPopup() throws Exception {
        Activity welcome = launch();
        popup = waitForPopup();
        // The flag, the MainActivity start and the finishing are asserted right after the tap,
        // with no waiting.
        tap(R.id.policy_agree);
        assertTrue(UserUtil.getUserAgree(app));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second launch in the same test sees the stored preference, so it should go straight to
        // MainActivity.
        Activity next = launch();
        assertEquals(MainActivity.class.getName(), waitForFinish(next).getComponent().getClassName());
        // The latest popup is still the first one, which shows the second launch displayed none.
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void cancelFinishesAndStoresNothing() throws Exception {
        Activity welcome = launch();
        popup = waitForPopup();
        tap(R.id.policy_cancl);
        assertTrue(welcome.isFinishing());
        // Cancel finishes the splash yet leaves the flag at its false default.
        assertFalse(UserUtil.getUserAgree(app));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void policyLinksOpenTheTwoPages() throws Exception {
        Activity welcome = launch();
        popup = waitForPopup();
        tap(R.id.user_policy);
        // Each link starts its page while the splash and popup stay, so the second tap uses the
        // same popup.
        assertEquals(UserAgreeAvtivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.privacy_policy);
        assertEquals(UserPolicyAvtivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyShowsNoPopupLater() throws Exception {
        // Runs the splash through its whole lifecycle at once, then gives any pending Timer 3.5 s
        // and drains the looper; no popup may have been created.
        Robolectric.buildActivity(Welcome.class).setup().pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }
}
