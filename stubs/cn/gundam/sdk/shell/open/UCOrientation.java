// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
