package com.vallaria.yoyosang.common.jni;

/**
 * Events of the YLS connection that KernelJni receives from the native side. ip is the IPv4
 * address packed into an int, most significant byte first.
 */
public interface YlsListener {
    void onConnect(int ip, int port);

    void onClose(int ip, int port);

    void onRead(byte[] payload);
}
