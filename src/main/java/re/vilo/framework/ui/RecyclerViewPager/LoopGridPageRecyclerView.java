/*
 * The looping form of the paged grid. Adapters are wrapped in LoopAdapter. After each setAdapter
 * or swapAdapter the list jumps near the middle of LOOP_ITEM_COUNT, aligned to a whole number of
 * cycles, so it can scroll far in either direction. The public scroll methods take a data position
 * and convert it to the nearest equal loop position around the current item.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import re.vilo.framework.log.Logger2;

public class LoopGridPageRecyclerView extends GridPageRecyclerView {

    /**
     * Public, static and not final; LoopAdapter reports this value as its item count.
     */
    public static int LOOP_ITEM_COUNT = 5000;

    public LoopGridPageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopGridPageRecyclerView(Context context, AttributeSet attrs, int attr) {
        super(context, attrs, attr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // super.scrollToPosition skips transformPosition, because the center position is already a
        // loop position.
        super.scrollToPosition(getCenterPosition());
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        super.scrollToPosition(getCenterPosition());
    }

    @Override
    @NonNull
    protected PageAdapterWrapper wrapAdapter(Adapter adapter) {
        return adapter instanceof LoopAdapter ? (LoopAdapter) adapter
          : new LoopAdapter(this, adapter);
    }


    @Override
    public void smoothScrollToPosition(int position) {
        int _position = transformPosition(position);
        Logger2.error(mLogTag, "position: " + position + " transformedPosition:" + _position);
        super.smoothScrollToPosition(_position);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(transformPosition(position));
    }

    private int getActualItemCount() {
        return ((LoopAdapter) getWrapperAdapter()).getActualItemCount();
    }

    // 在当前位置附近的三个循环周期中选择距离最近的目标位置
    private int transformPosition(int position) {
        int _innerCount = getActualItemCount();
        if (_innerCount == 0) {
            return position;
        }
        // Example: count 18, current 2525, target 16. The offset is 5, so the candidates are 2536,
        // 2518 and 2554, and the closest, 2518, is chosen. On ties target1 wins over the other
        // two, and target2 wins over target3.
        int _center = getCurrentPosition() % _innerCount;
        int _target1 = getCurrentPosition() - _center + position % _innerCount;
        int _target2 = getCurrentPosition() - _center - _innerCount + position % _innerCount;
        int _target3 = getCurrentPosition() - _center + _innerCount + position % _innerCount;
        Logger2.error(mLogTag, _target1 + "/" + _target2 + "/" + _target3 + "/" + getCurrentPosition());
        if (Math.abs(_target1 - getCurrentPosition()) > Math.abs(_target2 - getCurrentPosition())) {
            if (Math.abs(_target2 - getCurrentPosition()) > Math.abs(_target3 - getCurrentPosition())) {
                return _target3;
            }
            return _target2;
        } else {
            if (Math.abs(_target1 - getCurrentPosition()) > Math.abs(_target3 - getCurrentPosition())) {
                return _target3;
            }
            return _target1;
        }
    }

    private int getCenterPosition() {
        // Example: 5000 / 2 = 2500. With a count of 18, 2500 % 18 = 16, so the start is 2484,
        // where folded position 0 begins. With a count of 0 it stays 2500.
        int _position = LOOP_ITEM_COUNT / 2;
        int _innerCount = getActualItemCount();
        if (_innerCount > 0 && _position % _innerCount != 0) {
            _position  -= (_position % _innerCount);
        }
        return _position;
    }

}
