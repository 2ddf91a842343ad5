/*
 * Gets one high-accuracy AMap location fix and stores the province, city and district it reports.
 * A caller passes a ResultCallback to startLocation, and the shared instance builds a client and
 * registers itself as the listener. onLocationChanged saves the place to UserSession, and also to
 * SPUtils when the district has changed. It then reports success or failure and releases the
 * client through stopLocation. The callback field links a start to its result, so a later start
 * replaces a pending callback; the getters read back values stored earlier.
 */
package app.util

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.weltania.zmdialect.CalendarApp
import db.UserSession

class BDLocationUtils : AMapLocationListener {
    /**
     * Null until startLocation runs and again after stopLocation, so each start after a stop
     * builds a new client with the option and listener.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    private var callback: ResultCallback? = null

    /**
     * 默认的定位参数
     */
    private fun getDefaultLocationClientOption(): AMapLocationClientOption {
        // Built on first use and reused by every later client; single-shot mode makes the client
        // deliver one result per start.
        if (locationOption == null) {
            locationOption = AMapLocationClientOption()
            locationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为高精度
            locationOption!!.isOnceLocation = true//设置为单次定位
        }
        return locationOption!!
    }

    fun startLocation(context: FragmentActivity, callback: ResultCallback) {
        // Stored before starting because onLocationChanged reports only through this field.
        this.callback = callback
        startLocation()
    }

    fun startLocation(context: Fragment, callback: ResultCallback) {
        this.callback = callback
        startLocation()
    }

    @SuppressLint("CheckResult")
    fun startLocation() {
        if (locationClient == null) {
            locationClient = AMapLocationClient(CalendarApp.getAppContext())
            locationClient!!.setLocationOption(this.getDefaultLocationClientOption())
            // The registered listener is the lazily created shared instance, so results arrive in
            // the singleton's onLocationChanged and use its callback.
            locationClient!!.setLocationListener(instance)
        }
        locationClient!!.startLocation()
    }

    fun stopLocation() {
        if (locationClient != null) {
            locationClient!!.unRegisterLocationListener(instance)
            locationClient!!.stopLocation()
            locationClient = null
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            var isChangeCity = false
            if (location.errorCode == 0) {//errCode等于0代表定位成功，其他的为定位失败
                // UserSession is updated on every successful fix, whether or not the district
                // changed.
                UserSession.setProvince(location.province)
                UserSession.setCity(location.city)
                UserSession.district = location.district
                LogUtils.log("onLocationChange", location.province)
                LogUtils.log("onLocationChange", location.city)
                LogUtils.log("onLocationChange", location.district)
                LogUtils.log("onLocationChange  经纬度", "" + location.latitude)
                // 区县名去掉最后一个字后与上次保存的比较
                if (instance.getDistrictName() != location.district.take(location.district.length - 1)) {
                    // The district is compared and saved without its last character, so a
                    // four-character name is handled by its first three. On first run the stored
                    // name defaults to empty, so any non-empty trimmed name counts as a change.
                    // Latitude and longitude are saved only in this branch.
                    SPUtils.setObject(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "DISTRICT_NAME", location.district.take(location.district.length - 1))
                    SPUtils.setObject(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "LOCATION_LAT", location.latitude.toString())
                    SPUtils.setObject(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "LOCATION_LON", location.longitude.toString())
                    isChangeCity = true
                } else {
                    isChangeCity = false
                }
                callback!!.success(isChangeCity)
            } else {
                callback!!.fail()
            }
        } else {
            callback!!.fail()
        }
        // Runs after every outcome, so the client is released after each result and the next
        // startLocation creates a fresh one.
        stopLocation()
    }

    interface ResultCallback {
        fun success(isChangeCity: Boolean)
        fun fail()
    }

    /**
     * 历史定位
     */
    fun getCityName(): String {
        // Reads from the same store the location fields are written to, passing an empty string as
        // the default.
        return SPUtils.getObjectForKey(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "CITY_NAME", "") as String

    }

    fun getDistrictName(): String {
        return SPUtils.getObjectForKey(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "DISTRICT_NAME", "") as String
    }

    fun getLat(): String {
        return SPUtils.getObjectForKey(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "LOCATION_LAT", "") as String
    }

    fun getLng(): String {
        return SPUtils.getObjectForKey(SPUtils.YC_SHARED_DATA_NOT_CLEAR, "LOCATION_LON", "") as String
    }

    fun getLastLoadTime(): Long {
        // Uses the SPUtils overload without a store name, unlike the location getters above.
        return SPUtils.getObjectForKey("WEATHER_LAST_LOAD_TIME", 0L) as Long
    }

    fun getLastCache(): String {
        return SPUtils.getObjectForKey("WEATHER_LAST_CACHE", "") as String
    }

    companion object {
        @JvmStatic
        val instance: BDLocationUtils by lazy {
            BDLocationUtils()
        }
    }

}
