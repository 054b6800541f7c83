package com.zenrerix.android.Orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import cn.alletia.adsdkdemo.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Setup runs when JUnit creates the instance, so every test starts with a created, started and
     * resumed game activity.
     */
    private final ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();

    @After
    public void destroy() {
        game.destroy();
    }

    /**
     * The main looper is paused under Robolectric, so idleFor advances its clock and runs each
     * task due within that time, including postDelayed callbacks.
     */
    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the clock until the condition holds, letting the app's own threads post to the main looper. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 5 ms of real time and then advances 500 ms of looper time. Over 200
        // rounds that caps the wait at 100 s of looper time, after which the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            run(Duration.ofMillis(500));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only window-manager views that are RelativeLayouts count as banner windows, so other windows
     * added to the activity are ignored.
     */
    private static List<View> bannerWindows(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(view -> view instanceof RelativeLayout).collect(Collectors.toList());
    }

    /**
     * Builds the splash with the extras the game passes. An empty welcomeId gives the stub an
     * empty position id, which its load answers with error 1001.
     */
    private static WelcomeActivity splash(String welcomeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("uc_appid", "app").putExtra("uc_welcomeid", welcomeId);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Result code 2 with result "splashFinish" is the same pair that the banner tests hand to the
     * game's onActivityResult.
     */
    private static void assertSplashFinished(WelcomeActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(2, shadowOf(splash).getResultCode());
        assertEquals("splashFinish", shadowOf(splash).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void showAdStartsSplashOnce() {
        UnityPlayerActivity activity = game.get();
        activity.ShowAD("1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7658900, started.requestCode);
        assertEquals(UnityPlayerActivity.uc_appid, started.intent.getStringExtra("uc_appid"));
        assertEquals(UnityPlayerActivity.uc_welcomeid, started.intent.getStringExtra("uc_welcomeid"));
        // A second ShowAD starts nothing, so the splash is requested only once.
        activity.ShowAD("1");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void splashShowsAdThenEndsWhenAdCloses() {
        WelcomeActivity splash = splash("welcome");
        View holder = splash.findViewById(R.id.splash_holder);
        // After 1 s the stub has posted its placeholder and onShowAd, which hide the holder. The
        // stub closes at 3 s, so 3 more seconds (4 in total) pass the close.
        run(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, holder.getVisibility());
        run(Duration.ofSeconds(3));
        assertSplashFinished(splash);
    }

    @Test
    public void splashWithoutWelcomeIdEndsWithoutShowing() {
        WelcomeActivity splash = splash("");
        // The stub reports the error on its first post, so the splash ends within 1 s, and the
        // holder stays visible because no ad ever shows.
        run(Duration.ofSeconds(1));
        assertSplashFinished(splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_holder).getVisibility());
    }

    @Test
    public void splashFinishShowsBannerAndCloseAdRemovesIt() throws InterruptedException {
        UnityPlayerActivity activity = game.get();
        activity.ShowAD("1");
        Intent splash = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult delivers the result under the request code used by startActivityForResult.
        // run(Duration.ZERO) then runs only tasks already due, such as the stub's posted answer to
        // load.
        shadowOf(activity).receiveResult(splash, 2, new Intent().putExtra("result", "splashFinish"));
        run(Duration.ZERO);
        List<View> banners = bannerWindows(activity);
        assertEquals(1, banners.size());
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        assertEquals(1, ((RelativeLayout) banners.get(0)).getChildCount());

        // Removal is polled with runUntil rather than expected after a single idle.
        activity.CloseAD("1");
        runUntil(() -> bannerWindows(activity).isEmpty());
    }

    @Test
    public void bannerErrorRetriesAfter31sInOneWindow() {
        String bannerId = UnityPlayerActivity.uc_bannerid;
        // With an empty banner id the stub answers with error 1001. The id is static, so it is
        // restored in finally; otherwise it would carry into later tests.
        UnityPlayerActivity.uc_bannerid = "";
        try {
            UnityPlayerActivity activity = game.get();
            shadowOf(activity).callOnActivityResult(7658900, 2, new Intent().putExtra("result", "splashFinish"));
            // One window exists at 30 s. At 32 s there is still exactly one, but it is a different
            // view, so the retry fell between 30 and 32 s and replaced the old window.
            run(Duration.ofSeconds(30));
            View first = bannerWindows(activity).get(0);
            run(Duration.ofSeconds(2));
            List<View> banners = bannerWindows(activity);
            assertEquals(1, banners.size());
            assertTrue(banners.get(0) != first);
        } finally {
            UnityPlayerActivity.uc_bannerid = bannerId;
        }
    }

    @Test
    public void movieAdEndsInReward() throws InterruptedException {
        // The stub's video completes and closes 3 s after it shows. The reward message is read
        // back from the log through UnityPlayerActivityTest.sent.
        game.get()._MovieAdShow("1");
        runUntil(() -> UnityPlayerActivityTest.sent().contains("gameManager.CY_ShowReward()"));
    }
}
