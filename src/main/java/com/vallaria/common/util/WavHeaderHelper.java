package com.vallaria.common.util;

import com.vallaria.common.audio.WavHeader;

/**
 * Same as {@link WavHeader}, under the name this package's callers import.
 */
public class WavHeaderHelper extends WavHeader {
    private static final WavHeaderHelper instance = new WavHeaderHelper();

    public static WavHeaderHelper getInstance() {
        return instance;
    }

    private WavHeaderHelper() {
    }
}
