/*
 * Stand-in for the short-video SDK's recorder (the SDK is not served by any registry; it records
 * from the camera through native encoders). This one has no camera and no encoder: a clip is
 * timed on the main thread, reporting its progress every 100 ms and closing itself at the clip
 * manager's maximum; finishRecording composes the clips into the output path it was given (a
 * small text record of the clips and their durations, not video) and reports that path through
 * onFinish. Settings for the camera, preview, light, beauty and face tracking have nothing to act
 * on and are accepted as they are.
 */
package com.aliyun.recorder.supply;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AliyunIRecorder {

    /** Reported through onError when the output cannot be written. */
    public static final int ERROR_WRITE_OUTPUT = -1;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AliyunIClipManager clipManager = new AliyunIClipManager();
    private RecordCallback recordCallback;
    private CameraType camera = CameraType.BACK;
    private String outputPath;
    private boolean recording;
    private long clipStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long clip = SystemClock.uptimeMillis() - clipStart;
            if (clipManager.getMaxDuration() > 0
                    && clipManager.getDuration() + clip >= clipManager.getMaxDuration()) {
                clip = clipManager.getMaxDuration() - clipManager.getDuration();
                if (recordCallback != null) {
                    recordCallback.onProgress(clip);
                    recordCallback.onMaxDuration();
                }
                closeClip(clip, true);
                return;
            }
            if (recordCallback != null) {
                recordCallback.onProgress(clip);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AliyunIRecorder(Context context) {
    }

    public AliyunIClipManager getClipManager() {
        return clipManager;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.recordCallback = callback;
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public void setCamera(CameraType type) {
        this.camera = type;
    }

    /** Switches between the back and the front camera and returns the new camera's type. */
    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.getType();
    }

    public void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        clipStart = SystemClock.uptimeMillis();
        handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        closeClip(SystemClock.uptimeMillis() - clipStart, false);
    }

    private void closeClip(long duration, boolean maxDuration) {
        recording = false;
        handler.removeCallbacks(tick);
        clipManager.addPart((int) duration);
        if (recordCallback != null) {
            recordCallback.onComplete(maxDuration, duration);
        }
    }

    /** Composes the recorded clips into the output path; may run off the main thread. */
    public void finishRecording() {
        List<Integer> parts = clipManager.getParts();
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            content.append("clip ").append(i + 1).append(": ").append(parts.get(i)).append(" ms\n");
        }
        content.append("total: ").append(clipManager.getDuration()).append(" ms\n");
        File out = new File(outputPath);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (recordCallback != null) {
                recordCallback.onError(ERROR_WRITE_OUTPUT);
            }
            return;
        }
        if (recordCallback != null) {
            recordCallback.onFinish(outputPath);
        }
    }

    /**
     * No camera is opened and nothing is drawn; this only reports onInitReady at once. The SDK's
     * recorder starts the camera preview in the display view.
     */
    public void startPreview() {
        if (recordCallback != null) {
            recordCallback.onInitReady();
        }
    }

    public void stopPreview() {
    }

    public void destroy() {
        recording = false;
        handler.removeCallbacks(tick);
    }

    public void setDisplayView(SurfaceView view) {
    }

    public void setFocusMode(int mode) {
    }

    /**
     * The width and height are dropped, since the output here is a text record; the SDK's recorder
     * encodes its video at this size.
     */
    public void setMediaInfo(MediaInfo info) {
    }

    public void setBeautyStatus(boolean on) {
    }

    public void setOnFrameCallback(OnFrameCallBack callback) {
    }

    public void setEncoderInfoCallback(EncoderInfoCallback callback) {
    }

    public void setFaceTrackInternalMaxFaceCount(int count) {
    }

    public void setLight(FlashType type) {
    }
}
