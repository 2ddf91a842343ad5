/*
 * Stand-in for the short-video SDK's camera frame callback (the SDK is not served by any
 * registry). The stand-in recorder has no camera, so it sends no frames.
 */
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    void openFailed();

    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferredPreviewSizeForVideo);
}
