/*
 * Per-page values for the start guide, indexed by pager position: title strings, start offsets
 * into the guide video, and segment lengths.
 */
package zenlabex.vilo.im.ui.setting;

import cartooncam.vilo.im.R;

public interface StartGuideConfig {

    int[] titles = new int[]{
            R.string.start_guide_0,
            R.string.start_guide_1,
            R.string.start_guide_2,
            R.string.start_guide_3
    };

    //视频中的开始时间
    int[] pageStartTimes = new int[]{
            0,
            2830,
            6750,
            10350
    };
    /**
     * Each start time is the previous start plus its duration, for example 2830 + 3920 = 6750 for
     * page 2.
     */
    int[] pageDurations = new int[]{
            2830,
            3920,
            3600,
            3880,
    };
}
