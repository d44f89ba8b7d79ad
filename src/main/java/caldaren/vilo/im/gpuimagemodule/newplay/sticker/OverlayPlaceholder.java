package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

class OverlayPlaceholder {
}
