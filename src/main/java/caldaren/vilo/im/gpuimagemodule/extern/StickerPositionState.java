/*
 * Holds one sticker's placement and turns it into eight floats in vertices. These are four corners
 * ordered left-top, right-top, left-bottom, right-bottom in input coordinates, suited to a
 * triangle strip. When fixedPosition is set, layoutSprite maps the canvas through the 2x3 affine
 * matrix and normalizes by canvasSize. Otherwise it fits the image into boxBounds to get
 * spriteBounds, and computeFinalVertices rotates that rectangle by angle about the box centre and
 * scales it to viewSize. On the matrix path, matrix and canvasSize must be set first.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import caldaren.vilo.im.gpuimagemodule.filter.StickerDefine;

import java.util.Arrays;

public class StickerPositionState {
    public boolean active = false;
    public double timestamp = 0;
    public CropRect boxBounds = new CropRect();
    public CropRect spriteBounds = new CropRect();
    public float[] vertices;
    public GpuSize canvasSize;
    /**
     * Defaults to 1x1 so computeFinalVertices gets finite ratios. A 0x0 viewSize, which the copy
     * constructor produces for a null source, makes both ratios NaN.
     */
    public GpuSize viewSize = new GpuSize(1,1);
    public double angle;
    // 强制设定位置
    public boolean fixedPosition;

    /**
     * Affine transform that computeVertices reads as two rows of three; it needs at least six
     * entries. The copy constructor copies it deeply.
     */
    public double[] matrix;

    /**
     * Both rectangles start as copies of boxBounds. canvasSize and matrix stay null, so only the
     * non-fixed path of layoutSprite can run until they are set.
     */
    public StickerPositionState(boolean active,double timestamp, CropRect boxBounds,double angle) {
        this.active = active;
        this.timestamp = timestamp;
        this.boxBounds = new CropRect(boxBounds);
        this.spriteBounds = new CropRect(boxBounds);
        this.angle = angle;
        this.vertices = new float[8];
    }

    /**
     * Deep copy with fallbacks: a null boxBounds becomes (0,0,1,1) and a null canvasSize becomes
     * 0x0. vertices is not copied; it starts as eight zeros until a layout call fills it.
     */
    public StickerPositionState(StickerPositionState other) {
        this.active = other.active;
        this.timestamp = other.timestamp;
        if(other.boxBounds != null) {
            this.boxBounds = new CropRect(other.boxBounds);
        }else {
            this.boxBounds = new CropRect(0,0,1,1);
        }
        this.angle = other.angle;
        if(other.spriteBounds != null) {
            this.spriteBounds = new CropRect(other.spriteBounds);
        }else {
            this.spriteBounds = new CropRect(other.boxBounds);
        }
        this.vertices = new float[8];
        this.fixedPosition = other.fixedPosition;
        if(other.canvasSize != null) {
            this.canvasSize = new GpuSize(other.canvasSize);
        }else {
            this.canvasSize = new GpuSize();
        }

        if(other.matrix !=null ){
            this.matrix = Arrays.copyOf(other.matrix,other.matrix.length);
        }else {
            this.matrix = null;
        }

        this.viewSize = new GpuSize(other.viewSize);

    }


    /**
     * 根据 matrix求出顶点坐标
     * @param canvasSize
     */
    public void computeVertices(GpuSize canvasSize) {

        //入参部分
        double l = -canvasSize.width / 2,t = -canvasSize.height / 2,r,b;
        // l and t use integer division before widening to double, so an odd size is split
        // unevenly: a width of 1081 gives l = -540 and r = 541.
        r = l + canvasSize.width;
        b = t + canvasSize.height;
        // Corners of the canvas centred on the origin. Example: with a parameter size of 1000x800,
        // matrix {1,0,500, 0,1,400} and a field canvasSize of 1000x800, (-500,-400) maps to (0,0)
        // and then to (-1, 1), and (500,400) maps to (1000,800) and then to (1,-1).
        double[] wnd = new double[] { l, t, r, t, l, b, r, b };

        double x,y;
        double[] matrix = this.matrix;
        double[] wndOut = new double[8];
        for (int i = 0; i < 4; ++i) {
                x = wnd[i * 2 + 0] * matrix[0] + wnd[i * 2 + 1] * matrix[0 + 1] + matrix[0 + 2];
                y = wnd[i * 2 + 0] * matrix[3] + wnd[i * 2 + 1] * matrix[3 + 1] + matrix[3 + 2];
                wndOut[i * 2 + 0] = x;
                wndOut[i * 2 + 1] = y;

                // Normalization divides by the field canvasSize, not the parameter, and negates y,
                // so a larger input y gives a lower output.
                wndOut[i * 2 + 0] =  (wndOut[i * 2 + 0] / this.canvasSize.width) * 2 - 1;
                wndOut[i * 2 + 1] = -((wndOut[i * 2 + 1] / this.canvasSize.height) * 2 - 1);
        }

        // spriteBounds is reset to a copy of boxBounds; the matrix result does not feed into it.
        spriteBounds = new CropRect(boxBounds);
        for(int i=0;i<wndOut.length;i++){
            vertices[i] = (float)wndOut[i];
        }
    }

    /**
     * With fixedPosition set, imageSize, alignment and the next state are all ignored.
     */
    public void layoutSprite(GpuSize canvasSize,CropRect imageSize,StickerDefine.SpriteAlignment alignment,StickerPositionState next_enter_position_state) {
        if(fixedPosition) {
            // 强制设定位置
            computeVertices(canvasSize);
            return;
        }

        // Multiplying by 1f forces float division, so a box width of 150 over an image width of
        // 100 gives 1.5 rather than 1. HORIZONTAL scales by width, VERTICAL by height, and INBOX
        // uses the larger of the two and centres the overflow.
        float scaleX = (1f * boxBounds.width) / imageSize.width;
        float scaleY = (1f * boxBounds.height) / imageSize.height;
        float scale = scaleX;
        float offsetX = 0;
        float offsetY = 0;

        switch (alignment) {
            case HORIZONTAL:
                break;
            case VERTICAL:
            {
                scale = scaleY;
            }
            break;
            case INBOX:
            {
                // Example: a 200x100 box and a 100x100 image give scaleX 2 and scaleY 1, so INBOX
                // keeps scale 2 and offsetY = (2*100 - 100)/2 = 50, and t = box.y - 50 -
                // 2*image.y.
                if (scaleX > scaleY) {
                    offsetY = (scaleX * imageSize.height - boxBounds.height) / 2;
                } else {
                    scale = scaleY;
                    offsetX = (scaleY * imageSize.width - boxBounds.width) / 2;
                }
            }
            break;
        }
        float h = boxBounds.height;
        float w = boxBounds.width;
        // Only the offsets and scale times imageSize.x/y move the origin; the width and height
        // stay those of boxBounds.
        float l = boxBounds.x - offsetX - scale * imageSize.x;
        float t = boxBounds.y - offsetY - scale * imageSize.y;

        // 计算出图片尺寸
        spriteBounds = new CropRect(l, t, w, h);
        computeFinalVertices(next_enter_position_state);
    }

    /**
     * Rotates spriteBounds by angle about the box centre, rescales it to viewSize and writes the
     * result to vertices. A non-null next state supplies the pivot box and the angle, and adds its
     * own spriteBounds x and y, each plus 1, to this sprite's top-left.
     */
    public void computeFinalVertices(StickerPositionState next_enter_position_state) {
        float cx,cy;
        CropRect role_box_rect = null;
        if(next_enter_position_state == null){
            role_box_rect = boxBounds;
        }else{
            role_box_rect = next_enter_position_state.boxBounds;
        }
        cx = role_box_rect.x + role_box_rect.width / 2;
        cy = role_box_rect.y + role_box_rect.height / 2;
        float[] out = new float[8];

        // 贴纸坐标
        float sprite_left = spriteBounds.x + (next_enter_position_state == null ? 0 : (next_enter_position_state.spriteBounds.x + 1));
        float sprite_top = spriteBounds.y + (next_enter_position_state == null ? 0 : (next_enter_position_state.spriteBounds.y+1));
        out[0] = sprite_left;
        out[1] = sprite_top;
        out[2] = out[0] + spriteBounds.width;
        out[3] = out[1];
        out[4] = out[0];
        out[5] = out[1] + spriteBounds.height;
        out[6] = out[2];
        out[7] = out[5];

        // 起点坐标的等比例公共因子
        float ratio_v_x = 1f * viewSize.width / Math.max(viewSize.width, viewSize.height);
        float ratio_v_y = 1f * viewSize.height / Math.max(viewSize.width, viewSize.height);
        double theta = next_enter_position_state == null ? this.angle : next_enter_position_state.angle;
        // Here c = cos θ and s = sin θ, so the loop applies x' = x cos θ - y sin θ and y' = x sin
        // θ + y cos θ about (cx, cy).
        float c = (float) Math.cos(-theta);
        float s = -(float) Math.sin(-theta);
        float ms = -s;
        for (int i = 0; i < 4; ++i) {
            float x = out[i * 2];
            float y = out[i * 2 + 1];
            x = x - cx;
            y = y - cy;
            float xPrime = x * c - y * s;
            float yPrime = -x * ms + y * c;
            out[i * 2] = xPrime + cx;
            out[i * 2 + 1] = yPrime + cy;

            float xx = out[i * 2];
            float yy = out[i * 2 + 1];
            // Maps the shorter axis's range [-r, r] onto [-1, 1]. Example: viewSize 1080x1920
            // gives ratio_v_x 0.5625 and ratio_v_y 1. x becomes (x + 0.5625)*1.778 - 1, which
            // turns -0.5625 into -1 and 0.5625 into 1, while y is unchanged.
            out[i*2] = ((xx + ratio_v_x) * Math.max(1,(ratio_v_y/ratio_v_x)) - 1 ) ;
            out[i*2+1] = ((yy + ratio_v_y) * Math.max(1,(ratio_v_x/ratio_v_y)) - 1) ;
        }
        GlLog.logVertices("viewsize:"+viewSize);
        GlLog.logVertices("vertices:"+Arrays.toString(out));
        for (int i = 0; i < 4; ++i) {
            vertices[i * 2 + 0] = out[i * 2 + 0];
            // y is negated on the way out, which flips the vertical axis of the stored corners.
            vertices[i * 2 + 1] = -out[i * 2 + 1];
        }
    }

    /**
     * Leaves out canvasSize, viewSize, matrix and fixedPosition.
     */
    @Override
    public String toString() {
        return "StickerPositionState [active=" + active + ", timestamp="+ timestamp + ", boxBounds=" + boxBounds + ", angle="+ angle
        + ", spriteBounds=" + spriteBounds
        + ", vertices=" + Arrays.toString(vertices) + "]";
    }
}
