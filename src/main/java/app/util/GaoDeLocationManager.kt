/*
 * The lazily created singleton is itself the client's listener. It forwards each non-null fix to
 * one OnLocationListener, and a later setOnLocationListener replaces that listener. init builds
 * the client only once, from the application context, and later calls reuse it until destroy()
 * clears it. start and stop do nothing before init or after destroy, because the client is null
 * then.
 */
package app.util

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * One shared AMap (GaoDe) location client: init() makes the client for a screen, startLocation()
 * asks for a single high-accuracy fix, and the result, success or failure (AMap's errorCode), goes
 * to the listener the screen set. destroy() frees the client and forgets the listener.
 */
class GaoDeLocationManager private constructor() : AMapLocationListener {

    private var locationClient: AMapLocationClient? = null
    private var onLocationListener: OnLocationListener? = null

    interface OnLocationListener {
        fun onLocationChanged(location: AMapLocation)
    }

    companion object {
        private val manager: GaoDeLocationManager by lazy { GaoDeLocationManager() }

        @JvmStatic
        fun getInstance(): GaoDeLocationManager = manager
    }

    fun init(activity: Activity) {
        if (locationClient == null) {
            val option = AMapLocationClientOption()
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // Once mode makes each startLocation deliver a single fix instead of continuous
            // updates.
            option.isOnceLocation = true
            locationClient = AMapLocationClient(activity.applicationContext).apply {
                setLocationOption(option)
                setLocationListener(this@GaoDeLocationManager)
            }
        }
    }

    fun setOnLocationListener(listener: OnLocationListener) {
        onLocationListener = listener
    }

    fun startLocation() {
        locationClient?.startLocation()
    }

    fun stopLocation() {
        locationClient?.stopLocation()
    }

    fun destroy() {
        // Releases the client and clears both fields, so the next init builds a fresh client and a
        // listener must be set again.
        locationClient?.unRegisterLocationListener(this)
        locationClient?.onDestroy()
        locationClient = null
        onLocationListener = null
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            onLocationListener?.onLocationChanged(location)
        }
    }
}
