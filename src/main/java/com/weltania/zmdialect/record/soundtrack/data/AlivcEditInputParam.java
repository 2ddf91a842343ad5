package com.weltania.zmdialect.record.soundtrack.data;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进入剪辑的参数：输出设置和素材列表，由 Builder 构建
 */
public class AlivcEditInputParam implements Serializable {
    private int frameRate;
    private int gop;
    private int bitrate;
    private int ratioMode;
    private VideoQuality videoQuality;
    private VideoDisplayMode scaleMode;
    private int resolutionMode;
    private VideoCodecs videoCodecs;
    private int crf;
    private float scaleRate;
    private boolean hasTailAnimation;
    private boolean canReplaceMusic;
    private boolean hasWaterMark;
    private boolean useGPU;
    private final List<EditMediaInfo> mediaInfos = new ArrayList<>();

    @Override
    public String toString() {
        return "frameRate=" + frameRate + ", gop=" + gop + ", bitrate=" + bitrate + ", ratioMode=" + ratioMode
                + ", videoQuality=" + videoQuality + ", scaleMode=" + scaleMode + ", resolutionMode=" + resolutionMode
                + ", videoCodecs=" + videoCodecs + ", crf=" + crf + ", scaleRate=" + scaleRate
                + ", hasTailAnimation=" + hasTailAnimation + ", canReplaceMusic=" + canReplaceMusic
                + ", hasWaterMark=" + hasWaterMark + ", useGPU=" + useGPU + ", mediaInfos=" + mediaInfos;
    }

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setVideoCodecs(VideoCodecs videoCodecs) {
            param.videoCodecs = videoCodecs;
            return this;
        }

        public Builder setCrf(int crf) {
            param.crf = crf;
            return this;
        }

        public Builder setScaleRate(float scaleRate) {
            param.scaleRate = scaleRate;
            return this;
        }

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            param.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setCanReplaceMusic(boolean canReplaceMusic) {
            param.canReplaceMusic = canReplaceMusic;
            return this;
        }

        public Builder setHasWaterMark(boolean hasWaterMark) {
            param.hasWaterMark = hasWaterMark;
            return this;
        }

        public Builder setUseGPU(boolean useGPU) {
            param.useGPU = useGPU;
            return this;
        }

        public Builder addEditMediaInfo(EditMediaInfo info) {
            param.mediaInfos.add(info);
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
