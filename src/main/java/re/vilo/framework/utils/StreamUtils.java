package re.vilo.framework.utils;

/**
 * The stream helpers of {@link StreamUtil} under the name the edit view uses.
 */
public class StreamUtils extends StreamUtil
{
}
