/*
 * Holds one shared StickerFrameFactory, built the first time INSTANCE is read.
 */
package zenlabex.vilo.im.sticker;

class StickerFrameFactoryHolder {

    static final StickerFrameFactory INSTANCE = new StickerFrameFactory();

}
