package re.vilo.framework.utils;

/**
 * The bitmap decoders of {@link BitmapUtil} under the name the dialogs use.
 */
public class BitmapLoader extends BitmapUtil
{
}
