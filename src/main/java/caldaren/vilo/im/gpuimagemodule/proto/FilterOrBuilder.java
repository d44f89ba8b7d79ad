/*
 * Empty interface extending protobuf's MessageOrBuilder; declares no accessors of its own.
 */
package caldaren.vilo.im.gpuimagemodule.proto;

public interface FilterOrBuilder
        extends com.google.protobuf.MessageOrBuilder {
}
