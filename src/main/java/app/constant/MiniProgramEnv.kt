/*
 * Always returns the WeChat SDK's release mini program type.
 */
package app.constant

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

/**
 * 小程序版本：分享和打开小程序时用的 miniprogramType（正式版，与主页打开小程序时一致）
 */
object MiniProgramEnv {

    fun currentType(): Int = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
}
