/*
 * RecyclerView adapter for the word-card strip. Each row takes its selection state from the tab
 * view's wordCards list and its font item from the shared TieDataStore pool, looked up by sticker
 * id. Every bind gives the cell a new FontItemClickListener, which calls back into selectItem.
 * selectItem leaves at most one card marked selected and records it in the tab view's
 * selectedIndex.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class WordCardAdapter extends RecyclerView.Adapter {

    final EditWordCardTabView tabView;

    WordCardAdapter(EditWordCardTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made.
        bindItem((WordCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WordCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(tabView.getContext()).inflate(R.layout.grid_word_card_item, parent, false);
        return new WordCardViewHolder(this, view);
    }

    public void bindItem(WordCardViewHolder holder, int position) {
        WordCardSelectItem wordCardSelectItem = tabView.wordCards.get(position);
        TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(tabView.wordCards.get(position).getStickerId());
        holder.fontItemView.setItem(item);
        holder.fontItemView.setPosition(position, wordCardSelectItem.isSelect());
        // A new listener is made on each bind so it captures the item for the current position,
        // since holders are recycled across positions.
        holder.fontItemView.setListener(new FontItemClickListener(this, item));
        holder.fontItemView.refresh();
    }

    @Override
    public int getItemCount() {
        return tabView.wordCards.size();
    }

    public void selectItem(int position) {
        // Selecting the card that is already selected does nothing, so no rows are rebound.
        if (tabView.selectedIndex == position) {
            return;
        }
        int length = tabView.wordCards.size();
        for (int i = 0; i < length; i++) {
            if (i == position) {
                tabView.wordCards.get(i).setSelect(true);
            } else {
                tabView.wordCards.get(i).setSelect(false);
            }
        }
        // Example: with selectedIndex 2 and position 5, only card 5 is marked, rows 2 and 5 are
        // rebound, and selectedIndex becomes 5. A negative position clears every card and rebinds
        // only the old row.
        if (tabView.selectedIndex >= 0) {
            notifyItemChanged(tabView.selectedIndex);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
        tabView.selectedIndex = position;
    }
}
