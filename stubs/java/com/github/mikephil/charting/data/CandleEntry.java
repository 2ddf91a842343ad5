/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry serves: the
 * types the app calls, with a LineChart that draws its entries plainly. Not the real library.
 */
package com.github.mikephil.charting.data;

/** A candle: high, low, open and close at one x; its y is the middle of high and low. */
public class CandleEntry extends Entry {
    private final float shadowHigh;

    /**
     * Open, close and the low are dropped here, unlike MPAndroidChart, which keeps them.
     */
    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.shadowHigh = shadowH;
    }

    public float getHigh() {
        return shadowHigh;
    }
}
