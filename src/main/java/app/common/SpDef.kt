/*
 * Gathers the string constants used as preference keys in one object, so callers share one
 * spelling of each key. Because they are const val, they are inlined where used. A key is
 * identified by its string value, not by the constant's name. Changing a value would leave entries
 * saved under the old string unreachable by that key, and two constants with the same value would
 * share one entry.
 */
package app.common

/**
 * preference key
 */
object SpDef {
    const val LAST_SIGN_TIME = "LAST_SIGN_TIME" //上次签到时间
    /**
     * The constant name and its stored string differ. The string's MINI suffix keeps it apart from
     * APP_OPENID.
     */
    const val OPENID = "OPENID_MINI"   //小程序openID
    const val APP_OPENID = "OPENID_APP" //App openID
    const val NICKNAME_WX = "USER_NICK_NAME" //用户微信昵称
    const val HEADIMGURL = "HEADIMGURL" //用户微信头像
    const val IsAlias = "ISALIAS" //是否是别名登陆
    const val IsGuarder = "ISGUARDER" //是否是家长账号
    const val PROVINCE_SP = "PROVINCE" //省编码
    const val CITY_SP = "CITY" //市编码
    const val DISTRICT_SP = "DISTRICT" //县编码
    const val LAST_SHOW_SHARE_VIDEO_DETAIL_DIALOG_TIME =
        "LAST_SHOW_SHARE_VIDEO_DETAIL_DIALOG_TIME" //上次显示分享视频详情Dialog的时间
    const val UM_PUSHTOKEN = "UM_PUSHTOKEN" //友盟PushToken
    const val USER_UID = "USER_UID" //用户uid
    const val USER_PHONE = "USER_PHONE" //用户手机号
    const val APP_ZM_TOKEN = "APP_ZM_TOKEN" //App_token
    const val APP_ZM_TMP_TOKEN = "APP_ZM_TMP_TOKEN" //App_tmp_token
    const val APP_ZM_SIG = "APP_ZM_SIG" //sig
    /**
     * Stored under "NEW_LOGIN_N", not under a name matching the constant.
     */
    const val IS_LOGIN = "NEW_LOGIN_N" //新的登录流程校验码n
    /**
     * Stored as "USER_WX_STATUS", which matches the prefix of USER_WX_STATUS_TIPS below.
     */
    const val USER_LOGIN_STATUS = "USER_WX_STATUS" // 用户微信状态标志
    const val USER_WX_STATUS_TIPS = "USER_WX_STATUS_TIPS" // 用户微信状态提示

    const val VIDEO_STATUS = "VIDEO_STATUS"//是否显示视频入口
    const val DIALECT_STATUS = "DIALECT_STATUS"//方言模块
    const val VIDEO_WEB_PAGE = "VIDEO_WEB_PAGE" //视频链接
    const val NEW_WEB_PAGE = "NEW_WEB_PAGE" //网页链接
    const val DISTRICT_NAME = "DISTRICT_NAME" //区县名
    const val CITY_NAME = "CITY_NAME" //城市名
    const val LOCATION_LAT = "LOCATION_LAT" // 位置纬度
    const val LOCATION_LON = "LOCATION_LON" // 位置经度
    const val WEATHER_LAST_LOAD_TIME = "WEATHER_LAST_LOAD_TIME" //上次请求天气信息时间
    const val WEATHER_LAST_CACHE = "WEATHER_LAST_CACHE" //上次请求天气缓存

    const val WX_ACCESS_TOKEN = "WX_ACCESS_TOKEN" //微信access_token

    const val IS_FIRST_START_TODAY = "IS_FIRST_START_TODAY" // 今天是否第一次启动app
    const val IS_SHOW_RED_POINT = "IS_SHOW_RED_POINT" //是否显示红点
    const val SURPLUS_TIME_FOR_PRIZE = "SURPLUS_TIME_FOR_PRIZE"
    const val READ_TIME_CURRENT_DAY = "READ_TIME_CURRENT_DAY" //今天的读书时间
    const val USER_DEVICE_TOKEN = "USER_DEVICE_TOKEN"
    const val USER_IS_BIND_DEVICE_TOKEN = "USER_IS_BIND_DEVICE_TOKEN"
    const val SPLASH_TYPE = "SPLASH_TYPE"//欢迎页类型
}
