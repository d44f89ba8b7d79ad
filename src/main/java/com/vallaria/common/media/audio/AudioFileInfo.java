/*
 * The constructor runs the whole parse once and keeps only a validity flag and a length, so both
 * getters return what that single pass found. parse reads the first 12 bytes to choose between
 * walking the WAV chunks and scanning for an MPEG frame sync. Every read goes through readAt,
 * which takes absolute file offsets. A short read, an unusable header, or any IOException or
 * RuntimeException leaves the result invalid without an exception reaching the caller.
 */
package com.vallaria.common.media.audio;

import com.vallaria.common.buffer.RandomReader;
import com.vallaria.common.id3.Id3TagParser;

import java.io.IOException;

/**
 * Reads the length of an audio file from its headers without decoding it. Handles WAV (RIFF
 * fmt and data chunks) and MPEG audio (MP3): a leading ID3v2 tag is skipped, a Xing/Info or VBRI
 * header gives the frame count, otherwise the bit rate of the first frame is taken as constant.
 */
public class AudioFileInfo {
    /**
     * Limits the sync search to 64 KiB after the tag end, so a file with no MPEG frame near its
     * start fails after a bounded scan rather than being read to the end.
     */
    private static final int MAX_SYNC_SCAN = 64 * 1024;

    // [version index: 0 = MPEG1, 1 = MPEG2/2.5][layer - 1][bitrate index], kbit/s
    private static final int[][][] BITRATES = {
            {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
            {{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final RandomReader reader;
    private boolean valid;
    private float duration;

    public AudioFileInfo(RandomReader reader) {
        this.reader = reader;
        try {
            parse();
        } catch (IOException | RuntimeException e) {
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Length in seconds.
     */
    public float getDuration() {
        return duration;
    }

    private void parse() throws IOException {
        byte[] head = new byte[12];
        // A file under 12 bytes returns here with valid still false and duration 0.
        if (readAt(0, head, head.length) < head.length) {
            return;
        }
        if (ascii(head, 0, "RIFF") && ascii(head, 8, "WAVE")) {
            parseWav();
        } else {
            int start = new Id3TagParser().parseHeader(head, 0);
            parseMpeg(start);
        }
    }

    private void parseWav() throws IOException {
        long pos = 12;
        long byteRate = 0;
        byte[] chunk = new byte[8];
        byte[] fmt = new byte[16];
        // pos is an absolute offset just past the 12-byte RIFF header. A fmt chunk that comes
        // after the data chunk is never reached, so byteRate stays 0 and the file stays invalid.
        while (readAt(pos, chunk, 8) == 8) {
            long size = le32(chunk, 4);
            if (ascii(chunk, 0, "fmt ") && readAt(pos + 8, fmt, 16) == 16) {
                byteRate = le32(fmt, 8);
            } else if (ascii(chunk, 0, "data")) {
                long available = reader.length() - pos - 8;
                // A size of 0, or one running past the file end, is replaced by the bytes actually
                // left; for example 1764000 data bytes at a byteRate of 176400 give 10 s.
                long dataSize = size == 0 || size > available ? available : size;
                if (byteRate > 0) {
                    duration = (float) dataSize / byteRate;
                    valid = true;
                }
                return;
            }
            // Chunks are padded to an even length, so an odd size skips one extra byte.
            pos += 8 + size + (size & 1);
        }
    }

    private void parseMpeg(long start) throws IOException {
        byte[] window = new byte[4];
        long end = Math.min(reader.length() - 4, start + MAX_SYNC_SCAN);
        for (long pos = start; pos <= end; pos++) {
            if (readAt(pos, window, 4) < 4) {
                return;
            }
            int h = ((window[0] & 0xff) << 24) | ((window[1] & 0xff) << 16) | ((window[2] & 0xff) << 8) | (window[3] & 0xff);
            if ((h >>> 21) != 0x7FF) {
                continue;
            }
            int versionBits = (h >>> 19) & 3;   // 3 = MPEG1, 2 = MPEG2, 0 = MPEG2.5
            int layerBits = (h >>> 17) & 3;     // 3 = layer I, 2 = II, 1 = III
            int bitrateIndex = (h >>> 12) & 0xF;
            int rateIndex = (h >>> 10) & 3;
            // Reserved version, layer or rate bits, and the free and bad bitrate indices, are
            // skipped; index 0 would also give a bitrate of 0 and divide by zero below.
            if (versionBits == 1 || layerBits == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                continue;
            }
            boolean mpeg1 = versionBits == 3;
            int layer = 4 - layerBits;
            int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : (versionBits == 2 ? 1 : 2));
            // Example header FF FB 90 64: version bits 3 (MPEG1) and layer bits 1 (layer III);
            // bitrate index 9 gives 128 kbit/s, rate index 0 gives 44100 Hz, and channel mode 1 is
            // not mono.
            int bitrate = BITRATES[mpeg1 ? 0 : 1][layer - 1][bitrateIndex] * 1000;
            int samplesPerFrame = layer == 1 ? 384 : (layer == 3 && !mpeg1 ? 576 : 1152);
            boolean mono = ((h >>> 6) & 3) == 3;

            long frames = vbrFrameCount(pos, mpeg1, mono);
            if (frames > 0) {
                // For example, 1000 frames of 1152 samples at 44100 Hz give about 26.1 s.
                duration = (float) frames * samplesPerFrame / sampleRate;
            } else {
                // Without a VBR frame count, the first frame's bit rate is taken for the rest of
                // the file: 4000000 bytes from this frame on at 128000 bit/s give 250 s.
                duration = (float) ((reader.length() - pos) * 8.0 / bitrate);
            }
            valid = duration > 0;
            return;
        }
    }

    private long vbrFrameCount(long frameStart, boolean mpeg1, boolean mono) throws IOException {
        byte[] tag = new byte[12];
        // The Xing or Info tag follows the 4-byte header and the side information, whose length
        // depends on version and channel mode; bit 0 of its flags says the frame count at tag
        // offset 8 is present.
        int sideInfo = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        if (readAt(frameStart + 4 + sideInfo, tag, 12) == 12
                && (ascii(tag, 0, "Xing") || ascii(tag, 0, "Info")) && (tag[7] & 1) != 0) {
            return be32(tag, 8);
        }
        byte[] vbri = new byte[18];
        if (readAt(frameStart + 36, vbri, 18) == 18 && ascii(vbri, 0, "VBRI")) {
            return be32(vbri, 14);
        }
        return 0;
    }

    private int readAt(long absolute, byte[] bytes, int length) throws IOException {
        if (absolute < 0 || absolute >= reader.length()) {
            return 0;
        }
        return reader.readAt((int) (absolute - reader.getPosition()), bytes, 0, length);
    }

    private static boolean ascii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            if (b[offset + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le32(byte[] b, int o) {
        // Masking with 0xffL keeps each byte unsigned, so the result lies in 0..4294967295.
        return (b[o] & 0xffL) | ((b[o + 1] & 0xffL) << 8) | ((b[o + 2] & 0xffL) << 16) | ((b[o + 3] & 0xffL) << 24);
    }

    private static long be32(byte[] b, int o) {
        return ((b[o] & 0xffL) << 24) | ((b[o + 1] & 0xffL) << 16) | ((b[o + 2] & 0xffL) << 8) | (b[o + 3] & 0xffL);
    }
}
