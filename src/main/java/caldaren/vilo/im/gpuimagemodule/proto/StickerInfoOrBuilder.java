/*
 * Marker interface for sticker-info messages and builders, adding no methods.
 */
package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StickerInfoOrBuilder
  extends MessageOrBuilder
{}
