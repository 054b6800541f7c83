/*
 * Startup screen that, on Android 6.0 and later, makes sure five runtime permissions have been
 * asked for before opening UnityPlayerActivity. If all are granted it moves on at once, otherwise
 * it asks for them and moves on when the answer arrives. On older versions install-time grants
 * apply and it moves on directly. Each path ends in GoNextActivity, which also finishes this
 * activity so it leaves the back stack.
 */
package com.zenrerix.android.Orion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class RequestPermission extends Activity {
    /**
     * These five are the permissions requested together and checked one by one below.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Used to match the permission result in onRequestPermissionsResult to this request.
     */
    private static int REQ_PERMISSION_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            GoNextActivity();
        }
    }


    private void checkAndRequestPermissions() {
        if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.GET_ACCOUNTS) &&
                hasPermission(Manifest.permission.WRITE_CALENDAR)) {
            GoNextActivity();
        } else {
            // The whole list is requested, including permissions already granted, and the answer
            // comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // The next activity is started whether or not the permissions were granted.
            if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.GET_ACCOUNTS) &&
                    hasPermission(Manifest.permission.WRITE_CALENDAR)) {
                GoNextActivity();
            } else {
                GoNextActivity();
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Finishing after starting the next screen means Back does not return here.
     */
    private void GoNextActivity() {
        Intent intent = new Intent(RequestPermission.this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
