package re.vilo.framework.utils;

/**
 * Parts of file paths.
 */
public class PathUtils
{
    /**
     * The extension of the path's file name without the dot ("mp3" for "/a/b.mp3"), "" when it has
     * none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
