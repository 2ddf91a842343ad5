/*
 * Serializable slot data: app package, position id, and click and show counts.
 */
package app.ad.data;

import java.io.Serializable;

public class SlotInfo implements Serializable {
    private String packageName;
    private String posId;
    /**
     * requestAd sends both counts as 0, and no shown code increments them.
     */
    private int clickCount;
    private int showCount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
