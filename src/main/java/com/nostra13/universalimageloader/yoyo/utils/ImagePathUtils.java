package com.nostra13.universalimageloader.yoyo.utils;

import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;

/**
 * Path tests of the loader. Packaged resources are the app's assets, given as
 * assets:// URIs or as "assets_resources/..." paths, and zip archives; they can only be read as
 * streams (ReImageLoader.openStream), not opened as plain files.
 */
public final class ImagePathUtils {
    private static final String ASSETS_DIR = "assets_resources";

    private ImagePathUtils() {
    }

    /**
     * True for a packaged resource: an asset or a zip archive. Such streams are kept in the
     * native buffer cache, and callers that need a real file copy them out first.
     */
    public static boolean isPackagedResource(String path) {
        if (path == null) {
            return false;
        }
        return ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.ASSETS
                || path.startsWith(ASSETS_DIR) || isZipArchive(path);
    }

    /**
     * The plain path of a URI: the scheme prefix of an assets:// or file:// URI is removed, a
     * plain path is returned as it is, null or empty gives "".
     */
    public static String toPlainPath(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(path);
        if (scheme == ImageDownloader.Scheme.ASSETS || scheme == ImageDownloader.Scheme.FILE) {
            return scheme.crop(path);
        }
        return path;
    }

    /**
     * True when the path (query and fragment ignored) names a zip archive, whose first entry
     * holds the image.
     */
    public static boolean isZipArchive(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase(java.util.Locale.US).endsWith(".zip");
    }
}
