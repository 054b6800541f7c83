// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** One ad request: where it shows and who hears of it. */
public abstract class NGAProperties<L extends NGAdListener> {
    static final int SECONDS = 3;
    final Activity activity;
    final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    /** Where the ad shows; none for a video. */
    final ViewGroup container;
    L listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** Answers NGASDK.loadAd later on the main looper. */
    public void load() {
        main.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onErrorAd(1001, "app or position id is empty");
                return;
            }
            listener.onRequestAd();
            listener.onReadyAd(controller());
        });
    }

    /** The ready ad's controller. */
    abstract NGAdController controller();

    /** A plain placeholder for the ad: one solid block with the word AD. */
    void placeholder(int color, int width, int height) {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        container.addView(view, new ViewGroup.LayoutParams(width, height));
    }
}
