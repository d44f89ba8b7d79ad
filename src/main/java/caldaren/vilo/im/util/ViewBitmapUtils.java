/*
 * Provides static helpers for a signed angle at a point, a blurred copy of a bitmap and a snapshot
 * of a View as an ARGB_8888 bitmap.
 */
package caldaren.vilo.im.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FastBlur;

public class ViewBitmapUtils {
    public static final String TAG = ViewBitmapUtils.class.getSimpleName();

    /**
     * @return 以(x1, y1)为顶点的有向角度
     */
    public static double threePointAngle(double x1, double y1, double x2, double y2, double x0, double y0) {
        // Side lengths of the triangle: c joins P1 and P2, b joins P1 and P0, and a is opposite
        // the vertex P1.
        double c = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        double b = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        double a = Math.sqrt((x2 - x0) * (x2 - x0) + (y2 - y0) * (y2 - y0));
        // Law of cosines at P1 in degrees. A zero-length side (P2 or P0 equal to P1) divides by
        // zero and gives NaN.
        double anga = Math.acos(-(a * a - c * c - b * b) / (c * 2.0 * b)) / Math.PI * 180;
        // The cross product of P1->P2 and P1->P0 sets the sign. For P1 (0,0), P2 (1,0) and P0
        // (0,1) it is 1 and the result is +90; with P0 (0,-1) it is -1 and the result is -90.
        double sina = ((x2 - x1)*(y0- y1)-(y2 - y1)*(x0- x1));
        if (sina > 0.0) {
            anga = -anga;
        }
        return -anga;
    }


    /**
     * 对bitmap进行模糊
     */
    public static Bitmap resizeBitmap(Activity activity, Bitmap bitmap, int radius, int scale) {
        // radius and scale are passed through to FastBlur.fastBlur, and its result is returned as
        // is.
        Bitmap blurBitmap = FastBlur.fastBlur(bitmap, radius, scale);
        return blurBitmap;
    }

    public static Bitmap captureView(View view) {

        Bitmap bitmap = null;
        try {
            // Caution: view may not instantiated nor still measured.
            if ((view.getWidth() + view.getHeight()) == 0) {
                // UNSPECIFIED specs let the view choose its own size, and layout places it at the
                // origin with that size.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }

            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Cleared to transparent so areas the view does not paint stay transparent.
            bitmap.eraseColor(0x00000000);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Detaches the bitmap from the canvas once drawing is done.
            canvas.setBitmap(null);

            if (bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                bitmap = Bitmap.createBitmap(new int[]{0x00}, 1, 1,
                        Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(TAG, "getBitmapFromView", e);
            // A view that still has zero width or height makes createBitmap throw, which lands
            // here and gives a 1x1 transparent bitmap.
            bitmap = Bitmap.createBitmap(new int[]{0x00}, 1, 1,
                    Bitmap.Config.ARGB_8888);
        }

        return bitmap;
    }


}
