package caldaren.vilo.core;

/**
 * 标识resIds常量
 *
 */
public final class IntResIds {

    /**
     * Hard-coded ids of R.anim.text_fade_in and text_fade_out (pinned in public.xml); they must be
     * edited by hand if the ids they mirror change.
     */
    public final static int textFadeInAnim = 2130968594;
    public final static int textFadeOutAnim = 2130968595;

}
