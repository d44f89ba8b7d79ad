/*
 * Declares a generic RecyclerView holder base whose subclasses fill their item view from one data
 * object in bind.
 */
package caldaren.vilo.core.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有viewholder基类
 *
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {


    public BaseViewHolder(View v) {
        super(v);
    }

    /**
     * 数据绑定
     */
    public abstract void bind(T t);


}
