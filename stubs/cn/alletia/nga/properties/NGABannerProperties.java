// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/** The banner's controller shows a 320x50 dp placeholder in the banner's container. */
public class NGABannerProperties extends NGAProperties<NGABannerListener> {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController controller() {
        return (NGABannerController) () -> {
            float density = activity.getResources().getDisplayMetrics().density;
            placeholder(0xFF2E6B30, (int) (320 * density), (int) (50 * density));
            listener.onShowAd();
        };
    }
}
