/*
 * Checks that RequestPermission asks for five permissions under request code 1001. It must open
 * UnityPlayerActivity and finish, either once the answer for 1001 arrives (even if every
 * permission is denied) or at once when all five are already granted.
 */
package com.zenrerix.android.Orion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionTest {
    /**
     * The order matters, because assertArrayEquals compares the requested permissions element by
     * element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CALENDAR};

    private static void assertOpenedGame(Activity activity) {
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestsAllFiveUnder1001AndOpensGameOnDenial() {
        Activity activity = Robolectric.setupActivity(RequestPermission.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        int[] denied = new int[5];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // An answer under any other request code, here 1002, must start nothing and leave the
        // activity running.
        activity.onRequestPermissionsResult(1002, PERMISSIONS, denied);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Five denials under 1001 still open the game, so a denial does not block the start.
        activity.onRequestPermissionsResult(1001, PERMISSIONS, denied);
        assertOpenedGame(activity);
    }

    @Test
    public void withAllGrantedOpensGameAtOnce() {
        // Granting before setup means no request is made at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = Robolectric.setupActivity(RequestPermission.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertOpenedGame(activity);
    }
}
