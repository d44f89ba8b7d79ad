package caldaren.vilo.im.util;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class ResourceUtil {

    /**
     * The id of the drawable with the given name in the app's package, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
