/*
 * Applies the group name passed to showGroupName to the item page's title view when
 * BackgroundExecutor runs it.
 */
package zenlabex.vilo.im.ui.shop;

class SetFilterTitleRunnable implements Runnable {
    final FilterItemShopFragment fragment;
    final String title;

    SetFilterTitleRunnable(FilterItemShopFragment fragment, String text) {
        this.fragment = fragment;
        this.title = text;
    }

    @Override
    public void run() {
        fragment.titleText.setText(title);
    }
}
