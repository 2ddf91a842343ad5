/*
 * Lets the user become a guarder of a dialect by picking an area. A tap on flBeGuarder checks
 * location permission and, when it is granted, starts a location fix whose callback presets the
 * city picker with the located province, city and district (or no preset if the fix fails) before
 * showing it; if permission is refused, the picker opens with no preset. Choosing a district
 * stores district_code and requests that district's dialects: several open a choice dialog, and
 * exactly one is confirmed at once. A confirm response carrying dialectInfo opens the success
 * dialog. Both dialogs are built on first use and reused.
 */
package com.weltania.zmdialect.personal.activity

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener
import com.weltania.zmdialect.base.utils.AddressUtil.citypickerview.CityPickerView
import com.weltania.zmdialect.data.main.isdialectguarder.ChooseDialectBean
import com.weltania.zmdialect.data.main.isdialectguarder.ConfirmDialectBean
import com.weltania.zmdialect.data.main.isdialectguarder.ConfirmParamterBean
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.service.GuarderService

import app.util.ActivityJumper
import app.util.isFastClick
import app.util.ThreadUtil
import app.util.ToastUtil2
import app.util.GaoDeLocationManager
import app.util.PermissionUtils

import app.dialog.GuarderSuccessDialog
import app.dialog.ChooseDialectDialog

import app.constant.ApiUrls
import app.constant.DialectConstant

import rx.RxLifecycleUtil

import kotlinx.android.synthetic.main.activity_to_be_guarder_from_video.*

class ToBeGuarderFromVideoActivity : BaseActivity(), View.OnClickListener {
    override fun resLayout(): Int = R.layout.activity_to_be_guarder_from_video

    override fun logic() {
    }

    override fun init() {
        flBeGuarder.setOnClickListener(this)
        // Picker setup goes through ThreadUtil.execute instead of running inline; the picker is
        // only shown later, after a click and the permission or location steps.
        ThreadUtil.execute(Runnable { mPicker.init(this) })
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener {
            override fun onSelected(province: ProvinceBean, city: ProvinceBean.CityBean, district: ProvinceBean.CityBean.DistrictBean) {
                // The code is kept in a field because confirmBeGuarder is also reached from the
                // dialect dialog callback, which reads district_code rather than receiving it.
                district_code = district.code
                getDialectMessage(district_code)
            }

            override fun onCancel() {

            }

        })

    }


    //根据code获取方言
    lateinit var mDialects: List<ChooseDialectBean.DataBean.DialectListBean>
    // Fetches the dialect list for a district and branches on how many come back; the outcome is
    // either a toast, the choice dialog or a direct confirm request.
    private fun getDialectMessage(districtCode: String) {
        val httpManager = HttpManager.instance()
        httpManager.doHttpDeal(this, RxLifecycleUtil.bindLifecycle(httpManager.createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).chooseDialect(districtCode), this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                val chooseDialectBean: ChooseDialectBean =
                    Gson().fromJson(json, ChooseDialectBean::class.java)
                if (chooseDialectBean.status != 0) {
                    ToastUtil2.show(chooseDialectBean.msg!!)
                } else {
                    // A null data object, a null list and an empty list all end in the same toast,
                    // and no request is made.
                    if (chooseDialectBean.data == null || chooseDialectBean.data.dialectList == null || chooseDialectBean.data.dialectList.isEmpty()) {
                        ToastUtil2.show("服务器返回有误，请稍后再试")
                    } else {
                        // Stored so the dialog callback can turn a clicked position back into a
                        // dialect id.
                        mDialects = chooseDialectBean.data.dialectList
                        // For example, three dialects open the dialog, while a single dialect with
                        // id 7 sends "7" straight to confirmBeGuarder.
                        if (chooseDialectBean.data.dialectList.size > 1) {
                            showChooseDialectDialog(chooseDialectBean.data.dialectList)
                        } else if (chooseDialectBean.data.dialectList.size == 1) {
                            confirmBeGuarder(district_code, chooseDialectBean.data.dialectList.get(0).id.toString())
                        }

                    }
                }


            }

            override fun onError(code: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(code, apiErrorModel)
                // Uses the fixed text when apiErrorModel or its message is null.
                ToastUtil2.show(apiErrorModel?.message ?: "服务器异常，请稍后再试")
            }
        })
    }
    val mPicker = CityPickerView()
    // Stays empty until a district is chosen in the picker.
    var district_code = ""
    lateinit var locationManager: GaoDeLocationManager
    // Matched against requestCode in onRequestPermissionsResult to recognise the location
    // permission reply.
    val LOCATION_REQUEST_CODE = 1300
    lateinit var mChooseDialectDialog: ChooseDialectDialog
    lateinit var mGuarderSuccDialog: GuarderSuccessDialog
    //展示选择方言弹窗

    fun showChooseDialectDialog(items: List<ChooseDialectBean.DataBean.DialectListBean>) {
        // Built only once; the lambda reads mDialects and district_code when tapped, so later
        // lists still map correctly as long as setItemData gets the same list.
        if (!::mChooseDialectDialog.isInitialized)
            mChooseDialectDialog = ChooseDialectDialog(this) {
                position ->
                mChooseDialectDialog.dismiss()
                // position indexes mDialects, which getDialectMessage sets from the same list it
                // passes here as items.
                confirmBeGuarder(district_code, mDialects[position].id.toString())
            }
        mChooseDialectDialog.setItemData(items)
        mChooseDialectDialog.show()
    }


    fun showSuccDialog(dialect: String) {
        // Built only once and reused; only the dialect name is refreshed on each show.
        if (!::mGuarderSuccDialog.isInitialized)
            mGuarderSuccDialog = GuarderSuccessDialog(this) {
                v ->
                if (v.id == R.id.tvGoLottery) {
                    mGuarderSuccDialog.dismiss()
                    ActivityJumper.jump(this)
                    finish()
                }
            }
        mGuarderSuccDialog.setDialectName(dialect)
        mGuarderSuccDialog.show()
    }

    //确认成为守护者
    private fun confirmBeGuarder(city_code: String, dialect_id: String) {
        // Posts the chosen area code and dialect id to confirm the guarder role.
        val paramterBean = ConfirmParamterBean()
        paramterBean.city_code = city_code
        paramterBean.dialect_id = dialect_id
        val httpManager = HttpManager.instance()
        httpManager.doHttpDeal(this, RxLifecycleUtil.bindLifecycle(httpManager.createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).ConfirmDialect(paramterBean), this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                val confirmBean: ConfirmDialectBean =
                    Gson().fromJson(json, ConfirmDialectBean::class.java)
                // A non-zero status, then a null data object, each stop with a toast; a null
                // dialectInfo after that stops with no message at all.
                if (confirmBean.status != 0) {
                    ToastUtil2.show(confirmBean.msg!!)
                    return
                }
                if (confirmBean.data == null) {
                    ToastUtil2.show("服务器返回有误，请稍后再试")
                    return
                }
                val dialectInfo = confirmBean.data.dialectInfo
                if (dialectInfo != null) {
                    showSuccDialog(dialectInfo)
                }

            }

            // Unlike getDialectMessage, no toast is shown here; only the superclass handling runs.
            override fun onError(code: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(code, apiErrorModel)

            }
        })
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.flBeGuarder -> {
                // Repeat taps within the 2000 ms window return early, so the location and picker
                // flow is not started twice.
                if (isFastClick(v, 2000L)) return
                // The check uses LocationPermissions while the request uses
                // LocationRequestPermissions; the reply comes back in onRequestPermissionsResult.
                if (!PermissionUtils.hasPermissions(CalendarApp.getContext(), DialectConstant.LocationPermissions)) {
                    PermissionUtils.requestPermissions(this, DialectConstant.LocationRequestPermissions, LOCATION_REQUEST_CODE)
                } else {
                    beginLocation()
                }
            }
        }
    }

    //开启定位
    fun beginLocation() {
        // locationManager is only assigned here, which is why onDestroy checks isInitialized
        // before using it.
        locationManager = GaoDeLocationManager.getInstance()
        locationManager.init(this)
        locationManager.startLocation()
        locationManager.setOnLocationListener(object : GaoDeLocationManager.OnLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                // In the AMap location SDK an error code of 0 means a successful fix, so only then
                // are the located names used as picker defaults.
                if (aMapLocation.getErrorCode() == 0) {
                    val cityConfig = CityConfig.Builder()
                        .confirmTextColor("#FC753E")
                        .province(aMapLocation.province)
                        .city(aMapLocation.city)
                        .district(aMapLocation.district).build()
                    mPicker.setConfig(cityConfig)

                } else {
                    val cityConfig = CityConfig.Builder()
                        .confirmTextColor("#FC753E").build()
                    mPicker.setConfig(cityConfig)
                }
                // Reached in both branches, so a failed fix still lets the user choose an area by
                // hand.
                mPicker.showCityPicker()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when no location was ever started, because the lateinit field would throw if
        // read unassigned.
        if (::locationManager.isInitialized) {
            locationManager.stopLocation()
            locationManager.destroy()

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_REQUEST_CODE) {
            // all on an empty grantResults array is true, so an empty reply is treated as granted
            // and starts location; any denied entry opens the picker without a preset.
            if (!grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                val cityConfig = CityConfig.Builder().confirmTextColor("#FC753E").build()
                mPicker.setConfig(cityConfig)
                mPicker.showCityPicker()

            } else {
                beginLocation()
            }

        }
    }
}
