/*
 * Maps render progress through a piecewise-linear curve defined by paired stop and value arrays,
 * reports the interpolated value to an optional listener, and hands the frame to a wrapped filter
 * when progress lands inside the curve. Frames outside the curve pass through with the input
 * framebuffer reused as output. So do frames with no inner filter or with fewer than two stops or
 * values.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

public class CurveInterpolationFilter extends BaseFilter {
    private BaseFilter innerFilter;
    private ValueListener listener;

    public double[] outputValues;
    public double[] inputStops;

    public CurveInterpolationFilter(BaseFilter baseFilter, double[] inputStops, double[] outputValues) {
        super();
        innerFilter = baseFilter;
        listener = null;
        this.inputStops = inputStops;
        this.outputValues = outputValues;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * 渲染处理
     *
     * @param progress 渲染进度。
     * @param nip      当前渲染图像序号。
     */
    @Override
    public void renderFrame(double progress, int nip) {
        if (innerFilter == null || inputStops == null || outputValues == null || inputStops.length < 2 || outputValues.length < 2) {
            outputFramebuffer = inputFramebuffer;
            notifyFrameTime(progress);
            return;
        }

        int count = Math.min(inputStops.length, outputValues.length);
        // Outside [first stop, last paired stop) the frame passes through; the last paired stop
        // itself is excluded.
        if (progress < inputStops[0] || progress >= inputStops[count - 1]) {
            outputFramebuffer = inputFramebuffer;
            notifyFrameTime(progress);
            return;
        }

        int pairCount = Math.min(inputStops.length, outputValues.length);

        // Scans consecutive pairs for the one holding progress. If no pair matches, as when stops
        // are not ascending, outputFramebuffer is left as it was.
        for (int i = 0; i < pairCount - 1; i++) {
            double st = inputStops[i];
            double et = inputStops[i + 1];
            double sv = outputValues[i];
            double ev = outputValues[i + 1];

            if (st <= progress && progress < et) {
                // Example: stops {0.0, 0.5, 1.0} and values {0, 1, 0.2} at progress 0.75 give r =
                // 0.5 and output 1 + 0.5 * (0.2 - 1) = 0.6. Equal adjacent stops never match, so
                // this never divides by zero.
                double r = (progress - st) / (et - st);
                double output = sv + r * (ev - sv);

                if (listener != null) {
                    listener.onValueChanged((float) output);
                }

                innerFilter.setTexture(inputFramebuffer, nip);
                innerFilter.setSize(outputSize);

                // The input now belongs to the inner filter, so this filter releases its hold and
                // drops its reference.
                inputFramebuffer.unlock();
                inputFramebuffer = null;

                // The inner filter's onDestroy is called in place of renderFrame, and its
                // outputFramebuffer becomes this filter's output.
                innerFilter.onDestroy();
                outputFramebuffer = innerFilter.outputFramebuffer;
                innerFilter.clearFramebuffer();

                break;
            }
        }
        notifyFrameTime(progress);
    }

    public void setInputStops(double[] inputStops) {
        this.inputStops = inputStops;
    }

    @Override
    public void start() {
        super.start();
        if(innerFilter != null){
            innerFilter.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if(innerFilter != null){
            innerFilter.stop();
        }
    }
}
