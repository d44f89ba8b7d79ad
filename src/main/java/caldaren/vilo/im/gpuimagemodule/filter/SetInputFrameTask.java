/*
 * Records the input size on the filter. A null size clears flipped and keeps the old outputSize; a
 * non-null size sets flipped and becomes the output size.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

class SetInputFrameTask implements Runnable {
    final BaseFilter target;
    final GpuSize frame;

    SetInputFrameTask(BaseFilter filter, GpuSize size) {
        this.target = filter;
        frame = size;
    }

    @Override
    public void run() {
        if (null == frame) {
            target.flipped = false;
        } else {
            target.flipped = true;
            target.outputSize = frame;
        }
    }
}
