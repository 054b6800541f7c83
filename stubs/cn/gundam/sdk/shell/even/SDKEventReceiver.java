// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
package cn.gundam.sdk.shell.even;

/** Subclassed by the app; its methods annotated with {@link Subscribe} receive the SDK's events. */
public abstract class SDKEventReceiver {
}
