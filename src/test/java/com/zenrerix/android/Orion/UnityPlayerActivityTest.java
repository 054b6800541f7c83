package com.zenrerix.android.Orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The fields are joined by "#@#". The pay test expects o1 as the order id, 6 as the amount
     * (sent on as 6.0) and Gems as the product name.
     */
    private static final String ORDER = "o1#@#x#@#6#@#notify#@#Gems";
    private final List<ActivityController<UnityPlayerActivity>> controllers = new ArrayList<>();
    private UnityPlayerActivity activity;

    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The messages the app sent to Unity. */
    static List<String> sent() {
        return logged(UnityPlayer.TAG);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling before the clear also drops messages posted during startup, such as SDK init events.
     */
    UnityPlayerActivity start() {
        controllers.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        idle();
        ShadowLog.clear();
        return controllers.get(controllers.size() - 1).get();
    }

    @Before
    public void startGame() {
        activity = start();
    }

    /** Unregisters each activity's UC receiver, as the app does when it goes. */
    @After
    public void destroy() {
        for (ActivityController<UnityPlayerActivity> controller : controllers) {
            // Controllers that a test already destroyed are skipped, so each one is destroyed only
            // once.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    private static View button(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        View root = dialog.getWindow().getDecorView();
        String word = root.getContext().getString(text);
        // findViewsWithText matches text that contains the word, ignoring case, so the stream
        // keeps only the exact match; get throws if there is none.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(view -> ((TextView) view).getText().toString().equals(word)).findFirst().get();
    }

    @Test
    public void startShowsPlayerAndSendsChannelPayWayAndSdkQuit() {
        // Clearing after the first activity's startup and then building a second one leaves sent
        // holding exactly that second startup's three messages, in order.
        ShadowLog.clear();
        controllers.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        UnityPlayerActivity game = controllers.get(1).get();
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Arrays.asList("MrN.SetChannelID(11)", "MrN.SetPayWay(UC)", "MrN.UseSDKQuit()"), sent());
    }

    @Test
    public void lifecycleAndInputReachPlayer() {
        ActivityController<UnityPlayerActivity> controller = controllers.get(0);
        controller.pause().resume();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        controller.destroy();
        // start already cleared the setup calls, so only pause, resume, the key event and the quit
        // on destroy appear.
        assertEquals(Arrays.asList("pause", "resume", "injectEvent KeyEvent", "quit"), logged("UnityPlayer"));
    }

    @Test
    public void privacyDialogShowsAssetTextOnce() throws Exception {
        activity.OnShowYSZC("");
        activity.OnShowYSZC("");
        // The second OnShowYSZC shows no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("示例隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        String text = new String(Files.readAllBytes(Paths.get("src/main/assets/privacy.txt")), StandardCharsets.UTF_8);
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Integer arithmetic: a 480 px wide screen gives 4 * 480 / 5 = 384 px.
        assertEquals(4 * screen.widthPixels / 5, dialog.getWindow().getAttributes().width);
        assertEquals(screen.heightPixels / 2, dialog.getWindow().getAttributes().height);
    }

    @Test
    public void agreeSendsConsentAndPlayerIdKeptForLaterLaunches() {
        activity.OnShowYSZC("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog, R.string.agree).performClick();
        assertFalse(dialog.isShowing());
        List<String> sent = sent();
        assertEquals("MrN.YSZCYes()", sent.get(0));
        // The player id must be 32 lowercase hex characters.
        assertTrue(sent.get(1), sent.get(1).matches("MrN\\.SetPlayerID\\([0-9a-f]{32}\\)"));

        UnityPlayerActivity later = start();
        later.OnYSZCYes("");
        later.GuoneiLogin("");
        // A later launch calling OnYSZCYes and GuoneiLogin together sends only the same
        // SetPlayerID message, so the id outlives the activity.
        assertEquals(Arrays.asList(sent.get(1)), sent());
    }

    @Test
    public void disagreeFinishesAndKillsProcess() {
        activity.OnShowYSZC("");
        button(ShadowDialog.getLatestDialog(), R.string.disagree).performClick();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginBeforeConsentSendsNothing() {
        activity.GuoneiLogin("");
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void debugLogWritesMessage() {
        activity.DebugLog("hello");
        assertEquals(Arrays.asList("hello"), logged("MrNLog"));
    }

    @Test
    public void payUnpaidFailsAndPaidSucceedsWithAmountAsDouble() {
        activity.GuoneiPay(ORDER);
        idle();
        // The failure callback is the second message sent for the unpaid order.
        assertEquals("MrN.GuoneiPayfailCallBack(o1)", sent().get(1));
        // The SDK is a single static instance, so paid is reset in finally to keep it from
        // carrying into later tests.
        UCGameSdk.defaultSdk().setPaid(true);
        try {
            activity.GuoneiPay(ORDER);
            idle();
        } finally {
            UCGameSdk.defaultSdk().setPaid(false);
        }
        assertEquals(Arrays.asList("MrN.SetAndroidLog(onPaySucc cp_order_id=o1&order_amount=6.0&product_name=Gems)",
                "MrN.GuoneiPaySucCallBack(o1)"), sent().subList(2, 4));
    }

    @Test
    public void payRefusedBySdkFails() {
        // An empty order id makes the stub's pay throw. The app reports the exception through
        // SetAndroidLog and then sends the fail callback with the empty id, without waiting on the
        // looper.
        activity.GuoneiPay("#@#x#@#6#@#notify#@#Gems");
        List<String> sent = sent();
        assertTrue(sent.get(0), sent.get(0).startsWith("MrN.SetAndroidLog(IllegalArgumentException "));
        assertEquals("MrN.GuoneiPayfailCallBack()", sent.get(1));
    }

    @Test
    public void escExitsToHomeAndKillsProcess() {
        activity.OnEscClick("");
        // The exit event is posted by the SDK, so the looper must run before the finish and the
        // kill can be seen.
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
