package com.weltania.zmdialect.record.soundtrack.data;

/**
 * 编辑页的特效类型
 */
public enum UIEditorPage {
    AUDIO_MIX
}
