/*
 * Caches each row's text view so recycled rows skip findViewById.
 */
package zenlabex.vilo.im.ui.location.adapter;

import android.widget.TextView;

public class ViewHolder {
    public TextView poiText;
}
