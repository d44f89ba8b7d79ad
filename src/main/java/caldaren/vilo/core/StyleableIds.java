/*
 * Gathers attribute-array constants for custom views. Some are literal attribute id arrays with
 * fixed indices, and others are arrays and indices copied from the generated R.styleable class.
 * Code that reads styled attributes pairs an array with its index constants, so an index means
 * something only against the array it belongs to.
 */
package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识styleId的常量
 *
 */
public final class StyleableIds {

    /**
     * These are fixed positions into the literal arrays below and are not tied to R, so reordering
     * an array means editing these by hand.
     */
    public final static int attrIdxB = 2;
    public final static int attrIdxC = 0;
    public final static int attrIdxD = 1;
    public final static int attrIdxF = 1;
    public final static int attrIdxG = 2;
    public final static int attrIdxH = 0;
    public final static int attrIdxK = 0;
    public final static int attrIdxL = 2;
    public final static int attrIdxM = 1;
    public final static int attrIdxN = 4;
    public final static int attrIdxO = 3;
    /**
     * The four stroke indices are 0 to 3, each used once, which matches the four entries of
     * strokeTextAttrs.
     */
    public final static int strokeFillColorIdx = 1;
    public final static int strokeEnabledIdx = 3;
    public final static int strokeColorIdx = 0;
    public final static int strokeWidthIdx = 2;
    /**
     * These are literal attribute ids, so unlike the R.styleable copies further down they do not
     * follow regenerated resources.
     */
    public static final int[] styleableAttrsA = {2130772176, 2130772177, 2130772178};
    public static final int[] styleableAttrsE = {2130772143, 2130772144, 2130772179};
    public static final int[] styleableAttrsI = {16842948, 16842993, 2130772229, 2130772230, 2130772231, 2130772232};
    public static final int[] styleableAttrsJ = {2130772233, 2130772234, 2130772235, 2130772236, 2130772237};
    public static final int[] strokeTextAttrs = {2130772254, 2130772255, 2130772256, 2130772257};

    /**
     * InverseRoundCornerView: cornerRadius and inset (dimension), fillColor (color).
     */
    public static final int[] InverseRoundCornerView = R.styleable.InverseRoundCornerView;
    /**
     * The index constants come from R too, so they stay in step with the array above when
     * attributes are added or reordered.
     */
    public final static int InverseRoundCornerView_cornerRadius = R.styleable.InverseRoundCornerView_cornerRadius;
    public final static int InverseRoundCornerView_inset = R.styleable.InverseRoundCornerView_inset;
    public final static int InverseRoundCornerView_fillColor = R.styleable.InverseRoundCornerView_fillColor;

    /**
     * RoundCornerImageView20: corner radii (dimension).
     */
    public static final int[] RoundCornerImageView20 = R.styleable.RoundCornerImageView20;
    public final static int RoundCornerImageView20_radius = R.styleable.RoundCornerImageView20_radius;
    public final static int RoundCornerImageView20_topLeftRadius = R.styleable.RoundCornerImageView20_topLeftRadius;
    public final static int RoundCornerImageView20_bottomLeftRadius = R.styleable.RoundCornerImageView20_bottomLeftRadius;
    public final static int RoundCornerImageView20_topRightRadius = R.styleable.RoundCornerImageView20_topRightRadius;
    public final static int RoundCornerImageView20_bottomRightRadius = R.styleable.RoundCornerImageView20_bottomRightRadius;

    /**
     * FocusImageView: focus picture, focus animation and background (references).
     */
    public static final int[] focusImageView = R.styleable.focusImageView;
    /**
     * As with the other R-backed groups, the array and its indices are read from generated values
     * rather than written as numbers.
     */
    public final static int focusImageViewFocusRes = R.styleable.focusImageView_focusImageViewFocusRes;
    public final static int focusImageViewFocusAnim = R.styleable.focusImageView_focusImageViewFocusAnim;
    public final static int focusImageViewFocusBg = R.styleable.focusImageView_focusImageViewFocusBg;
}
