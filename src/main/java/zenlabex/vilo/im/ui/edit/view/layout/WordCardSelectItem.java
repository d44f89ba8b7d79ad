/*
 * Per-card state for the word-card list: the sticker id used to fetch the font item, the sort key
 * seq, a download flag and whether the card is selected.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

class WordCardSelectItem {

    final EditWordCardTabView tabView;

    /**
     * WordCardAdapter.selectItem sets this on every card whenever the selection changes. Binding
     * reads it to draw the cell as selected or not.
     */
    private boolean isSelect;
    int stickerId;
    /**
     * Primary sort key in WordCardComparator, with the highest value first.
     */
    int seq;
    boolean isDownload;

    WordCardSelectItem(EditWordCardTabView tabView) {
        this.tabView = tabView;
    }

    boolean isSelect() {
        return isSelect;
    }

    void setSelect(boolean select) {
        isSelect = select;
    }

    int getStickerId() {
        return stickerId;
    }

    void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    @Override
    public String toString() {
        return "WordCardSelectItem{" +
                "mStickerId=" + stickerId +
                ", isSelect=" + isSelect +
                ", seq=" + seq +
                ", isDownload=" + isDownload +
                '}';
    }
}
