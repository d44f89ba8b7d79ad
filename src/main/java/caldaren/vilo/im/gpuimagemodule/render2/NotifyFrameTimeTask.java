/*
 * Gives each target the pipeline's framebuffer size and texture with its paired index, then
 * renders at the given time. Unlike NotifyTask, it neither unlocks nor clears the framebuffer,
 * which must be non-null whenever any target exists.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class NotifyFrameTimeTask implements Runnable {
    final FramePipeline pipeline;
    final double time;

    NotifyFrameTimeTask(FramePipeline pipeline, double time) {
        this.pipeline = pipeline;
        this.time = time;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.pipeline.targets.size(); i++) {
            this.pipeline.targets.elementAt(i).setSize(this.pipeline.outputFramebuffer.size);
            this.pipeline.targets.elementAt(i).setTexture(this.pipeline.outputFramebuffer, this.pipeline.targetIndices.elementAt(i).intValue());
            this.pipeline.targets.elementAt(i).renderFrame(this.time, this.pipeline.targetIndices.elementAt(i).intValue());
        }
    }
}
