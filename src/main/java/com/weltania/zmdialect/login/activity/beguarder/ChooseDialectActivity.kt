/*
 * Walks a user through choosing a home dialect for a district, then confirming it and adding extra
 * recommended dialects. The district code comes from the launching intent or the city picker.
 * logic() checks it and fetches that district's dialects. That response sets dialect_id and
 * triggers a fetch of recommended dialects for that id. Tapping the become-guarder button sends
 * districtCode and dialect_id, and only a successful confirmation leads to upMoreDialect, which
 * uploads the ticked recommendations, opens MainActivity and finishes. Picking a new district
 * resets districtCode and reruns logic(), which reloads the whole chain.
 */
package com.weltania.zmdialect.login.activity.beguarder

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.constant.ApiUrls
import image.ImageLoader
import rx.RxLifecycleUtil
import app.util.LogUtils
import app.util.NumberParser
import app.util.ThreadUtil
import app.util.ToastUtil2
import app.util.isFastClick
import com.google.gson.Gson
import com.weltania.zmdialect.AppManager
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener
import com.weltania.zmdialect.base.utils.AddressUtil.citypickerview.CityPickerView
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.data.login.MoreDialectBean
import com.weltania.zmdialect.data.main.isdialectguarder.AddDialectbean
import com.weltania.zmdialect.data.main.isdialectguarder.ChooseDialectBean
import com.weltania.zmdialect.data.main.isdialectguarder.ConfirmDialectBean
import com.weltania.zmdialect.data.main.isdialectguarder.ConfirmParamterBean
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.login.adapter.beguarder.ChooseDialectAdapter
import com.weltania.zmdialect.login.adapter.beguarder.RecomDialectAdapter
import com.weltania.zmdialect.ui.MainActivity
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.DialectService
import com.weltania.zmdialect.network.service.GuarderService
import com.umeng.analytics.MobclickAgent
import db.UserSession
import kotlinx.android.synthetic.main.activity_choose_dialect.*

class ChooseDialectActivity : BaseActivity(), View.OnClickListener {

    // Set only in setAdapter, when a district has more than one dialect; it stays null or keeps
    // the previous adapter otherwise.
    var chooseDialectAdapter: ChooseDialectAdapter? = null
    // Guards upMoreDialect so a second upload cannot start while one is in flight; each callback
    // path clears it.
    var isloading: Boolean = false
    // Holds the latest confirmation response parsed in becomeGuarder.
    var confirmDialectBean: ConfirmDialectBean? = null
    // Sent both as the chooseDialect query and as city_code in the confirmation request.
    var districtCode = ""
    // String form of the chosen dialect's id; it also feeds the recommendation request and the
    // confirmation.
    var dialect_id = ""
    // Initialised once in init and reused by every showPickerView call.
    val mPicker: CityPickerView = CityPickerView()
    // Cleared and rebuilt on each upload, so it only ever holds the current selection.
    private val myList = ArrayList<AddDialectbean.DataBean.MyListBean>()
    // Replaced by each recommendation response. upMoreDialect reads it by adapter position, so it
    // must be the same list the adapter was last given.
    private var mRecomDialectList = ArrayList<MoreDialectBean.DataBeanX.DataBean>()
    // Built once around the initial empty list; later contents arrive through setNewData.
    private val mRecomDialectAdapter = RecomDialectAdapter(mRecomDialectList)

    override fun init() {

        // When the extra is missing, districtCode keeps its initial value.
        if (intent.getStringExtra("INTENT_CHOOSE_ACTIVITY_DIALEXTCODE") != null) {
            districtCode = intent.getStringExtra("INTENT_CHOOSE_ACTIVITY_DIALEXTCODE")
        }
        // drop repeated fast clicks
        choose_dialect_iv_back.setOnClickListener { if (!isFastClick(choose_dialect_iv_back, 800L)) onClick(it) }
        tv_reselect.setOnClickListener { if (!isFastClick(tv_reselect, 800L)) onClick(it) }
        tv_choose_becomeGuarder.setOnClickListener { if (!isFastClick(tv_choose_becomeGuarder, 800L)) onClick(it) }
        //提前初始化城市列表
        ThreadUtil.runOnUi(Runnable {
            // Runs the picker's init through ThreadUtil.runOnUi, separate from the rest of init.
            mPicker.init(this)
        })

        // The recommendation list gets its layout manager and adapter once here, while the dialect
        // list gets a fresh adapter per response in setAdapter.
        recyclerView_recommend.layoutManager = LinearLayoutManager(this)
        recyclerView_recommend.adapter = mRecomDialectAdapter

    }

    // Also called after every district picked in showPickerView, so it must be safe to repeat.
    override fun logic() {

        // The dialect request is made only when NumberParser.isValidCode accepts districtCode.
        if (NumberParser.isValidCode(districtCode)) {
            getDialectMessage()
        } else {
            ToastUtil2.showDefault()
        }

    }

    private fun getDialectMessage() {

        LogUtils.d("getDialectMessage", districtCode)

        // The request is wrapped by RxLifecycleUtil.bindLifecycle with this activity, as are the
        // other requests here except the upload in upMoreDialect.
        HttpManager.instance()
                .doHttpDeal(this, RxLifecycleUtil.bindLifecycle(
                        HttpManager.instance().createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).chooseDialect(districtCode), this
                ), object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        try {
                            var gson = Gson()
                            // Any exception while parsing or reading nested fields is caught and
                            // only printed, so the screen keeps its previous content.
                            val chooseDialectBean: ChooseDialectBean = gson.fromJson(json, ChooseDialectBean::class.java)
                            if (chooseDialectBean.getStatus() == 0) {
                                if (chooseDialectBean.data != null) {
                                    val data = chooseDialectBean.data
                                    // With several dialects, the list is shown and the first entry
                                    // becomes dialect_id. This matches select(0) in setAdapter, so
                                    // the highlighted row and the id agree before any tap. An
                                    // empty list hides the list and clears dialect_id, so no
                                    // dialect of an earlier district stays chosen.
                                    if (data.dialectList.size > 1) {
                                        recyclerview_choose_dialect.visibility = View.VISIBLE
                                        setAdapter(data.dialectList)
                                        // For dialect ids [12, 15] this gives "12"; appending ""
                                        // turns the id into a string.
                                        dialect_id = data.dialectList[0].id.toString() + ""
                                    } else if (data.dialectList.size == 1) {
                                        recyclerview_choose_dialect.visibility = View.GONE
                                        val dialectListBean: ChooseDialectBean.DataBean.DialectListBean = data.dialectList[0]
                                        dialect_id = data.dialectList[0].id.toString() + ""
                                        // With a single dialect, no list is shown and the label
                                        // reads the parent name, a dash, then the dialect name.
                                        tv_your_dialect.text = "您的方言是" + dialectListBean.parentName + "-" + dialectListBean.name
                                    } else {
                                        recyclerview_choose_dialect.visibility = View.GONE
                                        dialect_id = ""
                                    }
                                    // The recommendation fetch always follows, even when
                                    // dialect_id was just cleared to "".
                                    getMoreGuarderDialect(dialect_id)
                                    ImageLoader.instance.load(iv_choose_dialect_top, data.countyArea.areaImg)
                                    tv_choose_dialect_desc.text = "【" + data.countyArea.desc + "】"
                                    // Joins the top area's city and the parent area's city with a
                                    // dash.
                                    tv_choose_area.text = data.countyArea.topArea.city + "—" + data.countyArea.parentArea.city
                                } else {
                                    ToastUtil2.show("服务器返回有误，请稍后再试")
                                }
                            } else {
                                // A non-zero status shows the server's own message.
                                ToastUtil2.show(chooseDialectBean.msg!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(code: Int, model: ApiErrorModel?) {
                        // Errors are left entirely to the base listener.
                        super.onError(code, model)
                    }
                })
    }


    // Takes dialect_id as a parameter, so the request uses the id current at call time, not later
    // taps.
    private fun getMoreGuarderDialect(dialect_id: String) {

        HttpManager.instance()
                .doHttpDeal(this, RxLifecycleUtil.bindLifecycle(
                        HttpManager.instance().createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getMoreDialect(dialect_id), this
                ), object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        try {
                            var gson = Gson()
                            val moreDialectBean = gson.fromJson(json, MoreDialectBean::class.java)
                            val dataBeanX = moreDialectBean.data
                            // After this, upMoreDialect positions index into this response's list.
                            mRecomDialectList = dataBeanX.data as ArrayList<MoreDialectBean.DataBeanX.DataBean>
                            if (moreDialectBean.getStatus() == 0) {
                                if (moreDialectBean.data != null) {
                                    // The adapter receives the same list object held in
                                    // mRecomDialectList, which keeps positions aligned for
                                    // upMoreDialect.
                                    mRecomDialectAdapter.setNewData(mRecomDialectList)
                                } else {
                                    ToastUtil2.show("服务器返回有误，请稍后再试")
                                }
                            } else {
                                ToastUtil2.show(moreDialectBean.msg!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(code: Int, model: ApiErrorModel?) {
                        super.onError(code, model)
                    }
                })
    }

    // Builds a new adapter for every multi-dialect response and highlights row 0 to match the
    // dialect_id set by the caller.
    private fun setAdapter(dialectList: List<ChooseDialectBean.DataBean.DialectListBean>) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview_choose_dialect.layoutManager = linearLayoutManager
        chooseDialectAdapter = ChooseDialectAdapter(this, dialectList)
        recyclerview_choose_dialect.adapter = chooseDialectAdapter
        chooseDialectAdapter!!.select(0)
        chooseDialectAdapter!!.setOnItemClickListener(object : ChooseDialectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // Tapping position 1 of ids [12, 15] sets dialect_id to "15" and moves the
                // highlight to row 1.
                dialect_id = dialectList[pos].id.toString() + ""
                chooseDialectAdapter!!.select(pos)
                LogUtils.d("ChooseDialectActivity123", dialect_id)
            }
        })

    }

    override fun onClick(v: View) {
        // Each button's analytics event is logged after its action starts.
        when (v.id) {
            R.id.choose_dialect_iv_back -> finish()
            R.id.tv_choose_becomeGuarder -> {

                becomeGuarder()
                MobclickAgent.onEvent(this, "CLICK_AUTH_FINISH_GUIDE")
            }

            R.id.tv_reselect -> {
                showPickerView()
                MobclickAgent.onEvent(this, "CLICK_AUTH_REPICK_LOCATION")

            }
        }

    }

    // The confirmation carries whatever districtCode and dialect_id hold at tap time.
    private fun becomeGuarder() {

        var paramterBean = ConfirmParamterBean()
        paramterBean.city_code = districtCode
        paramterBean.dialect_id = dialect_id

        HttpManager.instance()
                .doHttpDeal(this, RxLifecycleUtil.bindLifecycle(
                        HttpManager.instance().createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).ConfirmDialect(paramterBean), this
                ), object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        try {
                            var gson = Gson()
                            confirmDialectBean = gson.fromJson(json, ConfirmDialectBean::class.java)
                            // Only a zero status with non-null data marks the dialect as selected
                            // in UserSession and starts the extra-dialect upload.
                            if (confirmDialectBean!!.status == 0) {
                                if (confirmDialectBean!!.data != null) {
                                    UserSession.setDialectSelected(true)
                                    upMoreDialect()
                                } else {
                                    ToastUtil2.show("服务器返回有误，请稍后再试")
                                }
                            } else {
                                ToastUtil2.show(confirmDialectBean!!.msg!!)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Unlike the two fetch handlers, a failure here also shows a toast.
                            ToastUtil2.show("程序有误，请稍后再试")
                        }

                    }

                    override fun onError(code: Int, model: ApiErrorModel?) {
                        super.onError(code, model)
                    }
                })


    }

    private fun showPickerView() {// 弹出选择器
        // A fresh config is built per call; it sets only the confirm text colour.
        val cityConfig = CityConfig.Builder().confirmTextColor("#FC753E").build()
        mPicker.setConfig(cityConfig)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener {
            override fun onSelected(province: ProvinceBean, city: ProvinceBean.CityBean, district: ProvinceBean.CityBean.DistrictBean) {
                // The picked district code replaces districtCode, and logic() reloads the whole
                // screen for it. If the code fails isValidCode, only the default toast appears and
                // the current content stays.
                districtCode = district.code
                logic()
            }

            // Cancelling leaves districtCode and the screen unchanged.
            override fun onCancel() {}
        })
        // Shows the picker, whose selection callback drives the reload above.
        mPicker.showCityPicker()
    }

    override fun resLayout(): Int {
        // Layout used by the base activity for this screen.
        return R.layout.activity_choose_dialect
    }

    /**
     * 加入更多方言
     */
    private fun upMoreDialect() {
        // Exceptions thrown while building the list or the request reach the outer catch and show
        // the default toast.
        try {
            if (isloading) {
                return
            }
            isloading = true
            myList.clear()
            // Selected positions [0, 2] add entries built from mRecomDialectList[0] and
            // mRecomDialectList[2].
            for (i in mRecomDialectAdapter.selectedPositions()) {
                LogUtils.d("upMoreDialect", i.toString() + "")
                var bean = AddDialectbean.DataBean.MyListBean()
                bean.dialect_id = mRecomDialectList[i].id
                bean.dialect_name = mRecomDialectList[i].name
                myList.add(bean)
            }
            // The selection is sent as a JSON array of dialect_id and dialect_name pairs.
            val myJson = Gson().toJson(myList)
            var requestOption = RequestOption().apply { showProgress = true }
            // The progress option is set on the shared HttpManager instance just before this
            // request is made.
            HttpManager.instance().setOption(requestOption)
            // This request uses the application context and is not passed through bindLifecycle.
            HttpManager.instance().doHttpDeal(CalendarApp.context!!,
                    HttpManager.instance().createService(DialectService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).uploadChannel(myJson, ""), object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    LogUtils.d("AddDialectTabActivity", json)
                    try {
                        var gson = Gson()
                        var baseResponse: BaseResponse = gson.fromJson(json, BaseResponse::class.java)
                        // A non-zero status only shows the message; MainActivity still opens and
                        // this screen still finishes.
                        if (baseResponse.status != 0) {
                            ToastUtil2.show(baseResponse.msg)
                        }
                        val intent = Intent(CalendarApp.context, MainActivity::class.java)
                        // MainActivity is started from this activity with an intent built on the
                        // application context.
                        startActivity(intent)
                        // LoginActivity is removed from AppManager by its simple name before
                        // this screen finishes.
                        AppManager.getInstance().removeActivity(LoginActivity::class.java.simpleName)
                        finish()
                        isloading = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil2.showDefault()
                        isloading = false
                    }
                }

                override fun onError(code: Int, model: ApiErrorModel?) {
                    super.onError(code, model)
                    // Besides the base handling, the error model's message is shown and the guard
                    // is released so the user can retry.
                    ToastUtil2.show(model!!.message)
                    isloading = false
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil2.showDefault()
        }

    }
}
