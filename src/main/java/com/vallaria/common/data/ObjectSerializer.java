package com.vallaria.common.data;

/**
 * Same as {@link com.vallaria.common.util.ObjectSerializer}, under the name this package's
 * callers import.
 */
public class ObjectSerializer extends com.vallaria.common.util.ObjectSerializer {
    private ObjectSerializer() {
    }
}
