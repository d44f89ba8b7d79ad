/*
 * Builds a CurveInterpolationFilter around a new OpacityFilter and routes its listener values,
 * capped at 1.0, into that filter's opacity.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

public class FilterFactory {

    public static BaseFilter createCurveFilter(double[] stopsPercent, double[] stopValues) {
        OpacityFilter opacity = new OpacityFilter();
        CurveInterpolationFilter curve = new CurveInterpolationFilter(opacity, stopValues, stopsPercent);
        curve.setListener(new ClampedValueListener(opacity));
        return curve;
    }
}
