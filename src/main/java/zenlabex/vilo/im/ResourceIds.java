package zenlabex.vilo.im;

import cartooncam.vilo.im.R;

/**
 * Styleable attribute arrays of the app's own views.
 */
public final class ResourceIds {

    /**
     * PullToRefreshView reads these by index 0-9: headerShown, footerShown, headerTransparent,
     * footerTransparent, headerMinHeight, footerMinHeight, pullDownThreshold, pullUpThreshold,
     * headerBackgroundColor, footerBackgroundColor.
     */
    public static final int[] PULL_TO_REFRESH_VIEW = R.styleable.PullToRefreshView;

    /**
     * CheckInView reads [0] designWidth and [1] designHeight.
     */
    public static final int[] checkInStyle = R.styleable.CheckInView;
}
