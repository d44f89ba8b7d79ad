package com.vallaria.jni.mp3decoders;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 file decoder with the calls of libmpg123 that YoYoAvUtils uses. Output is always signed
 * 16 bit little-endian PCM, 44100 Hz, 2 channels (176400 bytes per second): mono is doubled and
 * other sample rates are resampled. Decoding is done by JLayer (javazoom.jl.decoder).
 */
public class MPG123 {
    public static final int MPG123_ERR = -2;

    public static final int OUT_RATE = 44100;
    public static final int OUT_CHANNELS = 2;

    private final String path;
    private InputStream input;
    private Bitstream bitstream;
    private Decoder decoder;
    private final double duration;

    // converted PCM of the last decoded frame that did not fit into the caller's buffer
    private byte[] pending = new byte[0];
    private int pendingOffset = 0;
    private int pendingLength = 0;

    // resampler state: position in source samples and the last source sample pair
    private double resamplePos = 0;
    private short lastLeft = 0;
    private short lastRight = 0;

    public MPG123(String path) throws IOException {
        this.path = path;
        this.duration = scanDuration(path);
        open();
    }

    /**
     * Length of the stream in seconds, the sum of the frame durations.
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Fills buffer with PCM. Returns the number of bytes written, 0 at the end of the stream and
     * MPG123_ERR when a frame cannot be decoded.
     */
    public int read(byte[] buffer) {
        if (bitstream == null) {
            return MPG123_ERR;
        }
        int written = 0;
        try {
            while (written < buffer.length) {
                if (pendingLength == 0 && !decodeNextFrame()) {
                    break;
                }
                int n = Math.min(pendingLength, buffer.length - written);
                System.arraycopy(pending, pendingOffset, buffer, written, n);
                pendingOffset += n;
                pendingLength -= n;
                written += n;
            }
        } catch (DecoderException | BitstreamException e) {
            return written > 0 ? written : MPG123_ERR;
        }
        return written;
    }

    /**
     * Moves to the frame that holds the given time: the stream is decoded again from the start
     * (Layer III frames depend on the ones before) and the frames ending before it are dropped.
     * Returns the output sample offset reached, or MPG123_ERR on failure.
     */
    public long seek(float seconds) {
        try {
            closeStreams();
            open();
            double reachedMs = 0;
            double targetMs = Math.max(0, seconds) * 1000.0;
            while (reachedMs + 0.0001 < targetMs) {
                Header header = bitstream.readFrame();
                if (header == null) {
                    break;
                }
                float frameMs = header.ms_per_frame();
                if (reachedMs + frameMs > targetMs) {
                    bitstream.unreadFrame();
                    break;
                }
                decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                reachedMs += frameMs;
            }
            return Math.round(reachedMs * OUT_RATE / 1000.0);
        } catch (IOException | BitstreamException | DecoderException e) {
            return MPG123_ERR;
        }
    }

    public void close() {
        try {
            closeStreams();
        } catch (IOException e) {
            // nothing left to release
        }
    }

    private void open() throws IOException {
        input = new BufferedInputStream(new FileInputStream(path));
        bitstream = new Bitstream(input);
        decoder = new Decoder();
        pendingOffset = 0;
        pendingLength = 0;
        resamplePos = 0;
        lastLeft = 0;
        lastRight = 0;
    }

    private void closeStreams() throws IOException {
        if (bitstream != null) {
            try {
                bitstream.close();
            } catch (BitstreamException e) {
                throw new IOException(e);
            }
            bitstream = null;
        }
        if (input != null) {
            input.close();
            input = null;
        }
    }

    private boolean decodeNextFrame() throws BitstreamException, DecoderException {
        Header header = bitstream.readFrame();
        if (header == null) {
            return false;
        }
        SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
        bitstream.closeFrame();

        int channels = output.getChannelCount();
        int frames = output.getBufferLength() / channels;
        pendingOffset = 0;
        pendingLength = 0;
        if (frames == 0) {
            return true;
        }
        short[] samples = output.getBuffer();
        int rate = output.getSampleFrequency();
        if (rate == OUT_RATE) {
            ensurePending(frames * 4);
            int o = 0;
            for (int i = 0; i < frames; i++) {
                short l = samples[i * channels];
                short r = channels > 1 ? samples[i * channels + 1] : l;
                o = putSample(o, l, r);
            }
            pendingLength = o;
        } else {
            // Linear interpolation between the last sample pair and the current one, keeping the
            // phase across frames.
            double step = (double) rate / OUT_RATE;
            ensurePending((int) (frames / step + 2) * 4);
            int o = 0;
            while (resamplePos < frames) {
                int i = (int) Math.floor(resamplePos);
                double frac = resamplePos - i;
                short l0 = i == 0 ? lastLeft : samples[(i - 1) * channels];
                short r0 = i == 0 ? lastRight : samples[(i - 1) * channels + (channels > 1 ? 1 : 0)];
                short l1 = samples[i * channels];
                short r1 = samples[i * channels + (channels > 1 ? 1 : 0)];
                o = putSample(o, (short) (l0 + (l1 - l0) * frac), (short) (r0 + (r1 - r0) * frac));
                resamplePos += step;
            }
            resamplePos -= frames;
            lastLeft = samples[(frames - 1) * channels];
            lastRight = samples[(frames - 1) * channels + (channels > 1 ? 1 : 0)];
            pendingLength = o;
        }
        pendingOffset = 0;
        return true;
    }

    private void ensurePending(int size) {
        if (pending.length < size) {
            pending = new byte[size];
        }
    }

    private int putSample(int o, short left, short right) {
        pending[o++] = (byte) left;
        pending[o++] = (byte) (left >> 8);
        pending[o++] = (byte) right;
        pending[o++] = (byte) (right >> 8);
        return o;
    }

    private static double scanDuration(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        Bitstream scan = new Bitstream(in);
        double ms = 0;
        try {
            Header header;
            while ((header = scan.readFrame()) != null) {
                ms += header.ms_per_frame();
                scan.closeFrame();
            }
        } catch (BitstreamException e) {
            throw new IOException(e);
        } finally {
            try {
                scan.close();
            } catch (BitstreamException e) {
                // the file stream is closed below
            }
            in.close();
        }
        return ms / 1000.0;
    }
}
