/*
 * Stand-in for the short-video SDK's recorder factory (the SDK is not served by any registry and
 * records through the camera and native encoders).
 */
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

public class AliyunRecorderCreator {
    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunIRecorder(context);
    }
}
