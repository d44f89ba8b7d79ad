package caldaren.vilo.im.editmodule.sticker;

/**
 * Told by CustomSvgView each time it has drawn its svg, so the owner can show what goes with it.
 */
interface SvgCallback {
    void onShow();
}
