/*
 * View holder that keeps the FontItemView found in the inflated grid_word_card_item layout.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.view.customView.FontItemView;

class WordCardViewHolder extends RecyclerView.ViewHolder {

    final WordCardAdapter adapter;
    FontItemView fontItemView;

    WordCardViewHolder(WordCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        fontItemView = (FontItemView) itemView.findViewById(R.id.font_layout);
        // init runs once, when the holder is created. setItem, setPosition and refresh run on
        // every bind in WordCardAdapter.
        fontItemView.init();
    }
}
