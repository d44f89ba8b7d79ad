package com.nostra13.universalimageloader.yoyo;

/**
 * 手机内存档次
 */
public enum MemroyType {
    /**
     * Chosen by ReImageLoader.detectMemoryType from total RAM; the exact thresholds are there.
     */
    LowMemory,//手机内存较低,512M及以下的低端手机
    MiddleMemory,//手机内存中等,512M~2G内存的手机
    HighMemory;//内存较高;2G内存以上的手机
}
