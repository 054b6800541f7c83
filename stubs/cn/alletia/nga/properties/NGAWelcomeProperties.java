// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/** The splash ad shows itself in its container, ticks each second, then closes. */
public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener> {
    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController controller() {
        main.post(() -> {
            int match = ViewGroup.LayoutParams.MATCH_PARENT;
            placeholder(0xFF8E2430, match, match);
            listener.onShowAd();
            for (int second = 1; second <= SECONDS; second++) {
                long left = (SECONDS - second) * 1000L;
                main.postDelayed(() -> listener.onTimeTickAd(left), second * 1000L);
            }
            main.postDelayed(() -> listener.onCloseAd(), SECONDS * 1000L);
        });
        return () -> { };
    }
}
