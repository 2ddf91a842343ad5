/*
 * Mutable holder for one hour column of the 24-hour weather chart, filled through setters and read
 * back when drawing. No field is set on construction, so object getters return null and numbers
 * return 0 until their setters run.
 */
package com.weltania.zmdialect.widget.weather;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 24 小时天气图中的一个小时：所在的列、时间、天气描述、风力风向、温度、温度点和天气图标
 */
public class HourItem {
    /**
     * The area of this hour's column on the chart.
     */
    private Rect bounds;
    private String time;
    private String description;
    private int windLevel;
    private String windDirection;
    private int temperature;
    /**
     * getPoint returns the stored Point object itself, so changing it moves the plotted
     * temperature point.
     */
    private Point point;
    /**
     * A resource id for the weather icon, 0 until set.
     */
    private int iconId;

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
