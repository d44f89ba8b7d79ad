/*
 * Wraps a FilterItemView in an inflated layout and adds a collect icon that shows when the bound
 * item's id is in the shared FilterCollection. The bound data can arrive before or after init:
 * bind stores the pair and forwards it only once the inner view exists, and init forwards a stored
 * pair right after inflating. updateState needs both init and a bound item, because it reads the
 * item's id and toggles collectIcon without checks.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import zenlabex.vilo.im.logic.edit.FilterCollection;
import zenlabex.vilo.im.logic.edit.FilterItem;

public class CollectFilterItemView extends RelativeLayout {

    private static final String TAG = CollectFilterItemView.class.getSimpleName();

    private TieTieItem2 item;
    private FilterItem filterItem;

    View collectIcon;
    public FilterItemView filterItemView;
    private int position;

    public CollectFilterItemView(Context context) {
        this(context, null);
    }

    public CollectFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CollectFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the pair even before init so init can forward it later. It forwards at once only when
     * the inner view already exists.
     */
    public void bind(TieTieItem2 item, FilterItem filterItem) {
        this.item = item;
        this.filterItem = filterItem;
        if (filterItemView != null) {
            filterItemView.bind(item, filterItem);
        }
    }

    public void init() {
        inflate(getContext(), R.layout.view_filter_item_collect, this);

        collectIcon = findViewById(R.id.collect_icon);
        filterItemView = (FilterItemView) findViewById(R.id.whole_layout);
        filterItemView.init();
        // Forwards only if bind already ran. The check passes when either value is non-null, so
        // one of the two may still be null here.
        if (item != null || filterItem != null) {
            filterItemView.bind(item, filterItem);
        }
    }

    /**
     * A what of 1 switches the inner view to its loaded placeholder state, and any other value
     * redraws it from the bound data. bind and init must both have run first.
     */
    public void updateState(int what) {
        if (FilterCollection.getInstance().size() > 0 && position == FilterCollection.getInstance().size() + 1) {
        }
        // The collected state is looked up by item id in the shared FilterCollection on every
        // call, so the icon follows changes to the collection at the next update.
        if (FilterCollection.getInstance().contains(item.getItem_id())) {
            collectIcon.setVisibility(VISIBLE);
        } else {
            collectIcon.setVisibility(GONE);
        }
        if (filterItemView != null) {
            if (what == 1) {
                filterItemView.showLoadedState();
            } else {
                filterItemView.refreshView();
            }
        }
    }

}
