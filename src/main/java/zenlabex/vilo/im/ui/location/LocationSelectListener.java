/*
 * Receives the place name the user picked from the location list.
 */
package zenlabex.vilo.im.ui.location;

public interface LocationSelectListener {
    void onLocationSelected(String location);
}
