/*
 * Stores the card's contentImage measured width as minWidth; before any measure pass that width is
 * 0.
 */
package caldaren.vilo.im.editmodule.sticker;

class MeasureWidthTask implements Runnable {

    ScenarioWordCardSticker scenarioWordCardSticker;

    @Override
    public void run() {
        scenarioWordCardSticker.minWidth = scenarioWordCardSticker.contentImage.getMeasuredWidth();
    }
}
