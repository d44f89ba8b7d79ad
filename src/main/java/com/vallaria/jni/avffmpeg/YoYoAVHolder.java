/*
 * Holds the shared YoYoAV, created when this class first initializes.
 */
package com.vallaria.jni.avffmpeg;

class YoYoAVHolder {
    static final YoYoAV instance = new YoYoAV();
}
