package com.vallaria.common.io;

import com.vallaria.common.audio.WavHeader;

/**
 * {@link WavHeader} under the name this package's callers import; build is createHeader.
 */
public class WaveHeaderBuilder extends WavHeader {
    private static final WaveHeaderBuilder instance = new WaveHeaderBuilder();

    public static WaveHeaderBuilder getInstance() {
        return instance;
    }

    private WaveHeaderBuilder() {
    }

    public byte[] build(double durationSeconds, int dataBytes) {
        return createHeader(durationSeconds, dataBytes);
    }
}
