/*
 * Plain holder for an inflated cover's root view, its decor container and its title text view.
 */
package caldaren.vilo.im.util;

import android.view.View;
import android.widget.TextView;

public class StickerViewHolder {

    public View root;
    public View container;
    public TextView title;

    public StickerViewHolder(View root, View container, TextView title) {
        this.root = root;
        this.container = container;
        this.title = title;
    }
}
