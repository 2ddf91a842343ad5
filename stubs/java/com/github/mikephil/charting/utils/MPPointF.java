/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry serves: the
 * types the app calls, with a LineChart that draws its entries plainly. Not the real library.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
