package com.vallaria.common.io;

/**
 * Same as {@link com.vallaria.common.buffer.BufferUtil}, under the name this package's callers
 * import.
 */
public class BufferUtils extends com.vallaria.common.buffer.BufferUtil {
}
