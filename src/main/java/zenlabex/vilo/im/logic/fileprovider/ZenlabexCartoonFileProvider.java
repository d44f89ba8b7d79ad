/*
 * Subclass of the support library FileProvider that declares no members of its own.
 */
package zenlabex.vilo.im.logic.fileprovider;

import android.support.v4.content.FileProvider;

public class ZenlabexCartoonFileProvider extends FileProvider {
}
