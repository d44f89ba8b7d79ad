package com.vallaria.common.audio;

/**
 * Same as {@link com.vallaria.common.io.FileManager}, under the name this package's callers
 * import; getInstance() is inherited.
 */
public class FileManager extends com.vallaria.common.io.FileManager {
    private FileManager() {
    }
}
