package com.vallaria.common.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import re.vilo.framework.log.Logger2;

/**
 * Opens the media work files (YUV, WAV, frame files) for random access. Missing parent folders
 * are created. With keepContent the file is opened as it is, to be read or updated in place;
 * without it the file starts empty.
 */
public class FileManager {
    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    protected FileManager() {
    }

    public RandomAccessFile openFile(String path, boolean keepContent) throws IOException {
        File file = new File(path);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create folder " + dir);
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        if (!keepContent) {
            randomAccessFile.setLength(0);
        }
        return randomAccessFile;
    }

    /**
     * Like openFile, but reports failure by returning null (logged) instead of throwing.
     */
    public RandomAccessFile openRandomAccessFile(String path, boolean keepContent) {
        try {
            return openFile(path, keepContent);
        } catch (IOException e) {
            Logger2.logException("FileManager", e);
            return null;
        }
    }
}
