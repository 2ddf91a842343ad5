package com.weltania.zmdialect.record.videoshoot.media;

/**
 * 录制状态
 */
public enum RecordState {
    STOP, RECORDING
}
