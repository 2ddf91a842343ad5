package com.weltania.zmdialect.record.soundtrack.listener

import com.weltania.zmdialect.record.soundtrack.data.EffectInfo

/**
 * 选中或截取配乐后，把新的特效交给编辑页
 */
interface OnEffectChangeListener {
    fun onEffectChanged(effectInfo: EffectInfo)
}
