/*
 * Feeds the entrance ViewPager an effectively endless run of pages. Each page inflates one cover
 * image, and the pages cycle through the view's entranceImages. Pages are added to and removed
 * from the container as the pager asks.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

class EntranceImagePagerAdapter extends PagerAdapter {

    final NewPlayEntranceView entranceView;

    EntranceImagePagerAdapter(NewPlayEntranceView entranceView) {
        this.entranceView = entranceView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE pages lets the pager keep advancing, and the images repeat
        // by position.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(entranceView.getContext(), R.layout.newplay_entrance_recycler_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_filter_cover);
        // Wraps the position, so with 3 images position 7 shows index 1. entranceImages must be
        // non-empty for the modulo.
        imageView.setImageResource(entranceView.entranceImages[position % entranceView.entranceImages.length]);

        container.addView(view);
        return view;
    }
}
