/*
 * Writes a WAV header from WavHeader.createHeader, then hand-built PCM samples, to a temporary
 * file. It reads the file back through the Java Sound API and checks that the header declares
 * signed 16-bit little-endian stereo at 44.1 kHz with the right frame count, and that the sample
 * bytes come back unchanged.
 */
package com.vallaria.common.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavHeaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void headerForGivenSamplesParsesBack() throws Exception {
        // 0.25 s of 16-bit stereo at 44.1 kHz, as the decoders write after createHeader.
        int frames = 11025;
        // Each stereo frame is 4 bytes (two 16-bit samples), so 11025 frames need 44100 bytes.
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            // The left channel rises by 3 per frame and the right falls by 1, so a channel swap
            // would fail the comparison; the cast wraps, e.g. i = 11024 gives 33072, which becomes
            // -32464.
            short left = (short) (i * 3);
            short right = (short) -i;
            // Low byte first, then high byte, which is the little-endian order asserted below.
            pcm[4 * i] = (byte) left;
            pcm[4 * i + 1] = (byte) (left >> 8);
            pcm[4 * i + 2] = (byte) right;
            pcm[4 * i + 3] = (byte) (right >> 8);
        }
        File wav = tmp.newFile("out.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // The header must come before the samples; 0.25 s at 44100 frames per second is the
            // 11025 frames checked below.
            out.write(WavHeader.getInstance().createHeader(0.25, 0));
            out.write(pcm);
        }

        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat format = in.getFormat();
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
            assertEquals(44100f, format.getSampleRate(), 0f);
            assertEquals(2, format.getChannels());
            assertEquals(16, format.getSampleSizeInBits());
            assertEquals(false, format.isBigEndian());
            // The frame length follows from the data size the header declares: 44100 bytes / 4
            // bytes per frame = 11025.
            assertEquals(frames, in.getFrameLength());
            byte[] back = new byte[pcm.length];
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full or
            // the stream ends.
            while (read < back.length) {
                int n = in.read(back, read, back.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            assertArrayEquals(pcm, back);
        }
    }
}
