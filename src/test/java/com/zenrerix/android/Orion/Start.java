package com.zenrerix.android.Orion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start, not a test: runs the app under Robolectric as Android would and then makes the game's
 * calls given in -Dcalls ("Method" or "Method:argument", separated by spaces) on UnityPlayerActivity.my.
 * It prints the app's log: what was sent to Unity (tag Unity) and what the stand-ins answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** A running activity, with the intent and request code it was started with. */
    private record Running(Activity activity, Intent intent, int requestCode) {
    }

    /** The running activities, the top one last in. */
    private final Deque<Running> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        Activity launcher = stack.peek().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        runFor(Duration.ofSeconds(1));
        for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(":", 2);
            System.out.println("> " + call);
            UnityPlayerActivity.class.getMethod(parts[0], String.class)
                    .invoke(UnityPlayerActivity.my, parts.length > 1 ? parts[1] : "");
            runFor(Duration.ofSeconds(10));
        }
    }

    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + type.getSimpleName());
        stack.push(new Running(Robolectric.buildActivity(type, intent).setup().get(), intent, requestCode));
    }

    /** Lets the clock run in steps, starting what the app starts and handing results back. */
    private void runFor(Duration time) throws Exception {
        for (long step = 0; step < time.toMillis(); step += 100) {
            Thread.sleep(2); // the app's own threads post to the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult next = shadowOf(stack.peek().activity()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.requestCode);
            } else if (next != null) {
                System.out.println("started " + next.intent);
            }
            Activity top = stack.peek().activity();
            if (top.isFinishing() && stack.size() > 1) {
                Running finished = stack.pop();
                System.out.println("finished " + top.getClass().getSimpleName());
                if (finished.requestCode() >= 0) {
                    shadowOf(stack.peek().activity()).receiveResult(finished.intent(),
                            shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            }
        }
    }
}
