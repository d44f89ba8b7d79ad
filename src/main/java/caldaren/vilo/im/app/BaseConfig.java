package caldaren.vilo.im.app;

/**
 * Build settings the modules share.
 */
public class BaseConfig {
    /** The application package, as the manifest names it. */
    public static String packageName = "cartooncam.vilo.im";
}
