/*
 * Checks that MediaFileScanner.scanDir returns a long enough MP3 from a plain folder and skips
 * both a shorter one and one inside a hidden folder. The mp3 helper writes each file under a
 * temporary root, and only the long file's absolute path may come back.
 */
package caldaren.vilo.im.mediascanmodule;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaFileScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A constant-bitrate MP3 (MPEG-1 layer III, 64 kbit/s): its length gives its duration. */
    private static File mp3(File dir, String name, int bytes) throws IOException {
        // mkdirs lets each call create its folder on first use; later calls for the same folder
        // leave it as it is.
        dir.mkdirs();
        File file = new File(dir, name);
        // Only the first four bytes are set and the rest stays zero, so the file length alone
        // decides the duration.
        byte[] data = new byte[bytes];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFB;
        data[2] = (byte) 0x50;
        data[3] = (byte) 0xC4;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void findsTheLongMusicOfAFolderAndSkipsHiddenFolders() throws IOException {
        File root = tmp.getRoot();
        // At 64 kbit/s, or 8000 bytes a second, 600000 bytes give 75 s and 200000 give 25 s.
        File song = mp3(new File(root, "music"), "song.mp3", 600000);      // 75 s
        mp3(new File(root, "music"), "jingle.mp3", 200000);                // too short
        mp3(new File(root, ".nomedia"), "hidden.mp3", 600000);             // hidden folder

        // The exclusion set names a path outside the temporary root, so it removes none of these
        // files.
        List<MusicFile> found = new MediaFileScanner(RuntimeEnvironment.getApplication())
                .scanDir(root.getAbsolutePath(), new HashSet<>(Collections.singleton("/excluded")));

        assertEquals(1, found.size());
        assertEquals(song.getAbsolutePath(), found.get(0).path);
    }
}
