/*
 * Helpers for 3x3 matrices stored row-major in 9-element double arrays, where element (row, col)
 * is at row * 3 + col. Mul3 forms a product and Inv3 forms an inverse, and both return null for an
 * input of the wrong length.
 */
package com.vallaria.jni.avffmpeg.HyperShot;

public class HyperTools {
    /**
     * Entry row * 3 + col is the dot product of m1's row with m2's column, so the result is m1 ×
     * m2. Argument order matters because matrix products generally do not commute. A null argument
     * throws NullPointerException at the length check.
     */
    public static double[] Mul3(double[] m1, double[] m2) {
        if (m1.length != 9 || m2.length != 9)
            return null;

        double[] r = new double[9];

        r[0] = m1[0] * m2[0] + m1[1] * m2[3] + m1[2] * m2[6];
        r[1] = m1[0] * m2[1] + m1[1] * m2[4] + m1[2] * m2[7];
        r[2] = m1[0] * m2[2] + m1[1] * m2[5] + m1[2] * m2[8];
        r[3] = m1[3] * m2[0] + m1[4] * m2[3] + m1[5] * m2[6];
        r[4] = m1[3] * m2[1] + m1[4] * m2[4] + m1[5] * m2[7];
        r[5] = m1[3] * m2[2] + m1[4] * m2[5] + m1[5] * m2[8];
        r[6] = m1[6] * m2[0] + m1[7] * m2[3] + m1[8] * m2[6];
        r[7] = m1[6] * m2[1] + m1[7] * m2[4] + m1[8] * m2[7];
        r[8] = m1[6] * m2[2] + m1[7] * m2[5] + m1[8] * m2[8];

        return r;
    }

    /**
     * Each entry is a cofactor of the transpose divided by the determinant, which is expanded
     * along the first column. For diag(2, 4, 1) the determinant is 8 and the result is diag(0.5,
     * 0.25, 1). A singular matrix gives a zero determinant, so double division yields Infinity or
     * NaN entries instead of throwing.
     */
    public static double[] Inv3(double[] m) {
        if (m == null || m.length != 9)
            return null;
        double[] r = new double[9];

        r[0] = (m[4] * m[8] - m[5] * m[7])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[1] = -(m[1] * m[8] - m[2] * m[7]) / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8]
                + m[3] * m[2] * m[7] + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[2] = (m[1] * m[5] - m[2] * m[4])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[3] = -(m[3] * m[8] - m[5] * m[6])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[4] = (m[0] * m[8] - m[2] * m[6])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[5] = -(m[0] * m[5] - m[2] * m[3])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[6] = (m[3] * m[7] - m[4] * m[6])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[7] = -(m[0] * m[7] - m[1] * m[6])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        r[8] = (m[0] * m[4] - m[1] * m[3])
                / (m[0] * m[4] * m[8] - m[0] * m[5] * m[7] - m[3] * m[1] * m[8] + m[3] * m[2] * m[7]
                        + m[6] * m[1] * m[5] - m[6] * m[2] * m[4]);
        return r;
    }
}
