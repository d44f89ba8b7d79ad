package re.vilo.framework.utils;

/**
 * The file helpers under the name the app directories and the video models use; everything comes from
 * {@link FileUtil}, {@link FileUtils} and {@link FileUtils2}.
 */
public class FileHelper extends FileUtil
{
}
