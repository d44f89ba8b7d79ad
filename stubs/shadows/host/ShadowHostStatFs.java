/*
 * Stand-in for the device's file-system statistics (android.os.StatFs, whose statvfs call Robolectric
 * answers with 0 blocks). A Robolectric shadow: it reports the host file system that holds the path
 * (java.io.File total, free and usable space; a path not on the host is measured at its nearest
 * existing parent), so StatFs's own getters give the real block counts and free bytes.
 */
package host;

import android.os.StatFs;
import android.system.StructStatVfs;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StatFs.class)
public class ShadowHostStatFs {
    private static final long BLOCK_SIZE = 4096;

    @Implementation
    protected static StructStatVfs doStat(String path) {
        File file = new File(path).getAbsoluteFile();
        while (!file.exists() && file.getParentFile() != null) {
            file = file.getParentFile();
        }
        long blocks = file.getTotalSpace() / BLOCK_SIZE;
        long free = file.getFreeSpace() / BLOCK_SIZE;
        long available = file.getUsableSpace() / BLOCK_SIZE;
        return new StructStatVfs(BLOCK_SIZE, BLOCK_SIZE, blocks, free, available, 0, 0, 0, 0, 0, 255);
    }
}
