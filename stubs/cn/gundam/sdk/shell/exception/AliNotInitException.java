// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
