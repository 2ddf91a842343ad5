/*
 * Collects the string keys that senders and receivers use to put and read Intent extras, so both
 * sides refer to one shared constant instead of repeating literals. Each value is a compile-time
 * constant that is inlined where it is used, so changing a string renames that extra for every
 * caller once they are rebuilt. Most values equal their constant names, but a few do not.
 */
package app.common

/**
 * Intent传递数据用到的key
 */
object IntentDataDef{

    //领取奖品地址
    const val INTENT_GIFT_RECEIVE_ADDRESS = "INTENT_GIFT_RECEIVE_ADDRESS"
    //领取奖品电话
    const val INTENT_GIFT_RECEIVE_PHONE = "INTENT_GIFT_RECEIVE_PHONE"
    //领取奖品姓名
    const val INTENT_GIFT_RECEIVE_NAME = "INTENT_GIFT_RECEIVE_NAME"
    //web可以传的url地址
    const val INTENT_WEB_COMMON_URL_KEY = "INTENT_WEB_COMMON_URL_KEY"
    //web获取更多抽奖的地址
    const val INTENT_WEB_FOR_GET_MORE_LOTTERY = "INTENT_WEB_FOR_GET_MORE_LOTTERY"
    //web获取物流页面
    const val INTENT_WEB_FOR_GET_LOGISTICS = "INTENT_WEB_FOR_GET_LOGISTICS"
    //web获取物流页面code
    const val INTENT_WEB_FOR_GET_LOGISTICS_COMPONY_CODE = "INTENT_WEB_FOR_GET_LOGISTICS_COMPONY_CODE"
    //web获取物流页面id
    const val INTENT_WEB_FOR_GET_LOGISTICS_PRIZE_ID = "INTENT_WEB_FOR_GET_LOGISTICS_PRIZE_ID"
    //web获取物流页面List
    const val INTENT_WEB_FOR_GET_LOGISTICS_LIST = "INTENT_WEB_FOR_GET_LOGISTICS_LIST"
    //需要跳转的fragment
    const val INTENT_JUMP_TO_FRAGMENT = "INTENT_JUMP_TO_FRAGMENT"
    const val SHOW_HOMETOWN_LANGUAGE_FRAGMENT = "SHOW_HOMETOWN_LANGUAGE_FRAGMENT"
    /**
     * Unlike its neighbours, the stored string is lowercase and differs from the constant name, so
     * any lookup that uses a literal must match the value, not the name.
     */
    const val INTENT_VALUE = "intent_key"
    const val INTENT_PHONE_TO_VERIFY = "INTENT_PHONE_TO_VERIFY"
    const val INTENT_USER_LIST  = "INTENT_USER_LIST"
    const val INTENT_MAIN_ACTIVITY_TAB_INDEX = "INTENT_MAIN_ACTIVITY_TAB_INDEX"

    const val INTENT_MAIN_ACTIVITY_RECEIVE_HISTORY = "INTENT_MAIN_ACTIVITY_RECEIVE_HISTORY"

    const val INTENT_VIDEO_ACTIVITY_POSITION = "INTENT_VIDEO_ACTIVITY_POSITION"

    const val INTENT_VIDEO_ACTIVITY_PAGE_NUMBER = "INTENT_VIDEO_ACTIVITY_PAGE_NUMBER"

    const val INTENT_CHOOSE_ACTIVITY_DIALEXTCODE = "INTENT_CHOOSE_ACTIVITY_DIALEXTCODE"

    const val INTENT_CONFIRM_ACTIVITY_CONFIRMBEAN = "INTENT_CONFIRM_ACTIVITY_CONFIRMBEAN"

    const val INTENT_VIDEO_NEW_ACTIVITY = "INTENT_VIDEO_NEW_ACTIVITY"

    /**
     * The extra is stored under the value string rather than the constant name, so a receiver that
     * uses a literal must match that string exactly.
     */
    const val INTENT_PUBLISH_PATH = "INTENT_RECORD_PATH"

    const val INTENT_PUBLISH_DURATION = "INTENT_RECORD_DURATION"

    const val INTENT_OTHER_PAGER = "INTENT_RECORD_DURATION"

    const val OPEN_ID = "OPEN_ID"
}
