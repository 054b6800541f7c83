// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
// Results reach the app only as events, handed on the main thread to each registered receiver's method
// annotated with that event's number. Pay answers unpaid unless a test's own call to setPaid says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final int INIT_SUCCEEDED = 1, INIT_FAILED = 2, PAY_SUCCEEDED = 7, PAY_FAILED = 8, EXIT_SUCCEEDED = 15;
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialised;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** For tests only: whether the player pays; no start, setting or run of the app calls it. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        initialised = params != null && params.get("gameParams") instanceof ParamInfo;
        if (initialised) {
            send(INIT_SUCCEEDED, null, "init " + params.get("gameParams"));
        } else {
            send(INIT_FAILED, "gameParams missing", "init failed");
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        ready(activity);
        String order = (String) params.get("cp_order_id");
        String amount = (String) params.get("order_amount");
        if (TextUtils.isEmpty(order) || TextUtils.isEmpty(amount)) {
            throw new IllegalArgumentException("cp_order_id and order_amount are required");
        }
        try {
            if (!(Double.parseDouble(amount) > 0)) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("order_amount is not a positive number: " + amount);
        }
        String response = "cp_order_id=" + order + "&order_amount=" + amount + "&product_name=" + params.get("product_name");
        if (paid) {
            Bundle data = new Bundle();
            data.putString("response", response);
            send(PAY_SUCCEEDED, data, "paid " + response);
        } else {
            send(PAY_FAILED, "unpaid " + response, "unpaid " + response);
        }
    }

    /** The player confirms the exit. */
    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        ready(activity);
        send(EXIT_SUCCEEDED, null, "exit confirmed");
    }

    private void ready(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!initialised) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }

    private void send(final int event, final Object data, String answer) {
        Log.i(TAG, answer);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : receivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{data});
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
