/*
 * Reports the tapped row's place name to the fragment's select listener. It then closes the page
 * whether or not a listener is set.
 */
package zenlabex.vilo.im.ui.location;

import android.view.View;
import android.widget.AdapterView;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final LocationFragment fragment;

    PoiItemClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != fragment.selectListener) {
            String pointName = fragment.poiNames.get(position);
            // The NEVERLAND marker stands for entry 0, the never_show_location text, so that
            // string is reported instead.
            if (pointName.equals("NEVERLAND")) {
                fragment.selectListener.onLocationSelected(fragment.poiNames.get(0));
            } else {
                fragment.selectListener.onLocationSelected(pointName);
            }
        }
        fragment.closePage();
    }
}
