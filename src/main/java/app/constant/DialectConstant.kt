/*
 * Holds the app's shared keys and codes: share-path names, intent extra keys, login, verify and
 * video status codes, runtime permission groups and the local save folders. Constants marked const
 * are copied into callers when they compile, so they never start any initialization. The
 * permission arrays and the two folder paths are top-level vals instead, and all of them are set
 * together the first time any one is read, including through the DialectConstant object. The
 * object passes these same instances, not copies, to callers through Java-style static members.
 */
package app.constant

import android.Manifest
import android.os.Environment
import app.util.AppInfoHelper
import com.weltania.zmdialect.CalendarApp
import java.io.File

//分享格式
const val SHARE_INVITE_FRIENDS_ZM_PATH_MY_WALLET =
    "share_invite_friends_my_wallet"           //钱包
const val SHARE_INVITE_FRIENDS_ZM_PATH_INVITE_FRIENDS =
    "share_invite_friends_invite_friends"       //邀请好友
const val SHARE_INVITE_FRIENDS_ZM_PATH_GUARD_STRATEGY =
    "share_invite_friends_guard_strategy"       //守擂攻略
const val SHARE_INVITE_FRIENDS_ZM_PATH_CONFIRM_DIALECT =
    "share_invite_friends_confirm_dialect"
const val SHARE_REMIND_FRIENDS_ZM_PATH_INVITE_FRIENDS =
    "share_remind_friends_invite_friends"       //提醒朋友
//分享分路径---大视频上传的格式
const val SHARE_UPLOAD_ZM_PATH_UPLOAD_VIDEO =
    "share_upload_zm_path_upload_video"         //分享上传视频---方言
const val SHARE_UPLOAD_ZM_PATH_UPLOAD_VIDEO_CALL =
    "share_upload_zm_path_upload_video_call"    //分享---上传视频---呼号
const val SHARE_UPLOAD_ZM_PATH_INTERCEPT_WEB =
    "share_upload_zm_path_intercept_web"        //分享拦截单子---方言对战
const val SHARE_UPLOAD_ZM_PATH_INTERCEPT_WEB_CALL =
    "share_upload_zm_path_intercept_web_call"   //分享--拦截单子---呼号
const val SHARE_INVITE_FRIENDS_ZM_PATH_INTERCEPT_WEB = "share_invite_friends_zm_path_intercept_web"  //分享---邀请朋友函数
const val SHARE_LANDING_PAGE_ZM_PATH_INTERCEPT_WEB = "share_landing_page_zm_path_intercept_web" //分享---落地页
const val GUARD_TASK_VIEW_SHOW_POSITION_WALLET = "GUARD_TASK_VIEW_SHOW_POSITION_WALLET"
const val GUARD_TASK_VIEW_SHOW_POSITION_GUARD_STRATEGY =
    "GUARD_TASK_VIEW_SHOW_POSITION_GUARD_STRATEGY"
/**
 * Typed as Long so arithmetic with it stays in Long: 3_000_000 * THOUSAND gives 3_000_000_000,
 * which is past Int's maximum of 2_147_483_647.
 */
const val THOUSAND = 1000L
const val URL = "url"
const val TITLE = "title"
const val WEB_VIEW_DYNAMIC_TITLE = "isDynamicTitle"
const val BANNER_ACTIVITY_TYPE_H5 = 0
const val BANNER_ACTIVITY_TYPE_MINI = 1
/**
 * Wechat login flags are Ints 1 and 2, and phone flags continue the same numbering with 3 to 5
 * below.
 */
const val LOGIN_STAUS_WECHAT_YES = 1 //已经登录
const val LOGIN_STAUS_WECHAT_NO = 2 //未登录
const val INTERCEPT_WEB_URL = "hxy://intercept.example/intercept"
const val JUMP_ACTION = "jump_action"
const val SHARE_ACTION = "share_action"
const val INVITE_FRIEND = "invite_friend"
const val LANDING_PAGE = "landing_page"
const val PRIZE_ID = "prizeId"
const val INVITE_UPLOAD_VIDEO_CALL = "invite_upload_video_call"
const val INVITE_UPLOAD_VIDEO = "invite_upload_video"
/**
 * Video status codes run 0 to 6 with no gaps, so each value maps to exactly one name.
 */
const val USER_PRODUCT_VIDEO_STATUS_AUTO_CHECK_FAIL = 0
const val USER_PRODUCT_VIDEO_STATUS_AUTO_CHECK_SUCC_WAIT_MANU = 1
const val USER_PRODUCT_VIDEO_STATUS_MANU_CHECK_FAIL = 2
const val USER_PRODUCT_VIDEO_STATUS_MANU_CHECK_SUCC = 3
const val USER_PRODUCT_VIDEO_STATUS_OBTAINED = 4
const val USER_PRODUCT_VIDEO_STATUS_UPLOAD = 5
const val USER_PRODUCT_VIDEO_STATUS_WAIT_AUTO_CHECK = 6
const val VERIFY_STATUS_VERIFYING = 0 //等待验证
const val VERIFY_STATUS_VERIFY_FAIL = 1 //验证失败
const val VERIFY_STATUS_VERIFY_SUCC = 2 //验证成功

//吹牛项目常量---》方言列表---》活动
const val PRIZE_ID_PIN_DUO_DUO = "1007"
const val PRIZE_ID_RED_PACKAGE = "1008"
const val LOTTERY_RECORD_ACTIVITY_REQUEST_CODE = 1000 //中奖页返回标识码
const val SHOW_BANNER_ACTIVITY = 1//有
const val HIDE_BANNER_ACTIVITY = 2//没有
const val LOGIN_STAUS_PHONE_NO = 3 //手机-未参赛标志位
const val LOGIN_STAUS_PHONE_YES = 4 //手机-参赛后标志位
const val LOGIN_STAUS_PHONE_MUTI = 5
const val WECHAT_CODE = "WECHAT_CODE"

/**
 * These login flags are Strings, unlike the Int LOGIN_STAUS_* values, so comparing "1" with the
 * Int 1 is never equal.
 */
const val LOGIN_STATUS_NO = "0"
const val LOGIN_STATUS_YES = "1"
const val VERIFY_CODE_ACTION = "VERIFY_CODE_ACTION"
const val VERIFY_CODE_ACTION_VERIFY = "VERIFY_CODE_ACTION_VERIFY"
const val VERIFY_CODE_ACTION_ADD_PHONE = "VERIFY_CODE_ACTION_ADD_PHONE"
const val DIALECT_ID = "DIALECT_ID"
const val DIALECT_SMALL_ID = "DIALECT_SMALL_ID"
/**
 * Stored as the String "2", so it only matches String state values.
 */
const val WORK_STATE_UPDATING = "2" //上传中

//    分享---下载以及用去分享小视频列表界面---无数据列表
const val SHARE_VIDEO_DETAIL_ZM_PATH_HOMETOWN_FRAGMENT_LIST =
    "share_video_detail_hometown_fragment_list"     //家乡港
const val SHARE_VIDEO_DETAIL_ZM_PATH_HOT_FRAGMENT_LIST =
    "share_video_detail_hot_fragment_list"          //热门
const val SHARE_VIDEO_DETAIL_ZM_PATH_DIALECT_DETAIL_LIST =
    "share_video_detail_dialect_detail_list"
const val SHARE_VIDEO_DETAIL_ZM_PATH_PERSONAL_FRAGMENT_ILIKE_LIST =
    "share_video_detail_personal_fragment_ilike_list"//喜欢视频
const val SHARE_VIDEO_DETAIL_ZM_PATH_PLAY_VIDEO_LIST =
    "share_video_detail_play_video_list"            //播放视频
const val SHARE_VIDEO_DETAIL_ZM_PATH_PERSONAL_FRAGMENT_MYVIDEO_LIST =
    "share_video_detail_personal_fragment_myvideo_list" //我的视频
const val SHARE_VIDEO_DETAIL_ZM_PATH_PLAY_VIDEO_LIST_MY_RECORD =
    "share_video_detail_zm_path_play_video_list_my_record" //我的记录
const val SHARE_INVITE_FRIENDS_ZM_PATH_PERSONAL_FRAGMENT =
    "share_invite_friends_personal_fragment"

/**
 * Arrays are mutable and shared, so a write to an element changes it for every caller, including
 * both DialectConstant fields.
 */
val LOCATION_REQUEST_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)
/**
 * READ_PHONE_STATE is in this group, so a request for these permissions also asks for phone state,
 * the same one IMEI_REQUEST_PERMISSIONS holds.
 */
val STORAGE_REQUEST_PERMISSIONS = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_PHONE_STATE
)
val IMEI_REQUEST_PERMISSIONS = arrayOf(
    Manifest.permission.READ_PHONE_STATE
)
val RECORD_REQUEST_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * sd卡地址
 */
val RECORD_SAVEURL_SD: String =//内卡存储地址
    Environment.getExternalStorageDirectory().toString() + File.separator + "dialect"

/**
 * 无sd卡的地址
 */
val RECORD_SAVEURL_NOSD: String =//无内卡存储地址
    "data/data/" + AppInfoHelper.Companion.getInstance().getPackageName(CalendarApp.Companion.getContext()) + File.separator + "dialect"

/**
 * 上面各值的对象形式，供按 DialectConstant.xxx 取用的调用方
 */
object DialectConstant {
    @JvmField
    val LocationPermissions: Array<String> = LOCATION_REQUEST_PERMISSIONS

    @JvmField
    val LocationRequestPermissions: Array<String> = LOCATION_REQUEST_PERMISSIONS

    /**
     * Returns the shared array itself, so Java and Kotlin callers get the same instance as the
     * fields above.
     */
    @JvmStatic
    fun getLocationRequestPermissions(): Array<String> = LOCATION_REQUEST_PERMISSIONS

    @JvmStatic
    fun getImeiRequestPermissions(): Array<String> = IMEI_REQUEST_PERMISSIONS

    @JvmStatic
    fun getStorageRequestPermissions(): Array<String> = STORAGE_REQUEST_PERMISSIONS

    /**
     * The path is built once during top-level initialization, so a later change to external
     * storage does not update it.
     */
    @JvmStatic
    fun getRecordSaveurlSd(): String = RECORD_SAVEURL_SD

    /**
     * Reading this path needs CalendarApp's context and AppInfoHelper's instance to already work,
     * because the value is built when any top-level val is first read.
     */
    @JvmStatic
    fun getRecordSaveurlNosd(): String = RECORD_SAVEURL_NOSD
}
