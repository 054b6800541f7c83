// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
