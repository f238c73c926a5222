package com.tormevan.infra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.tormevan.infra.R;
import com.tormevan.infra.untils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PopupWindow popup;

    /** Starts the app as Android does: the manifest's launcher activity, with its launch intent. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the Timer thread to show the consent popup. */
    private PopupWindow waitForPopup() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            PopupWindow latest = shadowOf(app).getLatestPopupWindow();
            if (latest != null && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no popup");
    }

    /** The popup's views belong to the Timer thread: tap them there. */
    private void tap(final int id) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final View content = popup.getContentView();
        content.post(new Runnable() {
            @Override
            public void run() {
                content.findViewById(id).performClick();
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Waits for the Timer thread to start the next activity and finish. */
    private Intent waitForFinish(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void quitTimerLooper() throws InterruptedException {
        if (popup != null) {
            final CountDownLatch quit = new CountDownLatch(1);
            popup.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                    Looper.myLooper().quit();
                    quit.countDown();
                }
            });
            assertTrue(quit.await(10, TimeUnit.SECONDS));
        }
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
        tap(R.id.policy_agree);
        assertTrue(UserUtil.getUserAgree(app));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity next = launch();
        assertEquals(MainActivity.class.getName(), waitForFinish(next).getComponent().getClassName());
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void cancelFinishesAndStoresNothing() throws Exception {
        Activity welcome = launch();
        popup = waitForPopup();
        tap(R.id.policy_cancl);
        assertTrue(welcome.isFinishing());
        assertFalse(UserUtil.getUserAgree(app));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void policyLinksOpenTheTwoPages() throws Exception {
        Activity welcome = launch();
        popup = waitForPopup();
        tap(R.id.user_policy);
        assertEquals(UserAgreeAvtivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.privacy_policy);
        assertEquals(UserPolicyAvtivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(welcome.isFinishing());
    }
}
