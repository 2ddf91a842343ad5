package com.weltania.zmdialect.record.soundtrack.listener

/**
 * 音量变化：type 0 为原声，1 为配乐；weight 为 0-100
 */
interface OnMusicMixWeightChangeListener {
    fun onWeightChanged(type: Int, weight: Int)
}
