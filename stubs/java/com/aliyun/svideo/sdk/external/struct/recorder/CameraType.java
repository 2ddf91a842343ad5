/*
 * Stand-in for the short-video SDK's camera choice (the SDK is not served by any registry); the
 * type numbers are the platform's camera facings.
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

import android.hardware.Camera;

public enum CameraType {
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
