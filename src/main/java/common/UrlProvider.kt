/*
 * Builds share addresses by appending a path to one fixed host, and puts the video id into the
 * query as given.
 */
package common

/**
 * 分享到微信的网页地址（由微信打开，应用自己不请求；分享页的主机与 WeChatShareKt 的默认网页地址相同）
 */
object UrlProvider {

    private const val SHARE_HOST = "http://share.example"

    /** 天气分享页 */
    fun getWeatherUrl(): String = "$SHARE_HOST/weather"

    /** 视频分享页，mid 为视频 id（与小程序视频详情页的参数同名） */
    fun getShareVideoUrl(id: String): String = "$SHARE_HOST/video?mid=$id"
}
