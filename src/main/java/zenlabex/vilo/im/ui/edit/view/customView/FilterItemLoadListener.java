package zenlabex.vilo.im.ui.edit.view.customView;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

/**
 * Shows the placeholder until a bitmap is delivered.
 */
class FilterItemLoadListener implements com.nostra13.universalimageloader.yoyo.core.listener.a {
    final FilterItemView filterItemView;

    FilterItemLoadListener(FilterItemView filterItemView) {
        this.filterItemView = filterItemView;
    }

    @Override // com.nostra13.universalimageloader.yoyo.core.listener.a
    public void a(String str, View view) {
        this.filterItemView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override // com.nostra13.universalimageloader.yoyo.core.listener.a
    public void a(String str, View view, FailReason failReason) {
        // When the load fails, the placeholder stays visible.
        this.filterItemView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override // com.nostra13.universalimageloader.yoyo.core.listener.a
    public void a(String str, View view, Bitmap bitmap) {
        // The Bitmap overload is the only one that hides the placeholder.
        this.filterItemView.loadingView.setVisibility(View.GONE);
    }

    @Override // com.nostra13.universalimageloader.yoyo.core.listener.a
    public void b(String str, View view) {
    }
}
