package com.vallaria.common.audio;

/**
 * Builds the 44-byte RIFF/WAVE header of the PCM files the app writes: signed 16 bit
 * little-endian, 44100 Hz, 2 channels, so one second is 176400 bytes.
 */
public class WavHeader {
    public static final int HEADER_SIZE = 44;
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 2;
    public static final int BITS_PER_SAMPLE = 16;
    public static final int BYTES_PER_SECOND = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;

    private static final WavHeader instance = new WavHeader();

    public static WavHeader getInstance() {
        return instance;
    }

    protected WavHeader() {
    }

    /**
     * @param durationSeconds length of the PCM data that follows, in seconds
     * @param dataBytes       exact size of the PCM data in bytes when known; 0 or less takes the
     *                        size from durationSeconds (whole sample frames)
     */
    public byte[] createHeader(double durationSeconds, int dataBytes) {
        long dataSize = dataBytes > 0 ? dataBytes
                : Math.round(Math.max(0, durationSeconds) * SAMPLE_RATE) * CHANNELS * BITS_PER_SAMPLE / 8;
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] header = new byte[HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, dataSize + 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);                 // size of the fmt chunk
        putShort(header, 20, 1);                // PCM
        putShort(header, 22, CHANNELS);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, BYTES_PER_SECOND);
        putShort(header, 32, blockAlign);
        putShort(header, 34, BITS_PER_SAMPLE);
        putAscii(header, 36, "data");
        putInt(header, 40, dataSize);
        return header;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, long value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}
