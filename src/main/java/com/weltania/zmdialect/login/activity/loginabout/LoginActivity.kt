/*
 * Runs the app's entry screen. On start it requests the permissions from getImeiRequestPermissions
 * if they are missing. It then picks one of three paths from the cached login status: jump to
 * MainActivity, show the guarder panel, or play a three-image banner carousel. The WeChat button
 * arms requestWeChatInfo and starts authorization; the code later arrives through onNewIntent and
 * is exchanged with the server in loginWeChatInfo, which either stores the session or shows the
 * guarder panel. The becomeGuarder button shows a spinner, gets location permission and locates
 * the device, then opens the city picker on the located region or on the default fields; picking a
 * district opens ChooseDialectActivity with its code.
 */
package com.weltania.zmdialect.login.activity.loginabout

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener
import com.weltania.zmdialect.base.utils.AddressUtil.citypickerview.CityPickerView
import com.weltania.zmdialect.base.widget.view.BannerView
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean
import com.weltania.zmdialect.data.personal.LoginWeChatInfoBean
import com.weltania.zmdialect.login.activity.beguarder.ChooseDialectActivity
import com.weltania.zmdialect.ui.MainActivity
import com.weltania.zmdialect.network.body.LoginWeChatInfoBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.intentFor

import app.util.ThreadUtil
import app.util.ToastUtil2
import app.util.GaoDeLocationManager
import app.util.LogUtils
import app.util.PermissionUtils
import app.util.authLoginWeChat
import app.util.setFastClickListener

import app.constant.DialectConstant
import app.constant.ApiUrls

import db.UserSession

class LoginActivity : BaseActivity(), View.OnClickListener {


    /**
     * Created only in initGuardView, so showPickerView must not run before that or this lateinit
     * access throws.
     */
    private lateinit var mPicker: CityPickerView
    /**
     * Assigned only in beginLocation, which is why onDestroy checks isInitialized before cleaning
     * up.
     */
    private lateinit var locationManager: GaoDeLocationManager
    /**
     * Matched in onRequestPermissionsResult to choose between starting location and showing the
     * fallback picker.
     */
    private val LOCATION_REQUEST_CODE = 1000
    /**
     * Request code for the permissions asked in init; its result branch is empty, so a denial does
     * not block the screen.
     */
    private val IMEI_CODE = 2000


    /**
     * The permission request does not wait for the user's answer, so the login-status branching
     * below runs at once.
     */
    override fun init() {
        if (!PermissionUtils.hasPermissions(
                CalendarApp.application.context(),
                DialectConstant.getImeiRequestPermissions()
            )
        ) {
            PermissionUtils.requestPermissions(
                this,
                DialectConstant.getImeiRequestPermissions(),
                IMEI_CODE
            )
        }
        // Only a cached status of exactly "1" takes this path; any other value, including null,
        // shows the banner instead. Within it, isLogin decides between going straight to
        // MainActivity and showing the guarder panel.
        if (TextUtils.equals(UserSession.LocationCacheEditor.getLoginStatus(), "1")) {
            if (UserSession.LocationCacheEditor.isLogin) {
                startActivity(intentFor<MainActivity>())
                // Finishing keeps this screen off the back stack once MainActivity is open.
                finish()
            } else {
                initGuardView()
            }
        } else {
            // Banner setup happens only on this branch, though onResume and onPause still start
            // and stop autoplay on every visit.
            bannerView_login.setIndicatorGravity(Gravity.CENTER)
            bannerView_login.setIndicatorWidthDip(10)
            bannerView_login.setIndicatorHeightDip(10)
            bannerView_login.setIndicatorSpaceDip(10)
            bannerView_login.setIindicatorLayoutPaddingBottomDip(90)
            bannerView_login.setAutoDuration(4)
            bannerView_login.setFactory(object : BannerView.BannerViewFactory<Int>() {
                override fun getIndicatorResId(): Int {
                    return R.drawable.selector_vp_dialect_detail
                }

                override fun onItemClick(position: Int, isAutoDuration: Int) {

                }

                // Each item is a drawable resource id; a fresh container is inflated per page with
                // no parent, and its ImageView shows that drawable.
                override fun createView(position: Int, item: Int): ViewGroup {
                    var layoutContainer =
                        layoutInflater.inflate(
                            R.layout.layout_container_banner,
                            null
                        ) as ViewGroup
                    val layoutPicture = layoutContainer.findViewById<ImageView>(R.id.iv)
                    layoutPicture.setImageResource(item)
                    return layoutContainer
                }
            })
            // The three drawables become the carousel pages in this order.
            bannerView_login.setDataCommit(
                listOf(
                    R.drawable.banner_login_1,
                    R.drawable.banner_login_2,
                    R.drawable.banner_login_3
                )
            )
        }


        // Both buttons share the onClick handler below through setFastClickListener with the value
        // 800.
        tv_login_wechat.setFastClickListener(800, this)
        fragment_hl_tv_becomeGuarder.setFastClickListener(800, this)
    }

    override fun logic() {

    }

    override fun resLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Reveals the guarder panel and builds a new picker on each call. Its init is handed to
     * ThreadUtil.runOnUi, so it may complete after this method returns. Called from init and from
     * both login-response branches for non-guarders.
     */
    private fun initGuardView() {
        fragment_hometownlangue_on.visibility = View.VISIBLE
        mPicker = CityPickerView()
        ThreadUtil.runOnUi(Runnable {
            mPicker.init(this)
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            //微信登录
            R.id.tv_login_wechat -> {
                // Set before authorization so that onNewIntent only accepts a code for a login
                // started here.
                requestWeChatInfo = true
                //登录授权
                MobclickAgent.onEvent(this, "CLICK_LOGIN_PAGE_WECHAT")
                authLoginWeChat()

            }
            //成为守护人
            R.id.fragment_hl_tv_becomeGuarder -> {
                // isShowLoading stops a second tap from starting another permission request or
                // location while the spinner is up; dismissLoadingDialg clears it.
                if (!isShowLoading) {
                    isShowLoading = true
                    showLoaddingDialog()
                    if (!PermissionUtils.hasPermissions(
                            this,
                            DialectConstant.getLocationRequestPermissions()
                        )
                    ) {
                        // The answer arrives in onRequestPermissionsResult under
                        // LOCATION_REQUEST_CODE, and the spinner stays up until then.
                        PermissionUtils.requestPermissions(
                            this,
                            DialectConstant.getLocationRequestPermissions(),
                            LOCATION_REQUEST_CODE
                        )
                    } else {
                        beginLocation()
                    }
                }

            }
        }
    }


    private var progressBar: ProgressDialog? = null
    var isShowLoading: Boolean = false
    /**
     * Built once and reused; since neither touch nor Back can cancel it, only dismissLoadingDialg
     * hides it.
     */
    private fun showLoaddingDialog() {
        if (progressBar == null) {
            progressBar = ProgressDialog(this)
            progressBar?.setMessage("正在加载中....")
            progressBar?.setCanceledOnTouchOutside(false)
            progressBar?.setCancelable(false)
            progressBar?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressBar?.show()
    }

    /**
     * Fallback region for the picker. Nothing in this class assigns these, so the fallback paths
     * pass their initial values.
     */
    var locationprovince: String = ""
    var locationcity: String = ""
    var locationdistrict: String = ""

    /**
     * 显示picker
     */
    private fun showPickerView(province: String, city: String, district: String) {
        // Reached after the spinner is dismissed, from a location result or a permission denial;
        // the three arguments preselect the picker.
        LogUtils.log("HometownLanguageFragment 弹picker")
        val cityConfig = CityConfig.Builder()
            .confirmTextColor("#FC753E")
            .province(province)
            .city(city)
            .district(district)
            .build()
        // Config and listener are replaced on every call, so only the latest listener receives the
        // selection.
        mPicker.setConfig(cityConfig)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener {
            override fun onSelected(
                province: ProvinceBean,
                city: ProvinceBean.CityBean,
                district: ProvinceBean.CityBean.DistrictBean
            ) {
                LogUtils.log("setOnCityItem  省$province")
                LogUtils.log("setOnCityItem  市$city")
                LogUtils.log("setOnCityItem  区$district")
                //跳转到成为守护者选方言的界面
                val intent = Intent(
                    CalendarApp.context,
                    ChooseDialectActivity::class.java
                )
                // Only the district's code goes to ChooseDialectActivity; province and city are
                // just logged. This screen is not finished and stays beneath.
                intent.putExtra(
                    "INTENT_CHOOSE_ACTIVITY_DIALEXTCODE",
                    district.code
                )
                startActivity(intent)
                MobclickAgent.onEvent(
                    this@LoginActivity,
                    "CLICK_AUTH_CONFIRM_LOCATION"
                )
            }

            // Cancelling only records the event; the spinner was already dismissed before the
            // picker opened.
            override fun onCancel() {
                MobclickAgent.onEvent(
                    this@LoginActivity,
                    "CLICK_AUTH_CANCEL_LOCATION"
                )
            }
        })
        mPicker.showCityPicker()
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopAutoPlay in onPause so the carousel rotates only while this screen is in
        // the foreground.
        bannerView_login.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        bannerView_login.stopAutoPlay()

    }

    private var requestWeChatInfo: Boolean = false
    /**
     * The authorization code comes in under WECHAT_CODE. The flag is cleared before the request,
     * so a second delivery does not start a second login.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var code: String? = intent.getStringExtra("WECHAT_CODE")
        if (!code.isNullOrEmpty() && requestWeChatInfo) {
            requestWeChatInfo = false
            loginWeChatInfo(code)
        }
    }

    //微信登录
    private fun loginWeChatInfo(code: String) {
        // The shared HttpManager gets an option that shows its own progress, and the call is bound
        // to this activity's lifecycle.
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(true)
        manager.setOption(option)
        manager.doHttpDeal(
            this@LoginActivity,
            manager.createService(
                PersonalService::class.java,
                ApiUrls.DIALECT_BASE_URL_VALUE
            )
                .loginWeChatInfo(LoginWeChatInfoBody(code)).bindToLifecycle(this),
            object : HttpOnNextListener() {
                // Any parse or handling exception is caught and its message toasted. The response
                // goes on only with status 0 and non-null data; otherwise the server's msg is
                // shown.
                override fun onNext(json: String) {
                    try {
                        var resultEntity = Gson().fromJson(
                            json,
                            LoginWeChatInfoBean::class.java
                        )
                        if (resultEntity.status == 0 && resultEntity.data != null) {
                            var data = resultEntity.data
                            // Only loginStatus 4 and 5 are acted on; any other value is ignored.
                            when (data.loginStatus) {
                                // For 4, a toast is shown and stored login info is cleared. The
                                // temporary token and user info are still saved, and a non-guarder
                                // still gets the guarder panel.
                                4 -> {
                                    ToastUtil2.show("服务器返回登录信息错误！")
                                    UserSession.LocationCacheEditor.clearLoginInfo()
                                    UserSession.LocationCacheEditor.setAppZmTmpToken(data.appZmTmpToken)
                                    if (data.info != null) {
                                        UserSession.setUserInfo(data.info)
                                        //不是守护人  需要选择方言地 显示守护人界面
                                        if (!data.info.isIs_guarder) {
                                            initGuardView()
                                        }
                                    }
                                }
                                //返回登录凭证
                                5 -> {
                                    // For 5, signIn stores the session. A guarder goes to
                                    // MainActivity with this screen finished, and a non-guarder
                                    // sees the guarder panel; with null info nothing further
                                    // happens.
                                    UserSession.signIn(data)
                                    if (data.info != null) {
                                        //不是守护人  需要选择方言地 显示守护人界面
                                        if (!data.info.isIs_guarder) {
                                            initGuardView()
                                        } else {
                                            finish()
                                            startActivity(
                                                this@LoginActivity.intentFor<MainActivity>()
                                            )
                                        }
                                    }

                                }
                                else -> {

                                }
                            }
                        } else {
                            ToastUtil2.show(resultEntity.msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil2.show(e.message)
                    }
                }

                // After the base handling, the error model's message is toasted; it may be null
                // when no model is given.
                override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                    super.onError(errorCode, errorModel)
                    ToastUtil2.show(errorModel?.message)
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every entry must be granted. For example, results [GRANTED, DENIED] stop the loop at
        // index 1 and fall back to the picker, while an empty array leaves isAllGranted true and
        // starts location.
        if (requestCode == LOCATION_REQUEST_CODE) {
            var isAllGranted = true
            // 判断是否所有的权限都已经授予了
            for (grant in grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    break
                }
            }
            if (isAllGranted) {
                // 表示有新的权限申请成功
                beginLocation()
            } else {
                //未授权，用默认地区显示picker
                dismissLoadingDialg()
                showPickerView(locationprovince, locationcity, locationdistrict)
            }
        } else if (requestCode == IMEI_CODE) {
        }
    }

    /**
     * Resets isShowLoading so the becomeGuarder button works again; the dialog object is kept for
     * reuse.
     */
    private fun dismissLoadingDialg() {
        isShowLoading = false
        if (progressBar != null) {
            progressBar?.dismiss()
        }
    }

    /**
     * Uses the shared instance from getInstance and re-inits it on each call before starting and
     * attaching the listener.
     */
    private fun beginLocation() {
        locationManager =
            GaoDeLocationManager.getInstance()
        // 1. 初始化定位
        locationManager.init(this)
        // 2. 开始定位
        locationManager.startLocation()
        // 3. 设置定位回调监听
        locationManager.setOnLocationListener(object :
            GaoDeLocationManager.OnLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                // errorCode 0 is a successful fix, and its province, city and district preselect
                // the picker. Any other code dismisses the spinner and uses the fallback fields.
                if (location.errorCode == 0) {
                    dismissLoadingDialg()
                    showPickerView(location.province, location.city, location.district)
                    LogUtils.log("LoginActivity 定位成功")
                } else {
                    //定位失败，用默认地区显示picker
                    dismissLoadingDialg()
                    showPickerView(locationprovince, locationcity, locationdistrict)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // isInitialized is false unless beginLocation ran, so this skips cleanup on screens that
        // never located; stopping comes before destroy.
        if (::locationManager.isInitialized) {
            locationManager.stopLocation()
            locationManager.destroy()
        }
    }
}
