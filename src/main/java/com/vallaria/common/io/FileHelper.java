package com.vallaria.common.io;

/**
 * Same as {@link com.vallaria.common.io.FileManager}, under the name this package's callers
 * import; getInstance() is inherited.
 */
public class FileHelper extends com.vallaria.common.io.FileManager {
    private FileHelper() {
    }
}
