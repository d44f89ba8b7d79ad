/*
 * Singleton wrapper around the "yoyo" native library. It exposes native entry points for decoding
 * files and byte arrays, a local proxy cache, checksums, location fields and the YLS connection.
 * The static block loads the library before the single instance is built, and the constructor runs
 * ProtobufJni.init() once. The four proxy-CDN wrappers only reach native code while the static
 * enableProxyCdn flag is set. The onYLS*Event methods log each event and pass it to the one
 * listener set through setYlsListener.
 */
package com.vallaria.yoyosang.common.jni;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import re.vilo.framework.log.Logger2;

public class KernelJni {

    private final String TAG = KernelJni.class.getSimpleName();

    /**
     * Created eagerly in the static block below, so getInstance() never returns null once the
     * class is initialized.
     */
    private static KernelJni sKernalJniInstance;

    /**
     * Read on every call to the four proxy-CDN wrappers, so changing it takes effect on the next
     * call without reinitialization.
     */
    public static boolean enableProxyCdn = true;

    static {
        // The library must be loaded before the instance is created, because the constructor and
        // every native method here depend on it.
        System.loadLibrary("yoyo");
        sKernalJniInstance = new KernelJni();
    }

    private KernelJni() {
        ProtobufJni.init();
    }

    public static KernelJni getInstance() {
        return sKernalJniInstance;
    }

    /**
     * Passes the Context through the singleton to configureJniEnvironment, which takes it as a
     * plain Object.
     */
    public static void setConfigureJniEnvironment(Context context) {
        sKernalJniInstance.configureJniEnvironment(context);
    }

    @Deprecated
    public int loadFaceTrackInfo(String[] url, String[] fileSize, String faceModelPath) {
        // pairs of url and video duration, followed by faceModelPath
        String[] param = new String[url.length * 2 + 1];
        // Interleaves each URL with its duration, for example urls {a, b} give param {a, durA, b,
        // durB, faceModelPath} of length 5.
        for (int i = 0; i < url.length; i++) {
            param[i * 2] = url[i];
            param[i * 2 + 1] = String.valueOf(getVideoFileDuration(url[i]));
        }
        param[param.length - 1] = faceModelPath;
        return recognitionFace(param);
    }

    /**
     * Returns the duration that MediaPlayer reports after a blocking prepare(), or 0 when any of
     * the four caught exceptions is thrown.
     */
    private int getVideoFileDuration(String videofile) {
        int duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videofile);
            player.prepare();
            duration = player.getDuration();
            player.stop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the player's resources are freed on both the success and the
            // failure path.
            player.release();
        }
        return duration;
    }

    @Deprecated
    public int detectFaceInfo(byte[] filePath, int videoWidth, int videoHeight,
                              int videoRotation, int nPartitions, int partitionIndex,
                              double filterRate, double trailerRate, boolean faceBeauty,
                              int beautyFilterStart, int beautyFilterEnd, int beautyValue) {

        // Packs all numeric settings into one double array for the native call; slots 0 to 10 are
        // filled and slot 11 stays 0.0.
        double[] paramArray = new double[12];

        paramArray[0] = (double) videoWidth;
        paramArray[1] = (double) videoHeight;
        paramArray[2] = (double) videoRotation;
        paramArray[3] = (double) nPartitions;
        paramArray[4] = (double) partitionIndex;
        paramArray[5] = filterRate;
        paramArray[6] = trailerRate;
        // The boolean is passed as 1.0 for true and 0.0 for false, because the array holds only
        // doubles.
        paramArray[7] = faceBeauty ? 1.0 : 0.0;
        paramArray[8] = (double) beautyFilterStart;
        paramArray[9] = (double) beautyFilterEnd;
        paramArray[10] = (double) beautyValue;

        return detectFace(filePath, paramArray);
    }

    @Deprecated
    public native int getFaceTrackInfo(int[] faceData, int faceCount, double[] videoParams, int[] videoPosition);

    @Deprecated
    private native int detectFace(byte[] filePath, double[] paramArray);

    @Deprecated
    public native int flushSaveFile();

    @Deprecated
    public native int setSaveFileName(String tracePath);

    @Deprecated
    private native int recognitionFace(String[] param);

    public native byte[] decodeFile(String url, String key);

    public native void decodeBytesInPlace(byte[] data, String key);

    public native byte[] decodeBytes(byte[] data, String key);

    public native int listenUnInstall(String installURL, String referer);

    public native int proxyStart(int port);

    public native int proxyPreloadUrl(String url, int bufferSize);

    public native int proxyPrepareCache(String url, int bufferSize);

    public native int proxyPurgeCache();

    public native int proxyPurgeFile(String url);

    public native int proxyCloseUrl(String url, boolean purge);

    public native void proxyCloseUrls();

    public native byte[] proxyLocalURL(String url, int index, int size);

    public native byte[] proxyLoadUrlList(String[] urls, int index, int size);

    public native int computeCheckSum(int checkSum, long validSize, int speedMbps,
                                      int videoLength, byte[] bufferData);

    public native void setLocation(double lat, double lon);

    public native void setProvince(String provinceName);

    public native void setCity(String cityName);

    public native void setStreet(String streetName);

    public native void setActivity(int activity);

    /* YLS calls */

    public native void setupRC4ForYLS(byte[] writeKey, int writeKeySize, int flags);

    public native void connectYLS(String serverTag);

    public native boolean isYLSConnected();

    public native boolean isYLSConnecting();

    public native void closeYLS();

    public native void startYLSHeartbeatTimer();

    public native void sendToYLS(byte[] payload, char command);

    public native int nextMsgID();

    public native long updateLogicTimeStamp(long serverTimeStamp);

    public native long logicTimeStamp();

    public native int serverTime();

    public native void configureJniEnvironment(Object obj);

    /* Native proxyCdn calls */

    private native String proxyCdnSwitchURL(String originalURL);

    private native String proxyCdnResolveURL(String originalURL, boolean validURL);

    private native void proxyCdnUpdateDownloadStatus(String originalURL, boolean valid);

    private native void proxyCdnSetProxyList(String[] proxies);

    /* API for proxyCDN calls */

    /**
     * Switch the URL through the proxy CDN, or return the original URL when it is disabled.
     */
    public String getProxyCdnSwitchURL(String originalURL) {
        // When disabled, the input comes back unchanged and no native call is made.
        if (enableProxyCdn)
            return proxyCdnSwitchURL(originalURL);

        return originalURL;
    }

    /**
     * Resolve the URL through the proxy CDN, or return the original URL when it is disabled.
     */
    public String getProxyCdnResolveURL(String originalURL, boolean validURL) {
        if (enableProxyCdn)
            return proxyCdnResolveURL(originalURL, validURL);

        return originalURL;
    }

    /**
     * Report the download status of the URL to the proxy CDN when it is enabled.
     */
    public void setProxyCdnUpdateDownloadStatus(String originalURL, boolean valid) {
        // When disabled, the status report is dropped and nothing is sent to native code.
        if (enableProxyCdn)
            proxyCdnUpdateDownloadStatus(originalURL, valid);
    }

    /**
     * Set the proxy list of the proxy CDN when it is enabled.
     */
    public void setProxyCdnProxyList(String[] proxies) {
        if (enableProxyCdn)
            proxyCdnSetProxyList(proxies);
    }

    /* YLS Relative Methods */

    // listener for YLS events
    private YlsListener mYlsListener = null;

    /**
     * Holds a single listener; a new call replaces the previous one and null turns forwarding off.
     */
    public void setYlsListener(YlsListener ylsListener) {
        this.mYlsListener = ylsListener;
    }

    public void onYLSConnectEvent(int ip, int port) {
        // The address is packed with its most significant byte first; the unsigned shift keeps the
        // first octet positive, so 0xC0A80001 logs as 192.168.0.1.
        Logger2.info(TAG, "onYLSConnectEvent: ip=" + (ip >>> 24) + "." + ((ip >>> 16) & 0xFF)
            + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF) + ", port=" + port);

        // Without a listener, the event is only logged (connect and read) or ignored (close).
        if (mYlsListener != null) {
            mYlsListener.onConnect(ip, port);
        }
    }

    public void onYLSCloseEvent(int ip, int port) {
        if (mYlsListener != null) {
            mYlsListener.onClose(ip, port);
        }
    }

    public void onYLSReadEvent(byte[] payload) {
        Logger2.verbose(TAG, "onYLSReadEvent: length=" + payload.length +
            "threadID:" + Thread.currentThread().getId());

        if (mYlsListener != null) {
            mYlsListener.onRead(payload);
        }
    }
}
