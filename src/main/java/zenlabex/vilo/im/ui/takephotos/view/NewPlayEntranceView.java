/*
 * Shows a pager of entrance images, a tappable entrance icon and guide images, inflating
 * R.layout.newplay_entrance_view into itself. The constructor inflates first, so initViews can
 * find the children. It also sets the 36dp entrance size before initViews builds the
 * EntranceImagePagerAdapter and the click listener, both of which receive this view. initViews
 * then builds a frame animation on the first guide image, and dismissGuide stops it.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.FrameAnimator;
import zenlabex.vilo.im.sticker.StickerFrameFactory;
import re.vilo.framework.utils.DensityUtils;

public class NewPlayEntranceView extends RelativeLayout {

    ViewPager entrancePager;
    EntranceActionListener guideManager;
    EntranceImagePagerAdapter entranceAdapter;
    ImageView guideOneImage;
    ImageView guideTwoImage;
    ImageView guideTipImage;
    /**
     * Created during field initialization, so it already holds this view when the constructor body
     * runs.
     */
    AutoScrollHandler entranceHelper = new AutoScrollHandler(this);
    int currentPage = 0;
    private boolean autoScrollEnabled = true;

    private ImageView entranceImage;

    private FrameAnimator frameAnimator;

    Integer[] entranceImages = new Integer[]{
            R.drawable.entrance_1,
            R.drawable.entrance_2,
            R.drawable.entrance_3,
            R.drawable.entrance_4,
    };

    int entranceWidth;
    int entranceHeight;

    public NewPlayEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.newplay_entrance_view, this);
        entranceWidth = DensityUtils.dp2px(36);
        entranceHeight = DensityUtils.dp2px(36);
        initViews();
    }

    final void dismissGuide() {
        // frameAnimator is null if the factory produced none, and then there is nothing to stop.
        if (frameAnimator != null) {
            frameAnimator.stop();
        }
    }

    /**
     * Inititlale the views
     */
    private void initViews() {
        entrancePager = (ViewPager) findViewById(R.id.newplay_entrance_view);
        entranceImage = (ImageView) findViewById(R.id.iv_newplay_entrance);
        guideOneImage = (ImageView) findViewById(R.id.iv_entrance_guide_one);
        guideTwoImage = (ImageView) findViewById(R.id.iv_entrance_guide_two);
        guideTipImage = (ImageView) findViewById(R.id.iv_entrance_guide_tip);

        entranceAdapter = new EntranceImagePagerAdapter(this);

        entrancePager.setAdapter(entranceAdapter);

        entranceImage.setOnClickListener(new NewPlayEntranceClickListener(this));

        // The animator is built here but not started anywhere in this class.
        frameAnimator = StickerFrameFactory.getInstance().createMoxingAnimation(guideOneImage);
    }

}
