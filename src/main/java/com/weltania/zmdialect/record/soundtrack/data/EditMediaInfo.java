package com.weltania.zmdialect.record.soundtrack.data;

import java.io.Serializable;

/**
 * 交给剪辑的一段素材：时间为毫秒
 */
public class EditMediaInfo implements Serializable {
    public long startTime;
    public String mimeType;
    public String filePath;
    public long duration;

    @Override
    public String toString() {
        return mimeType + " " + filePath + " from " + startTime + " ms for " + duration + " ms";
    }
}
