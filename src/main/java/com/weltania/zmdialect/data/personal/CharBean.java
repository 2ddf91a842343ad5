/*
 * Holds one chart point: an int y value and a String x label, exposed both as public fields and
 * through getters and setters. Being Serializable lets instances pass through Java serialization.
 */
package com.weltania.zmdialect.data.personal;

import java.io.Serializable;

public class CharBean implements Serializable {
    /**
     * yAxisValues : 0
     * xAxisValues : 周六
     */

    public int yAxisValues;
    public String xAxisValues;

    public int getyAxisValues() {
        return yAxisValues;
    }

    public void setyAxisValues(int yAxisValues) {
        this.yAxisValues = yAxisValues;
    }

    public String getxAxisValues() {
        return xAxisValues;
    }

    public void setxAxisValues(String xAxisValues) {
        this.xAxisValues = xAxisValues;
    }
}
