/*
 * Empty marker type for extra dialog options, which DialogHelper passes to DialogCallback
 * untouched.
 */
package caldaren.vilo.im.thirdpartymodule.config;

public interface DialogParams {
}
