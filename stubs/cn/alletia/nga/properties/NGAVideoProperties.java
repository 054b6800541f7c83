// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
package cn.alletia.nga.properties;

import android.app.Activity;

/** The rewarded video plays for a few seconds, then completes and closes. */
public class NGAVideoProperties extends NGAProperties<NGAVideoListener> {
    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    @Override
    NGAdController controller() {
        return (NGAVideoController) () -> {
            listener.onShowAd();
            main.postDelayed(() -> {
                listener.onCompletedAd();
                listener.onCloseAd();
            }, SECONDS * 1000L);
        };
    }
}
