/*
 * Orders word cards by seq from highest to lowest, breaking ties by ascending stickerId.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import java.util.Comparator;

class WordCardComparator implements Comparator {

    final EditWordCardTabView tabView;

    WordCardComparator(EditWordCardTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSelectItems((WordCardSelectItem) o1, (WordCardSelectItem) o2);
    }

    public int compareSelectItems(WordCardSelectItem left, WordCardSelectItem right) {
        // For example, seq 5 sorts before seq 3. Two cards with seq 4 and sticker ids 7 and 9 put
        // 7 first.
        return right.seq == left.seq ? left.stickerId - right.stickerId : right.seq - left.seq;
    }
}
