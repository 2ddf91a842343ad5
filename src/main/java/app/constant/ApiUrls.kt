/*
 * Holds the relative endpoint paths the app requests, grouped by leading segments such as home/,
 * api/, app/ and calendar/, alongside the two base hosts they are joined to. The base hosts are
 * picked once, when the object is initialised, from the compile-time switch ENV_ONLINE.
 * hostOrServer is the one piece of logic: on every call it reads a JVM system property and, when
 * it is set, moves a full URL onto that server while keeping the URL's path and query.
 */
package app.constant

object ApiUrls {

    /**
     * Paths carry no leading slash. CALENDAR_BASE_URL ends with "/" but DIALECT_BASE_URL does not,
     * so a path joined to the dialect host needs a separator added wherever the two are combined.
     */
    const val READ_SPECIAL_VIDEO: String = "home/index/readSpecialVideo"
    const val VIDEO_LIST: String = "api/app/video/list"
    const val VIDEO_INDEX: String = "api/app/video/index"
    const val VIDEO_INDEX_SHOW: String = "api/app/video/index_show"
    const val ATTENTION_USER_VIDEO: String = "home/user_attention/userVideo"
    const val ATTENTION_CANCEL: String = "home/user_attention/cancelAttention"

    /** 系统消息 */
    const val SYS_MSG: String = "home/app/sysmsg"

    /** 微信登录 */
    const val LOGIN_WECHAT: String = "app/login/wxNew"

    /** 绑定手机号 */
    const val BIND_TEL: String = "app/bind/tel"

    /** 检查手机号 */
    const val CHECK_TEL: String = "app/check/tel"


    /** 用户方言 */
    const val DIALECT_USER: String = "api/site/dialect/userdialect"

    /**
     * Both lottery history paths share the api/app/lottery prefix with LOTTERY_INDEX,
     * LOTTERY_MY_GOODS, LOTTERY_PRIZE and LOTTERY_NEW further down.
     */
    const val LOTTERY_HISTORY: String = "api/app/lottery/history"
    const val LOTTERY_PRIZE_HISTORY: String = "api/app/lottery/prizeHistory"

    /** 校验验证码 */
    const val LOGIN_CHECK_CODE: String = "app/login/checkCode"

    /** 确认维修 */
    const val CONFIRM_REPAIR: String = "api/site/confirmRepair"

    /** 签到 */
    const val SIGN_IN: String = "home/index/signIn"

    /** 是否为守护者 */
    const val INDEX_IS_GUARDER: String = "home/index/isGuarder"


    /** 最近兑换记录 */
    const val PRIZE_RECENTLY_CONVERSION_RECORD: String = "calendar/prize/getRecentlyConversionRecord"


    // ---------- 分享 ----------
    /** 累计阅读时间 */
    const val SHARE_GRAND_READ_TIME: String = "calendar/share/grandReadTime"

    /**
     * APP_VERSION_ITEM, APP_VERSION_INDEX, APP_VERSION_NOT_SHOW_TEXT and APP_VERSION_SHOW_TEXT all
     * sit under app/version/ and differ only in their last segment.
     */
    const val APP_VERSION_ITEM: String = "app/version/item"

    // ---------- 统计 ----------
    /** 统计上报 */
    const val STATISTICS_ANDROID: String = "calendar/statistics/android"

    /** 运营页列表 */
    const val APP_OPERATION_PAGE_LIST: String = "calendar/operation/listAppOperationPage"

    /** 上传视频 */
    const val VIDEO_UPLOAD: String = "api/app/video/upload"

    const val DIALECT_COUNTY_INFO: String = "home/dialect/getCountyInfoByCityAndDialect"

    const val ACTIVITY_FRIEND_CALLBACK: String = "home/activity/friendCallback"

    const val ATTENTION_VIDEO_LIST: String = "home/user_attention/attentionVideoList"
    const val DIALECT_MORE_GUARDER: String = "home/dialect/moreGuarderDialect"

    /** 作者信息 */
    const val ATTENTION_AUTHOR_INFO: String = "home/user_attention/authorInfo"

    /** 喜欢的作品 */
    const val ATTENTION_USER_LIKE_VIDEO: String = "home/user_attention/userLikeVideo"

    const val ATTENTION_ADD: String = "home/user_attention/addAttention"

    // ---------- 环境 ----------
    /** 0=测试 1=线上 */
    const val ENV_ONLINE: Int = 1

    val CALENDAR_BASE_URL: String = when (ENV_ONLINE) {
        0 -> "http://calendar-test.example/"
        1 -> "https://calendar.example/"
        else -> "https://calendar.example/"
    }

    @JvmField
    val DIALECT_BASE_URL: String = when (ENV_ONLINE) {
        0 -> "http://dialect-dev.example"
        1 -> "https://dialect.example"
        else -> "https://dialect.example"
    }

    /** 按方言和省份查询城市 */
    const val DIALECT_CITY_INFO: String = "home/dialect/getCityInfoByDialectAndProvince"

    const val APP_VERSION_INDEX: String = "app/version/index"

    /** 不再显示版本说明 */
    const val APP_VERSION_NOT_SHOW_TEXT: String = "app/version/notShowVersionText"

    /**
     * SHARE_POPUP_LOTTERY_NUM_VO and SHARE_ALREADY_READ_MINUTE belong to the same calendar/share/
     * group as SHARE_GRAND_READ_TIME and SHARE_WEIXIN_URL.
     */
    const val SHARE_POPUP_LOTTERY_NUM_VO: String = "calendar/share/popupLotteryNumVO"
    const val SHARE_ALREADY_READ_MINUTE: String = "calendar/share/alreadyReadMinute"

    /** 视频点赞 */
    const val VIDEO_PRAISE: String = "home/video/video_praise"

    /** 视频分享 */
    const val VIDEO_SHARE: String = "home/video/video_share"

    /** 视频投诉 */
    const val VIDEO_COMPLAINT: String = "home/video/complaint"

    /** 编辑简介 */
    const val ATTENTION_EDIT_INTRODUCE: String = "home/user_attention/editIntroduce"

    /** 累加播放时长 */
    const val GENERAL_ADD_PLAY_TIME: String = "home/general/addPlayTime"

    /** 删除 openid */
    const val LOGIN_DELETE_OPEN_ID: String = "admin/loginController/delopenid"

    /** 首页 - 热门视频列表 */
    const val INDEX_HOT_VIDEO_LIST: String = "home/index/hotVideoList"

    /**
     * Shares the api/site/index/ prefix with HOME_TAB_LIST below.
     */
    const val INDEX_REVENGE_RECOMMEND: String = "api/site/index/getRevengeRecommend"

    /** 首页标签列表 */
    const val HOME_TAB_LIST: String = "api/site/index/getHomeTabList"

    /** 频道列表 */
    const val CHANNEL_INDEX: String = "app/channel/index"

    /** 编辑频道 */
    const val CHANNEL_EDIT: String = "app/channel/edit"

    /** 上传作品视频 */
    const val USER_PRODUCT_UPLOAD_VIDEO: String = "home/userProduct/uploadVideo"

    /** 用户作品 */
    const val USER_PRODUCT_INDEX: String = "home/userProduct/index"

    /** 好友首页 */
    const val FRIEND_INDEX: String = "home/friend/index"

    /** 好友列表 */
    const val FRIEND_LIST: String = "home/friend/friendList"

    /** 背景列表 */
    const val BACKGROUND_INDEX: String = "home/background/index"

    /** 背景使用记录列表 */
    const val BACKGROUND_USE_LIST: String = "home/background/useList"

    /** 添加背景使用记录 */
    const val BACKGROUND_USE_ADD: String = "home/background/useAdd"

    /** 获取作品视频播放地址 */
    const val USER_PRODUCT_PLAY_URL: String = "home/userProduct/getPlayUrl"

    /** 频道头部列表 */
    const val CHANNEL_HEAD_LIST: String = "app/channel/headList"

    /** 绑定设备令牌 */
    const val BIND_DEVICE_TOKEN: String = "home/index/bindDeviceToken"

    /** 积分首页 */
    const val SCORE_INDEX: String = "home/score/index"

    /** 守护者任务列表 */
    const val GUARDER_TASK_LIST: String = "home/mywallet/guarderTaskList"

    /** 积分记录 */
    const val SCORE_HISTORY: String = "home/score/scoreHistory"

    /** 发放微信抽奖次数 */
    const val SHARE_GRANT_WX_LOTTERY_NUM: String = "calendar/share/grantWXLotteryNum"

    /** 抽奖次数用完弹窗 */
    const val POPUP_LOTTERY_NUM_USE_UP: String = "calendar/popup/lotteryNumUseUp"

    /** 城市排行弹窗 */
    const val POPUP_CITY_TOP: String = "calendar/popup/cityTop"

    /** 点赞视频列表 */
    const val PRAISE_VIDEO_LIST: String = "home/index/getPraiseVideoList"

    /**
     * The dialect paths from here to DIALECT_SMALL all begin with home/, like DIALECT_COUNTY_INFO
     * and DIALECT_CITY_INFO above.
     */
    const val DIALECT_GUARDER_CHOOSE: String = "home/dialectguarder/choosedialect"

    const val DIALECT_GUARDER_ADD: String = "home/dialectguarder/add"

    const val DIALECT_LIST: String = "home/dialect/list"

    const val DIALECT_DETAIL: String = "home/dialect/detail"

    const val DIALECT_OTHER_RECOMMENT: String = "home/dialect/getOtherRecomment"

    const val DIALECT_SMALL: String = "home/dialect/smalldialect"

    /** 推荐视频 */
    const val VIDEO_RECOMMEND: String = "home/video/getRecommentVideo"

    /** 设置设备令牌 */
    const val USER_SET_DEVICE_TOKEN: String = "calendar/user/setDeviceToken"

    const val APP_VERSION_SHOW_TEXT: String = "app/version/showVersionText"

    /** 用户视频 */
    const val USER_VIDEO_INDEX: String = "home/user_video/index"

    /** 视频奖励记录 */
    const val USER_VIDEO_REWARD_LIST: String = "home/user_video/getRewardList"

    /** 我的钱包信息 */
    const val WALLET_INFO: String = "api/site/mywallet/getMyWalletInfo"

    /** 钱包支出记录 */
    const val WALLET_EXPEND_HISTORY: String = "api/site/mywallet/expendHistory"

    /** 提现 */
    const val WALLET_WITHDRAW: String = "api/site/mywallet/withdrawalNew"

    /** 视频详情 */
    const val VIDEO_DETAIL: String = "home/video/video_detail"

    /** 抽奖首页 */
    const val LOTTERY_INDEX: String = "api/app/lottery/index"

    /** 我的奖品 */
    const val LOTTERY_MY_GOODS: String = "api/app/lottery/myGoods"

    /** 奖品 */
    const val LOTTERY_PRIZE: String = "api/app/lottery/prize"

    /** 抽奖 */
    const val LOTTERY_NEW: String = "api/app/lottery/new_lottery"

    /** 分享获得的抽奖次数 */
    const val SHARE_LOTTERY_NUMBER: String = "calendar/share/getShareLotteryNumber"

    /** 抽奖记录汇总 */
    const val PRIZE_SUM_LOTTERY_RECORD: String = "calendar/prize/getSumLotteryRecord"

    /** 抽奖次数 */
    const val PRIZE_LOTTERY_NUMBER: String = "calendar/prize/getLotteryNumber"

    /** 抽奖次数弹窗 */
    const val PRIZE_POPUP_LOTTERY_NUM: String = "calendar/prize/popupLotteryNum"

    /** 奖品列表 */
    const val PRIZE_LIST: String = "calendar/prize/getList"

    /** 抽奖 */
    const val PRIZE_LOTTERY: String = "calendar/prize/lottery"

    /**
     * GENERAL_PLAY_COUNT and GENERAL_READ_LEN sit under home/general/ together with
     * GENERAL_ADD_PLAY_TIME.
     */
    const val GENERAL_PLAY_COUNT: String = "home/general/playCount"
    const val GENERAL_READ_LEN: String = "home/general/readlen"

    /** 兑换奖品 */
    const val PRIZE_CONVERSION: String = "calendar/prize/conversionPrize"

    /** 全部兑换记录 */
    const val PRIZE_ALL_CONVERSION_RECORD: String = "calendar/prize/getAllConversionRecord"

    /** 每人兑换记录 */
    const val PRIZE_EVERY_ONE_CONVERSION_RECORD: String = "calendar/prize/getEveryOneConversionRecord"

    /** 发送验证码 */
    const val LOGIN_SEND_CODE: String = "app/login/sendCode"

    /** 刷新临时令牌 */
    const val LOGIN_REFRESH_TMP_TOKEN: String = "app/login/refreshTmpToken"

    /** 方言接口地址：测试 */
    const val DIALECT_DEV_BASE_URL: String = "http://dialect-dev.example"

    /** 方言接口地址：线上 */
    const val DIALECT_ONLINE_BASE_URL: String = "https://dialect.example"

    /** 日历接口地址：测试 */
    const val CALENDAR_TEST_BASE_URL: String = "http://calendar-test.example/"

    /** 日历接口地址：线上 */
    const val CALENDAR_ONLINE_BASE_URL: String = "https://calendar.example/"

    /** 微信分享链接 */
    const val SHARE_WEIXIN_URL: String = "calendar/share/weixinUrl"

    // ---------- 方言接口地址的其他写法：都指向 DIALECT_BASE_URL ----------
    @JvmField
    val DIALECT_BASE_URL_VALUE: String = DIALECT_BASE_URL

    /** 服务器设置：系统属性 zmdialect.server（如 http://127.0.0.1:PORT/） */
    const val SERVER_PROPERTY: String = "zmdialect.server"

    /**
     * With the server setting set, the scheme, host and port of [url] are those of the setting and
     * its path and query stay; unset, [url] is returned as it is. Every host the code names goes
     * through here (HttpManager's base URLs, the ad config, IP and ad URLs).
     */
    @JvmStatic
    fun hostOrServer(url: String): String {
        // The property is read again on every call, so a value set at runtime applies to later
        // calls. isNullOrEmpty treats both an unset property and an empty one as "no server", and
        // in that case the URL is returned unchanged.
        val server = System.getProperty(SERVER_PROPERTY)
        if (server.isNullOrEmpty()) {
            return url
        }
        // Both strings are parsed with java.net.URI. A malformed url or server throws
        // URISyntaxException, which is not caught here and reaches the caller. The server must be
        // an absolute URI with a host, because its scheme and raw authority are concatenated
        // directly below.
        val target = java.net.URI(url)
        val base = java.net.URI(server)
        val path = if (target.rawPath.isNullOrEmpty()) "/" else target.rawPath
        val query = if (target.rawQuery == null) "" else "?" + target.rawQuery
        return base.scheme + "://" + base.rawAuthority + path + query
    }

}
