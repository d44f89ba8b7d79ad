/*
 * Holds one list item: a root layout sized to a fixed fraction of screen width, and a
 * CarouselAnimationView whose height matches that width. The constructor fetches the views, links
 * the carousel to the top navigation fragment, then rewrites both layout params. The adapter later
 * feeds frames to carouselView and starts it.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.view.CarouselAnimationView;
import zenlabex.vilo.im.android.FragmentRouter;
import re.vilo.framework.utils.DensityUtils;

public class ZenlabexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ZenlabexRecyclerAdapter adapter;
    RelativeLayout rootLayout;
    CarouselAnimationView carouselView;

    public ZenlabexViewHolder(ZenlabexRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        carouselView = (CarouselAnimationView) itemView.findViewById(R.id.iv_take_zenlabex);
        // Binds the carousel to whichever fragment is on top of navigation when the holder is
        // created, not when it is bound.
        carouselView.setFragment(FragmentRouter.getInstance().getNavigator().getTopNavigationFragment());

        // Item width: (screen width - 8dp) * 2 / 17, cover is square
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        // Example: a 1080 px screen at density 3 makes 8dp 24 px, so width = (1080 - 24) * 2 / 17
        // = 2112 / 17 = 124 px after integer division.
        layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(8f)) * 2 / 17;
        rootLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams carouselParams = (RelativeLayout.LayoutParams) carouselView.getLayoutParams();
        carouselParams.height = layoutParams.width;
        carouselView.setLayoutParams(carouselParams);
    }

    @Override
    public void onClick(View v) {

    }
}
