/*
 * Stand-in for the missing native library "yoyo" (the natives of
 * com.vallaria.yoyosang.common.jni.KernelJni that callers reach). A Robolectric shadow: there is
 * no local caching proxy, so the proxy and CDN calls hand the URLs back unchanged. The request
 * checksum and the protocol keys live in the missing library and can't be had: computeCheckSum
 * logs that and answers 0, so requests that need a server signature will not be accepted.
 */
package nativelib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.vallaria.yoyosang.common.jni.KernelJni")
public class ShadowKernelJni {
    private static final String TAG = "ShadowKernelJni";

    /** No proxy runs: the URL asked for is the one to load. */
    @Implementation
    protected byte[] proxyLoadUrlList(String[] urls, int index, int size) {
        if (urls == null || index < 0 || index >= urls.length || urls[index] == null) {
            return new byte[0];
        }
        return urls[index].getBytes();
    }

    @Implementation
    protected String proxyCdnSwitchURL(String originalURL) {
        return originalURL;
    }

    @Implementation
    protected String proxyCdnResolveURL(String originalURL, boolean validURL) {
        return originalURL;
    }

    @Implementation
    protected int computeCheckSum(int checkSum, long validSize, int speedMbps, int videoLength, byte[] bufferData) {
        Log.w(TAG, "computeCheckSum: the checksum key is in the missing native library \"yoyo\"; answering 0");
        return 0;
    }
}
