/*
 * Callback that FilterViewHolder invokes with the tapped item's adapter position.
 */
package zenlabex.vilo.im.ui.takephotos.adapter;

public interface OnFilterClickListener {

    void onItemClick(int position);
}
