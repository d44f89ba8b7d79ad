/*
 * Orders sticker groups by group_seq, highest first, breaking ties by lower group_id first.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.Comparator;

class GroupComparator implements Comparator<TietieGroup> {
    final StickerTabPresenter presenter;

    GroupComparator(StickerTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(TietieGroup group1, TietieGroup group2) {
        // Example: seq 5 against seq 3 gives 3 - 5 = -2, so the seq 5 group comes first; equal
        // seqs compare ids instead.
        if (group2.getGroup_seq() == group1.getGroup_seq()) {
            return group1.getGroup_id() - group2.getGroup_id();
        } else {
            return group2.getGroup_seq() - group1.getGroup_seq();
        }
    }
}
