package com.vallaria.common.util;

/**
 * Same as {@link com.vallaria.common.io.FileManager}, under the name this package's callers
 * import; getInstance() is inherited.
 */
public class FileAccessManager extends com.vallaria.common.io.FileManager {
    private FileAccessManager() {
    }
}
