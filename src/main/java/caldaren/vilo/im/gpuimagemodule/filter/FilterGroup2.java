/*
 * Runs a list of child filters in sequence, each one consuming the previous one's output
 * framebuffer and size, with the last output becoming the group's. Edits to the filter list and
 * the target list are posted to GlThreadRunner as small task objects, so they take effect between
 * frames. getFilterCount and getFilterAt read the list directly. Lifecycle calls go to the group
 * first and then to every child in list order.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

/**
 * A filter that combines multiple filters into a group.
 */
public class FilterGroup2 extends FilterChain {
    /**
     * 缓冲区
     */
    protected GpuFramebuffer framebufferCache;

    /**
     * 添加至集合尾部
     * @param filter 操作滤镜
     */
    @Override
    public void addFilter(NoOpFramebufferOutput filter) {
        GlThreadRunner.post(new FilterGroupAddTask(this, filter));
    }

    /**
     * 移除集合指定位置
     * @param index 索引
     */
    @Override
    public void removeFilterAt(int index) {
        GlThreadRunner.post(new FilterGroupRemoveAtTask(this, index));
    }

    /**
     * 移除集合元素
     * @param filter 操作滤镜
     */
    @Override
    public void removeFilter(NoOpFramebufferOutput filter) {
        GlThreadRunner.post(new FilterGroupRemoveTask(this, filter));
    }

    /**
     * 插入集合指定位置
     * @param filter 操作滤镜
     * @param index 索引
     */
    @Override
    public void insertFilter(NoOpFramebufferOutput filter, int index) {
        GlThreadRunner.post(new FilterGroupInsertTask(this, index, filter));
    }

    /**
     * 集合元素个数
     */
    @Override
    public int getFilterCount() {
        return filters.size();
    }

    /**
     * 获取滤镜
     * @param index 索引
     */
    @Override
    public NoOpFramebufferOutput getFilterAt(int index) {
        return filters.elementAt(index);
    }

    /**
     * 添加目标
     * @param overlay 操作滤镜
     */
    @Override
    public void addTarget(FrameSink overlay) {
        addTargetAt(overlay, 0);
    }

    /**
     * 添加目标指定位置
     * @param overlay 操作滤镜
     * @param index 索引
     */
    @Override
    public void addTargetAt(FrameSink overlay, int index) {
        GlThreadRunner.post(new FilterGroupOverlayTask(this, overlay, index));
    }

    /**
     * 移除所有目标
     */
    @Override
    public void removeAllTargets() {
        GlThreadRunner.post(new FilterGroupClearTask(this));
    }

    /**
     * 设置尺寸
     * @param gPointSize 尺寸
     */
    @Override
    public void setSize(GpuSize gPointSize) {
        // This size goes only to the first child at render time; each later child gets the
        // previous child's output size.
        inputSize = new GpuSize(gPointSize);
    }

    /**
     * 渲染帧
     * @param progress 进度
     * @param nip 索引
     */
    @Override
    public void renderFrame(double progress, int nip) {

        GpuSize size = inputSize;
        GpuFramebuffer framebuffer = framebufferCache;

        // With no filters the loop is skipped, and the cached input, still locked, becomes the
        // output.
        for (int i = 0; i < filters.size(); i++) {
            NoOpFramebufferOutput filter = filters.get(i);
            // Child targets are cleared because the group moves frames along itself, by reading
            // each child's outputFramebuffer.
            filter.removeAllTargets();
            filter.setSize(size);
            filter.setTexture(framebuffer, nip);
            // The child is given the framebuffer first; only then is the hold released, whether
            // taken by setTexture here or by the previous child's render.
            framebuffer.unlock();

            filter.renderFrame(progress, nip);

            framebuffer = filter.outputFramebuffer;
            // The next child is sized from this child's output, so a resizing filter changes the
            // size for every filter after it.
            size = filter.outputFramebuffer.size;
        }

        outputFramebuffer = framebuffer;

        notifyFrameTime(progress);
    }

    /**
     * 设置缓冲区
     * @param framebuffer 缓冲区
     * @param nip 索引
     */
    @Override
    public void setTexture(GpuFramebuffer framebuffer, int nip) {
        framebufferCache = framebuffer;
        framebufferCache.lock();
    }

    /**
     * 启动
     */
    @Override
    public void start() {
        super.start();
        for (NoOpFramebufferOutput filter : filters) {
            filter.start();
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        super.stop();
        for (NoOpFramebufferOutput filter : filters) {
            filter.stop();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        super.pause();
        for (NoOpFramebufferOutput filter : filters) {
            filter.pause();
        }
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        super.resume();
        for (NoOpFramebufferOutput filter : filters) {
            filter.resume();
        }
    }
}
