package zenlabex.vilo.im.ui.localmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one song row, kept as the row's tag.
 */
class MusicItemHolder {
    TextView nameText;
    ImageView selectIcon;
}
