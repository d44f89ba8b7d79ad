package com.vallaria.common.audio;

/**
 * Converts between 16-bit PCM samples and their two little-endian bytes.
 */
public class SampleConverter {
    private static final SampleConverter instance = new SampleConverter();

    public static SampleConverter getInstance() {
        return instance;
    }

    private SampleConverter() {
    }

    /**
     * bytes[0] is the low byte and bytes[1] the high byte.
     */
    public short bytesToSample(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | (bytes[1] << 8));
    }

    public byte[] sampleToBytes(short sample) {
        return new byte[]{(byte) sample, (byte) (sample >> 8)};
    }
}
