// Stand-in for the Unity engine's player view: it runs no game. It logs each message sent to the
// game under the tag "Unity", and each call the activity forwards to the player under "UnityPlayer".
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "Unity";
    private static final String PLAYER = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i(TAG, gameObject + "." + method + "(" + argument + ")");
    }

    public void quit() {
        Log.i(PLAYER, "quit");
    }

    public void pause() {
        Log.i(PLAYER, "pause");
    }

    public void resume() {
        Log.i(PLAYER, "resume");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(PLAYER, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(PLAYER, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(PLAYER, "injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
