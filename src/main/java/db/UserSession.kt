/*
 * Keeps the session as string keys in SPUtils, grouped into LOGIN_KEYS for credentials and state
 * and USER_KEYS for the profile, so clearLoginInfo and clear can wipe whole groups. A sign-in
 * answer goes from signIn(json) to signIn(data). That call wipes the login group, writes the
 * status, type, token and signature, and then passes the profile to setUserInfo. Every string read
 * goes through get, and every string write goes through put.
 */
package db

import app.common.SpDef
import app.util.SPUtils
import app.util.ToastUtil2
import com.google.gson.Gson
import com.weltania.zmdialect.data.personal.LoginWeChatInfoBean

/**
 * The signed-in user, kept in SharedPreferences (SPUtils): the login state and credentials the
 * server gave, the user's WeChat profile, the guardian flag and the last location.
 * LocationCacheEditor writes what the sign-in answer holds.
 */
object UserSession {

    private const val LOGIN_TYPE = "LOGIN_TYPE"

    /**
     * clearLoginInfo removes this whole group at every sign-in, while clear removes all of it
     * except the status.
     */
    private val LOGIN_KEYS = arrayOf(SpDef.USER_LOGIN_STATUS, LOGIN_TYPE, SpDef.APP_ZM_TOKEN, SpDef.APP_ZM_TMP_TOKEN, SpDef.APP_ZM_SIG)

    /**
     * Only clear removes these profile keys, so they survive a new sign-in unless they are
     * overwritten.
     */
    private val USER_KEYS = arrayOf(SpDef.OPENID, SpDef.APP_OPENID, SpDef.USER_PHONE, SpDef.NICKNAME_WX, SpDef.HEADIMGURL, SpDef.USER_UID, SpDef.IsGuarder)

    /**
     * An absent key gives the default "", and a stored null also comes back as "", so readers
     * never see null.
     */
    private fun get(key: String): String = SPUtils.getObjectForKey(key, "") as String? ?: ""

    /**
     * Null is stored as "", which matches what get returns for an absent key.
     */
    private fun put(key: String, value: String?) = SPUtils.setObject(key, value ?: "")

    /** "1" once signed in with credentials, "0" after the server asked to sign in again */
    var loginStatus: String
        get() = LocationCacheEditor.getLoginStatus()
        set(value) = LocationCacheEditor.setLoginStatus(value)

    /**
     * Forgets the signed-in user: credentials, profile and guardian flag. The login status stays: after
     * the server asked to sign in again, ApiResponse sets it to "0" just before, and the hub prompts on it.
     */
    fun clear() {
        (LOGIN_KEYS + USER_KEYS).filter { it != SpDef.USER_LOGIN_STATUS }.forEach { SPUtils.remove(it) }
    }

    /**
     * Only the exact string "1" counts, so an absent status reads as "" and means signed out.
     */
    fun isLogin(): Boolean = loginStatus == "1"

    /** The server's sign-in answer [json]: stored when it signs the user in (status 0 with data), else its message is shown. */
    fun signIn(json: String): Boolean {
        val answer = Gson().fromJson(json, LoginWeChatInfoBean::class.java)
        // Status 0 without data is still a failure, and its message is shown.
        if (answer.status == 0 && answer.data != null) {
            signIn(answer.data)
            return true
        }
        ToastUtil2.show(answer.msg)
        return false
    }

    /** Stores a sign-in answer that carries credentials (loginStatus 5): signed in, its token and signature, the user's profile. */
    fun signIn(data: LoginWeChatInfoBean.DataBean) {
        // Old login data is cleared first so no stale token or signature sits beside the new ones.
        UserSession.LocationCacheEditor.clearLoginInfo()
        // clearLoginInfo also removed the status and the temporary token, so the status is written
        // again here and the temporary token stays empty.
        UserSession.LocationCacheEditor.setLoginStatus("1")
        UserSession.LocationCacheEditor.setLoginType("5")
        UserSession.LocationCacheEditor.setAppZmToken(data.appZmToken)
        UserSession.LocationCacheEditor.setAppZmSig(data.appZmSig)
        // Without info only the credentials are written, and the cached profile fields are left as
        // they were.
        if (data.info != null) {
            setUserInfo(data.info)
        }
    }

    /**
     * A field is stored only when it is non-empty, so a missing value keeps the previously cached
     * one, except the guardian flag, which is always written.
     */
    fun setUserInfo(info: LoginWeChatInfoBean.DataBean.InfoBean) {
        if (!info.openid.isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setOpenid(info.openid)
        }
        if (!info.app_openid.isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setAppOpenid(info.app_openid)
        }
        if (!info.pure_tel.isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setPureTel(info.pure_tel)
        }
        if (!info.nickname.isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setNickname(info.nickname)
        }
        if (!info.headimgurl.isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setHeadImgUrl(info.headimgurl)
        }
        if (!info.uid.toString().isNullOrEmpty()) {
            UserSession.LocationCacheEditor.setUid(info.uid.toString())
        }
        UserSession.LocationCacheEditor.setIsGuarder(info.isIs_guarder)
    }

    fun uid(): String = get(SpDef.USER_UID)

    fun zmToken(): String = get(SpDef.APP_ZM_TOKEN)

    fun zmSig(): String = get(SpDef.APP_ZM_SIG)

    val openId: String
        get() = get(SpDef.OPENID)

    fun getUserKey(): String = get(SpDef.APP_OPENID)

    fun nickname(): String = get(SpDef.NICKNAME_WX)

    fun getPhone(): String = get(SpDef.USER_PHONE)

    /**
     * The logistics list is requested with the uid, which is "" when none is stored.
     */
    fun getLogisticsListParam(): String = uid()

    /**
     * Channel editing depends on the sign-in status alone.
     */
    fun canEditChannels(): Boolean = isLogin()

    /** Set once the server confirmed the user as the guardian of a dialect. */
    fun setDialectSelected(selected: Boolean) = LocationCacheEditor.setIsGuarder(selected)

    fun setProvince(province: String?) = put(SpDef.PROVINCE_SP, province)

    fun setCity(city: String?) = put(SpDef.CITY_NAME, city)

    var district: String?
        get() = get(SpDef.DISTRICT_NAME)
        set(value) = put(SpDef.DISTRICT_NAME, value)

    /**
     * Low-level writers for each key; loginStatus, signIn and setUserInfo all write through them.
     */
    object LocationCacheEditor {

        fun getLoginStatus(): String = get(SpDef.USER_LOGIN_STATUS)

        fun setLoginStatus(status: String) = put(SpDef.USER_LOGIN_STATUS, status)

        /** Signed in as a guardian: such a user goes straight to the hub. */
        val isLogin: Boolean
            get() = SPUtils.getObjectForKey(SpDef.IsGuarder, false) as Boolean

        /** Forgets the credentials and login state; the profile stays. */
        fun clearLoginInfo() {
            // This also removes the status key, so isLogin() reads false until a new status is
            // written.
            LOGIN_KEYS.forEach { SPUtils.remove(it) }
        }

        fun setLoginType(type: String) = put(LOGIN_TYPE, type)

        fun setAppZmTmpToken(token: String?) = put(SpDef.APP_ZM_TMP_TOKEN, token)

        fun setAppZmToken(token: String?) = put(SpDef.APP_ZM_TOKEN, token)

        fun setAppZmSig(sig: String?) = put(SpDef.APP_ZM_SIG, sig)

        fun setOpenid(openid: String?) = put(SpDef.OPENID, openid)

        fun setAppOpenid(appOpenid: String?) = put(SpDef.APP_OPENID, appOpenid)

        fun setPureTel(tel: String?) = put(SpDef.USER_PHONE, tel)

        fun setNickname(nickname: String?) = put(SpDef.NICKNAME_WX, nickname)

        fun setHeadImgUrl(url: String?) = put(SpDef.HEADIMGURL, url)

        fun setUid(uid: String?) = put(SpDef.USER_UID, uid)

        // The flag is stored as a Boolean rather than through put, so the Boolean cast in isLogin
        // holds. clear removes it, and the read then falls back to false.
        fun setIsGuarder(isGuarder: Boolean) = SPUtils.setObject(SpDef.IsGuarder, isGuarder)
    }
}
