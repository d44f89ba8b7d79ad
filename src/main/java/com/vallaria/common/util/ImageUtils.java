package com.vallaria.common.util;

/**
 * Same helpers as {@link com.vallaria.common.image.ImageUtils}, under the name this package's
 * callers import.
 */
public class ImageUtils extends com.vallaria.common.image.ImageUtils {
}
