/*
 * Shared music scanner returned by getInstance. startScan clears earlier results, tells the
 * listener that scanning has begun and hands the work to a ScanTask on a new thread. scanStorage
 * gathers storage roots from vold.fstab plus the external storage directory, excludes the app home
 * directory and Android/data, and runs one MediaFileScanner over each root. Results are merged
 * with duplicates removed by path, and callers read a copy through getMusicFiles.
 */
package caldaren.vilo.im.mediascanmodule;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger;
import re.vilo.framework.ui.BaseApplication;

public class MusicScanner {
    private final static String TAG = MusicScanner.class.getSimpleName();
    MediaScanListener listener;
    /**
     * Set by startScan to block overlapping scans and passed to the listener as the new state.
     */
    boolean scanning=false;

    public void setListener(MediaScanListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Synchronized because the scan thread appends to it while getMusicFiles may copy it from
     * other threads.
     */
    private List<MusicFile> musicFiles = Collections.synchronizedList(
            new LinkedList<MusicFile>());

    /**
     * Paths already in musicFiles, used by addMusicFiles to drop repeats across mount points.
     */
    private Set<String> scannedPaths = new HashSet<String>();

    public static MusicScanner getInstance()
    {
        return MusicScannerHolder.instance;
    }

    public List<MusicFile> getMusicFiles(){
        // Returns a snapshot, so callers can iterate or modify it without affecting the ongoing
        // scan.
        return new ArrayList<>(musicFiles);
    }

    /**
     * Synchronized so two callers cannot both see scanning as false and start two threads. Results
     * are cleared before the listener is told the new state.
     */
    public synchronized void startScan() {
        if(!scanning){
            scanning=true;
            musicFiles.clear();
            scannedPaths.clear();
            if(null!=listener){
                listener.onScanStateChanged(scanning);
            }
            new Thread(new ScanTask(this)).start();
        }
    }

    /**
     * One MediaFileScanner is shared by every mount point, so its duration cache and no-media set
     * carry over from root to root.
     */
    final void scanStorage() {
        Set<String> mountPoints = getMountPoints();
        // 通过sdcard路径添加扫描
        mountPoints.add(Environment.getExternalStorageDirectory().getAbsolutePath());

        Set<String> excludeDirs = new HashSet<String>();
        String homePath = AppDirectory.getHomePath();
        excludeDirs.add(homePath);

        File audiocache = new File(Environment.getExternalStorageDirectory(), "Android/data/");
        if (CommonUtil.isValid(audiocache.getAbsoluteFile())) {
            excludeDirs.add(audiocache.getAbsolutePath());
        }

        Logger.verbose(TAG, "scan music include path:" + mountPoints);
        Logger.verbose(TAG, "scan music exclude path:" + excludeDirs);
        Logger.verbose(TAG, "scan music begin");

        // Each scanDir call queries MediaStore again, so every root's result repeats the
        // MediaStore matches; addMusicFiles drops them.
        MediaFileScanner scanner = new MediaFileScanner(BaseApplication.getAppContext());
        for (String mountPoint : mountPoints) {
            List<MusicFile> currentMusicFiles = scanner.scanDir(mountPoint, excludeDirs);
            addMusicFiles(currentMusicFiles);
        }
        Logger.verbose(TAG, "scan music end, mScanMusicFiles size:" + musicFiles.size());
    }

    /**
     * Keeps the first MusicFile seen for each path and ignores later ones.
     */
    private void addMusicFiles(List<MusicFile> currentMusicFiles) {
        if (CommonUtil.isValid((Object) currentMusicFiles)) {
            for (MusicFile file : currentMusicFiles) {
                if (!scannedPaths.contains(file.path)) {
                    scannedPaths.add(file.path);
                    musicFiles.add(file);
                }
            }
        }
    }

    /**
     * Reads lines starting with "dev_mount" and takes the third space-separated token as the mount
     * path. For example, "dev_mount sdcard /mnt/sdcard auto" gives "/mnt/sdcard". An unreadable
     * file yields an empty mutable set, which scanStorage then adds to.
     */
    private Set<String> getMountPoints() {
        File mFile = new File("/system/etc/vold.fstab");
        Set<String> mountPoints = new HashSet<String>();
        if (mFile.canRead()) {
            try {
                FileInputStream is = new FileInputStream(mFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("dev_mount")) {
                        String[] tokens = line.split(" ");
                        if (tokens.length > 2) {
                            mountPoints.add(tokens[2]);
                        }
                    }
                }
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mountPoints;
    }
}
