/*
 * Receives the id of a filter from FilterPresenter.
 */
package zenlabex.vilo.im.logic.edit;

public interface OnFilterChangedListener {
    void onFilterChanged(int id);
}
