/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), which no registry serves: the
 * types the app calls, with a LineChart that draws its entries plainly. Not the real library.
 */
package com.github.mikephil.charting.components;

/** The x axis, labelled under each entry of the first line. */
public class XAxis extends AxisBase {
}
