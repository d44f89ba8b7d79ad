/*
 * Image view that renders an SVG onto its canvas after the normal image drawing and then notifies
 * an optional callback.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

public class CustomSvgView extends ImageView {

    //-----------------------------------
    // STATIC
    //-----------------------------------

    private static final String TAG = CustomSvgView.class.getSimpleName();

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private String svgPath = "";

    private SVG svg;

    private SvgCallback callback;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public CustomSvgView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CustomSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    //-----------------------------------
    // METHODS
    //-----------------------------------

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Any exception from rendering is printed and drawing continues, including the case
            // where svg has not been assigned, so the callback below still runs.
            svg.renderToCanvas(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback fires on every draw pass, not only the first.
        if (callback != null) {
            callback.onShow();
        }
    }

}
