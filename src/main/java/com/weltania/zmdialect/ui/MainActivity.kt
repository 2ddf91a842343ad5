/*
 * Hosts the app's main screen: a bottom navigation bar kept in step with a ViewPager of up to
 * three pages, with the dialect and video pages each dropped when their stored status flag is
 * false. On start it asks the server for app status before building the tabs, and checks the app
 * version, which leads to either an update dialog or the sign-in prompt. RxBus events switch pages
 * or report reading time, and an intent extra can pick the page. Page and tab indexes match
 * because the tab removed for each disabled flag is the page left out of the fragment list. The
 * sign-in prompt is reused across callers through the companion field.
 */
package com.weltania.zmdialect.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.adapter.NoDestroyViewPagerAdapter
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.utils.versionupdate.UpdataService
import com.weltania.zmdialect.data.common.DialogShowBean
import com.weltania.zmdialect.data.personal.rxbus.SwitchMainTabBean
import com.weltania.zmdialect.data.rxbus.LotteryNumRxBus
import com.weltania.zmdialect.data.rxbus.ReadTimeRx
import com.weltania.zmdialect.data.update.AppUpdateBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.common.CommonService
import app.channel.HomepageFragment
import com.weltania.zmdialect.ui.gift.lottery.LoginWithPhoneActivity
import app.personal.MineFragment
import com.weltania.zmdialect.ui.video.VideoFragment
import com.weltania.zmdialect.record.videoshoot.activity.RecordActivity
import app.dialog.AppUpdateDialog
import app.dialog.CommonDialog
import com.weltania.zmdialect.widget.dialog.DailyLotteryDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import helper.AppStatusHelper
import app.common.VideoDataDef
import app.common.CommonDef
import app.common.SpDef
import db.UserSession
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.intentFor
import rxbus.RxBus
import app.util.isFastClick
import app.util.SPUtils
import app.util.ToastUtil2

class MainActivity : BaseActivity(), ViewPager.OnPageChangeListener, BottomNavigationBar.OnTabSelectedListener {

    private var dialectFragment: HomepageFragment? = null
    private var videoFragment: VideoFragment? = null
    private var personalFragment: MineFragment? = null
    private var commonDialog: CommonDialog? = null
    /**
     * Guards showDialog so only one request runs at a time; it is cleared when that request
     * returns or fails.
     */
    private var isGetDialog: Boolean = false
    /** Pop-ups may show only while the first tab is selected. */
    private var dialogShowState: Boolean = false
    /**
     * Starts at construction time, so a back press within 800 ms of the activity being created
     * already counts as the second press.
     */
    private var mExitTime = System.currentTimeMillis()

    companion object {
        /** The one "please sign in" prompt, shared with ApiResponse so that prompts never stack. */
        var loginDialog: CommonDialog? = null
    }

    override fun resLayout(): Int = R.layout.activity_main

    /**
     * Filled only once, by the first setBottomNavigationBar call; its order is the page order of
     * the ViewPager.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var noDestroyViewPagerAdapter: NoDestroyViewPagerAdapter

    @SuppressLint("CheckResult")
    override fun init() {
        // The first tab is selected when the bar is built, so pop-ups start out allowed.
        setDialogShowState(true)
        getAppEdition()
        // Page switches posted as SwitchMainTabBean land here. bindToLifecycle ends the subscription with
        // this activity.
        RxBus.get().toFlowable(SwitchMainTabBean::class.java).bindToLifecycle(this)
            .subscribe { switchTab ->
                // MAIN_TAB_INDEX_99 (own works' 去录制) is the recorder, not a tab.
                if (switchTab.targetTabIndex == SwitchMainTabBean.MAIN_TAB_INDEX_99) startActivity(Intent(this, RecordActivity::class.java))
                else viewPager.setCurrentItem(switchTab.targetTabIndex)
            }
        // Each ReadTimeRx event reports the current uid and the reading time held by CalendarApp;
        // the event's own fields are not read.
        RxBus.get().toFlowable(ReadTimeRx::class.java).bindToLifecycle(this)
            .subscribe { AppStatusHelper.reportReadTime(this, UserSession.uid(), CalendarApp.getReadTime()) }
        // The tabs are built only after the status request returns, because the status flags
        // decide which tabs exist.
        setBottomBar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in line with the latest launch before the extra is read.
        setIntent(intent)
        initData(intent)
    }

    private fun setBottomBar() {
        // Both outcomes build the bar, so a failed request still shows the tabs, built from
        // whatever flags are already stored.
        AppStatusHelper.requestAppStatus(this, object : AppStatusHelper.StatusCallback {
            override fun onSuccess() {
                setBottomNavigationBar()
            }

            override fun onFailure() {
                setBottomNavigationBar()
            }
        })
    }

    /* Intent 处理 */
    @SuppressLint("CheckResult")
    fun initData(intent: Intent) {
        // The extra must be a decimal page index, such as "1"; toInt throws on any other text.
        val jumpToFragment = intent.getStringExtra("INTENT_JUMP_TO_FRAGMENT")
        if (!jumpToFragment.isNullOrEmpty()) {
            // Only moves when the target differs from the page already showing, so no page-change
            // callback fires for no change.
            if (viewPager.currentItem != jumpToFragment!!.toInt()) viewPager.setCurrentItem(
                jumpToFragment.toInt()
            )
        }
    }

    override fun logic() {
        bottomNavigationBar.setTabSelectedListener(this)
        viewPager.addOnPageChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Login data left in VideoDataDef.userLoginInfo is copied into SPUtils once and then
            // cleared, so later resumes skip this block.
            if (VideoDataDef.userLoginInfo != null) {
                val userId = VideoDataDef.userLoginInfo!!.data?.userId
                // A blank or missing userId stores nothing, but userLoginInfo is still cleared
                // below.
                if (userId != null && !userId.isBlank()) {
                    SPUtils.setObject(
                        SpDef.USER_UID,
                        userId
                    )

                    SPUtils.setObject(
                        SpDef.USER_PHONE,
                        VideoDataDef.userLoginInfo!!.data?.phone ?: ""
                    )

                    SPUtils.setObject(
                        "USER_NICK_NAME",
                        VideoDataDef.userLoginInfo!!.data?.nickname ?: ""
                    )
                    if (!TextUtils.isEmpty(VideoDataDef.userLoginInfo!!.data!!.appZmToken.toString()))
                        SPUtils.setObject(
                            SpDef.APP_ZM_TOKEN,
                            VideoDataDef.userLoginInfo!!.data!!.appZmToken.toString()
                        )
                    if (!TextUtils.isEmpty(VideoDataDef.userLoginInfo!!.data!!.appZmSig.toString()))
                        SPUtils.setObject(
                            SpDef.APP_ZM_SIG,
                            VideoDataDef.userLoginInfo!!.data!!.appZmSig.toString()
                        )
                }
                VideoDataDef.userLoginInfo = null
            }
        } catch (e: Exception) {
        }
        // Runs after the copy so that a sign-in stored on this resume is already in place when the
        // prompt is checked.
        showLoginDialog()
    }

    override fun onBackPressed() {
        // Example: a first press at t=1000 ms sets mExitTime; a second at t=1500 gives 500 < 800
        // and finishes, while one at t=2000 gives 1000 and only shows the toast again.
        if (System.currentTimeMillis() - mExitTime < 800) {
            finish()
        } else {
            Toast.makeText(this, "再按返回键退出！", Toast.LENGTH_SHORT).show()
            mExitTime = System.currentTimeMillis()
        }
    }

    override fun onTabReselected(position: Int) {
        try {
            val dialectStatus = (SPUtils.getObjectForKey(
                SpDef.DIALECT_STATUS,
                true
            ) as Boolean)
            // dialectStatus is checked because when it is false the dialect tab is removed and
            // position 0 is a different page.
            if (position == 0 && dialectStatus) {
                openWx()
            }
        } catch (e: Exception) {

        }
    }

    override fun onTabSelected(position: Int) {
        try {
            viewPager.setCurrentItem(position)
            // Keeps dialogShowState true only while the first tab is selected.
            setDialogShowState(position == 0)
            val dialectStatus =
                (SPUtils.getObjectForKey(SpDef.DIALECT_STATUS, true) as Boolean)
            // Selecting the dialect tab also launches the WeChat mini program, on top of switching
            // the page.
            if (position == 0 && dialectStatus) {
                openWx()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        try {
            when (position) {
                // Mirrors a page change back onto the bar; positions other than 0, 1 and 2 leave
                // the bar unchanged.
                0 -> bottomNavigationBar.selectTab(0)
                1 -> bottomNavigationBar.selectTab(1)
                2 -> bottomNavigationBar.selectTab(2)
            }
            controlTimer(position)
        } catch (e: Exception) {
        }
    }

    override fun onTabUnselected(position: Int) {
    }

    private fun setDialogShowState(show: Boolean) {
        dialogShowState = show
    }

    fun controlTimer(position: Int) {

    }

    fun setPage(index: Int) {
        // Skips the call when the page is already showing.
        if (viewPager.currentItem != index) viewPager.setCurrentItem(index)
    }

    fun isCanStartTimer(): Int {
        // Returns 1 only when page 1 is showing, videoFragment exists and
        // (SPUtils.getObjectForKey(SpDef.VIDEO_STATUS, true) as Boolean) is true. Otherwise it returns -1.
        return if (viewPager.currentItem == 1 && videoFragment != null && (SPUtils.getObjectForKey(SpDef.VIDEO_STATUS, true) as Boolean)) 1 else -1
    }

    private fun openWx() {
        try {
            // The API object is created on every call from the app id; any exception from creating
            // it or sending the request ends in the failure toast.
            val api = WXAPIFactory.createWXAPI(this, CommonDef.WX_APP_ID, false)
            val req = WXLaunchMiniProgram.Req()
            req.userName = CommonDef.WX_MINI_ID // 填小程序原始id
            req.path = "" //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        } catch (e: Exception) {
            ToastUtil2.show("打开微信失败")
        }
    }

    private fun setBottomNavigationBar() {
        // Both flags default to true when nothing is stored, so a missing key keeps the tab.
        val videoStatus = (SPUtils.getObjectForKey(SpDef.VIDEO_STATUS, true) as Boolean)
        val dialectStatus =
            (SPUtils.getObjectForKey(SpDef.DIALECT_STATUS, true) as Boolean)
        val videoItem: BottomNavigationItem = BottomNavigationItem(
            R.drawable.tabbar_video_pre,
            "视频"
        ).setInactiveIconResource(R.drawable.tabbar_video)
        val dialectItem: BottomNavigationItem = BottomNavigationItem(
            R.drawable.tabbar_dialect_pre,
            "乡音"
        ).setInactiveIconResource(R.drawable.tabbar_dialect)
        // Clearing first keeps a repeated call from adding a second set of items to the bar.
        bottomNavigationBar.clearAll()
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
            .setInActiveColor(R.color.bottom_bar_un_select_color).setActiveColor(R.color.bottom_bar_selected)
            .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
            .setBarBackgroundColor(R.color.bottom_bar_background)
            .addItem(
                dialectItem  //乡音
            ).addItem(
                videoItem // 视频
            ).addItem(
                BottomNavigationItem(R.drawable.tabbar_personalcenter_pre, "我的")
                    .setInactiveIconResource(R.drawable.tabbar_personalcenter)
            ).setFirstSelectedPosition(0)

        // New fragments are made on every call, but they are added to the pager only while the
        // list is empty, so later calls leave the existing pages in place.
        dialectFragment = HomepageFragment()
        videoFragment = VideoFragment.newInstance()
        personalFragment = MineFragment()
        if (fragments.size == 0) {
            if (dialectStatus) {
                fragments.add(dialectFragment!!)
            } else {
                // Removing the item here keeps tab and page indexes aligned. Example: with
                // videoStatus false the tabs are 乡音 and 我的, and the pages are HomepageFragment and
                // MineFragment.
                bottomNavigationBar.removeItem(dialectItem)
            }
            if (videoStatus) {
                fragments.add(videoFragment!!)
            } else {
                bottomNavigationBar.removeItem(videoItem)
            }
            fragments.add(personalFragment!!)

            //初始化 viewPager
            noDestroyViewPagerAdapter =
                NoDestroyViewPagerAdapter(
                    supportFragmentManager
                )
            // The adapter is created only inside this branch, so it exists only after the first
            // call.
            noDestroyViewPagerAdapter.setFragments(fragments)
            viewPager.adapter = noDestroyViewPagerAdapter
        }
        viewPager.setNoScroll(true)
        // initialise is called after the items are added and removed, so the bar is drawn from the
        // final item list.
        bottomNavigationBar.initialise()
        bottomNavigationBar.visibility = View.VISIBLE
    }

    private fun showMoreLottery(dialogShowBean: DialogShowBean) {
        // Only one lottery dialog at a time: a call while one is showing is dropped.
        if (commonDialog != null && commonDialog!!.isShowing) {
            return
        }
        // 弹窗类型为 666 时不弹窗
        if (dialogShowBean.data.popupType == 666) {
            return
        }
        var title: String = ""
        var content: String = ""
        val popupType = dialogShowBean.data.popupType
        val lotteryNum = dialogShowBean.data.lotteryNum
        val dataBeans = dialogShowBean.data.vo
        // Chooses title and message by popup type. Any type other than 0 to 3 leaves both empty
        // but still shows the dialog.
        when (popupType) {
            0 -> {
                title = "邀请好友成功"
                // Sums lotteryNumber over the invited friends. Example: two friends worth 1 and 2
                // give "获得3次抽奖机会".
                var num = 0
                dataBeans?.let {
                    for (bean in dataBeans) {
                        content += "好友" + bean.invitedPhone + " 已注册\n"
                        num += bean.lotteryNumber
                    }
                }
                content = "获得${num}次抽奖机会"
            }
            1 -> {
                title = "打开APP，每天都能抽"
                content = "获得${lotteryNum}次抽奖机会"
            }
            2 -> {
                // Each friend adds one line to the message, and the title carries the sum of
                // phoneLotteryNumber; a null list gives 0.
                var num = 0
                dataBeans?.let {
                    for (bean in dataBeans) {
                        content += "好友" + bean.invitedPhone + " 已填写手机号\n"
                        num += bean.phoneLotteryNumber
                    }
                }
                title = "获取${num}次抽奖机会"
            }
            3 -> {
                title = "分享微信成功"
                content = "获得${lotteryNum}次抽奖机会"
            }
        }
        commonDialog = CommonDialog.Builder(this)
            .setTitle(title)
            .setMessage(content)
            .setCancelAble(false)
            .setConfirmBtn("知道了", object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Both buttons post LotteryNumRxBus so that listeners can refresh the lottery
                    // count.
                    commonDialog?.dismiss()
                    RxBus.get().post(LotteryNumRxBus())
                }

            })
            .setCancelBtn("马上抽奖", object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Positive button: page index 2 when (SPUtils.getObjectForKey(SpDef.VIDEO_STATUS, true) as Boolean) is true,
                    // otherwise 1. That is the last page when the dialect tab is present.
                    viewPager.setCurrentItem(if ((SPUtils.getObjectForKey(SpDef.VIDEO_STATUS, true) as Boolean)) 2 else 1)
                    RxBus.get().post(LotteryNumRxBus())
                }
            })
            .build()
        commonDialog?.show()
        // Type 1 also opens the daily lottery dialog on top of the common dialog.
        when (popupType) {
            1 -> {
                DailyLotteryDialog(this).show()
            }
        }
    }

    private fun showDialog(userId: String) {
        if (isGetDialog) {
            return
        }
        isGetDialog = true
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.showProgress = false
        // The option is set on the object from HttpManager.instance() right before the call, so
        // this request runs without a progress indicator.
        httpManager.option = option
        httpManager.doHttpDeal(CalendarApp.context!!, httpManager.createService(CommonService::class.java)
            .getShowDialog(userId)
            .bindToLifecycle(this), object :
            HttpOnNextListener() {
            override fun onNext(json: String) {
                // A blank response returns before the flag is reset.
                if (json.isBlank()) {
                    return
                }
                try {
                    val dialogShowBean = Gson().fromJson(json, DialogShowBean::class.java)
                    // A state of 0 shows the server's message as a toast.
                    if (dialogShowBean.state == 0) {
                        ToastUtil2.show(dialogShowBean.message!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                isGetDialog = false
            }

            override fun onError(code: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(code, apiErrorModel)
                isGetDialog = false
            }
        })
    }

    private fun getAppEdition() {
        val httpManager = HttpManager.instance()
        val option = RequestOption()
        option.showProgress = false
        httpManager.option = option
        httpManager.doHttpDeal(this, httpManager.createService(CommonService::class.java)
            .getAppEdition("1")
            .bindToLifecycle(this), object :
            HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    val updateBean = Gson().fromJson(json, AppUpdateBean::class.java)
                    // Nothing happens unless the response has data and state is 1.
                    if (updateBean?.data != null) {
                        if (updateBean.state == 1) {
                            // Example: versionCode "6" opens the update dialog; "5" or an empty
                            // code shows the sign-in prompt instead. A non-numeric code throws and
                            // is caught below.
                            if (!updateBean.data!!.versionCode.isNullOrEmpty() && updateBean.data!!.versionCode.toString()
                                    .toInt() > 5
                            ) {
                                // "Update now" hands the apk the server names to the download service.
                                AppUpdateDialog(this@MainActivity, updateBean).apply {
                                    setOnUpdateListener(object : AppUpdateDialog.OnUpdateNewListener {
                                        override fun onConfirm(appUpdateBean: AppUpdateBean) {
                                            // The download service gets the apk URL under the
                                            // "apkUrl" extra.
                                            startService(Intent(this@MainActivity, UpdataService::class.java).putExtra("apkUrl", appUpdateBean.data!!.apkUrl))
                                        }
                                    })
                                }.show()
                            } else {
                                showLoginDialog()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(code: Int, apiErrorModel: ApiErrorModel?) {
                super.onError(code, apiErrorModel)
                // A failed version check still leads to the sign-in prompt.
                showLoginDialog()
            }
        })
    }

    private fun showLoginDialog() {
        // This runs from onResume and after the version check, so the isShowing guard stops a
        // second prompt from stacking. It prompts only when UserSession.loginStatus equals "0".
        if (loginDialog != null && loginDialog?.isShowing!!) {
            return
        }
        if (TextUtils.equals(UserSession.loginStatus, "0")) {
            // The dialog cannot be cancelled, so it stays until the user taps the sign-in button.
            // The confirm button has empty text and no listener.
            loginDialog = CommonDialog.Builder(this)
                .setTitle(this.resources.getString(R.string.login_dialog_hint))
                .setMessage("")
                .setCancelAble(false)
                .setConfirmBtn("", null)
                .setCancelBtn("点击登录", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // isFastClick filters out rapid repeat taps, so the login screen is not
                        // started twice.
                        if (!view.isFastClick()) startActivity(intentFor<LoginWithPhoneActivity>())
                    }
                })
                .build()
            loginDialog?.show()
        }
    }
}
