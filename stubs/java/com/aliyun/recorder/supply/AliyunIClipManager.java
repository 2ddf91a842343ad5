/*
 * Stand-in for the short-video SDK's clip list (the SDK is not served by any registry): the clips
 * recorded so far, their total duration and the duration limits, in milliseconds.
 */
package com.aliyun.recorder.supply;

import java.util.ArrayList;
import java.util.List;

public class AliyunIClipManager {
    private final List<Integer> clipDurations = new ArrayList<>();
    private int maxDuration;
    private int minDuration;

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** Total duration of the closed clips. */
    public int getDuration() {
        int total = 0;
        for (int d : clipDurations) {
            total += d;
        }
        return total;
    }

    /** Removes the last clip. */
    public void deletePart() {
        if (!clipDurations.isEmpty()) {
            clipDurations.remove(clipDurations.size() - 1);
        }
    }

    void addPart(int duration) {
        clipDurations.add(duration);
    }

    List<Integer> getParts() {
        return new ArrayList<>(clipDurations);
    }
}
