package com.vallaria.jni.mp3decoders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MPG123Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * tone440.mp3 (2.3 KB, made with lame): 0.5 s of a 440 Hz sine, mono, 22050 Hz, 32 kbit/s.
     * The decoder must turn it into 44.1 kHz stereo s16 at the same pitch.
     */
    @Test
    public void decodesMonoMp3To44kStereoPcm() throws Exception {
        File mp3 = tmp.newFile("tone440.mp3");
        try (InputStream in = getClass().getResourceAsStream("tone440.mp3");
             FileOutputStream out = new FileOutputStream(mp3)) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        }

        MPG123 decoder = new MPG123(mp3.getPath());
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = decoder.read(buffer)) > 0) {
            pcm.write(buffer, 0, n);
        }
        decoder.close();
        assertEquals(0, n);

        byte[] data = pcm.toByteArray();
        // 176400 bytes per second of output, for the length the stream declares
        assertEquals(decoder.getDuration() * 176400, data.length, 4 * 1152);
        assertTrue(decoder.getDuration() > 0.45 && decoder.getDuration() < 0.65);

        // both channels carry the mono signal; zero crossings in the middle give the pitch
        int from = (int) (0.15 * 44100);
        int to = (int) (0.45 * 44100);
        int crossings = 0;
        short previous = 0;
        for (int i = from; i < to; i++) {
            short left = (short) ((data[4 * i] & 0xff) | (data[4 * i + 1] << 8));
            short right = (short) ((data[4 * i + 2] & 0xff) | (data[4 * i + 3] << 8));
            assertEquals(left, right);
            if (previous < 0 && left >= 0) {
                crossings++;
            }
            previous = left;
        }
        assertEquals(440.0, crossings / ((to - from) / 44100.0), 10.0);
    }
}
