// Stand-in for the NGA ad SDK, which cannot be had here; written from the calls of UnityPlayerActivity and WelcomeActivity.
package cn.alletia.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
