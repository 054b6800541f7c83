// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
// It answers later on the main looper, as an ad service does, and shows plain placeholders for ads.
package cn.alletia.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable e);
    }

    public void init(Activity activity, Map<String, Object> parameter, final InitCallback callback) {
        final Object appId = parameter.get("appId");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || TextUtils.isEmpty(appId.toString())) {
                callback.fail(new IllegalArgumentException("appId is missing"));
            } else {
                callback.success();
            }
        });
    }

    public void loadAd(NGAProperties<?> properties) {
        properties.load();
    }
}
