/*
 * A plain enum with no fields, ordered Normal then UnConnectInternet.
 */
package com.weltania.zmdialect.aliyunvideo.view.tipsview

/**
 * 播放页的提示状态：正常，或网络未连接
 */
enum class TipsState {
    Normal, UnConnectInternet
}
