/*
 * Collects a gift recipient's phone, address and name, then hands them to subscribers through
 * RxBus. init pre-fills the phone from the session and wires the three click targets. logic then
 * requests the user's last conversion record, and the reply can overwrite any of the three fields.
 * On submit, checks run in order: phone present, phone format, address, name. The first failing
 * check shows a toast and stops.
 */
package com.weltania.zmdialect.ui.gift.receive

import android.view.View

import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import db.UserSession
import com.weltania.zmdialect.data.LastConversionBean
import com.weltania.zmdialect.data.rxbus.ReceiveAddrRxBus
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.AccountService
import kotlinx.android.synthetic.main.activity_gift_receive_address.*

import bm.PhoneUtils
import app.util.ToastUtil2
import bv.AddressNavigator
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import rxbus.RxBus

class ReceiveInfoActivity : BaseActivity(), View.OnClickListener {
    override fun resLayout(): Int {
        return R.layout.activity_gift_receive_address
    }

    override fun init() {
        // Only an 11-character stored phone is copied in. A 10-character value such as
        // "1380000000" leaves the field empty for the user to fill.
        if (UserSession.getPhone().length == 11) {
            etPhone.setText(UserSession.getPhone())
        }
        btnGift.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
        tvHelper.setOnClickListener(this)
    }

    override fun logic() {
        getLastConversionInfo()
    }

    override fun onClick(v: View?) {
        // The !! makes a null view throw here instead of being ignored.
        when (v!!.id) {
            R.id.ivCancel -> {
                finish()
            }
            R.id.tvHelper -> {
                AddressNavigator.get().openAddressSelect(this)
            }
            R.id.btnGift -> {
                var phone = etPhone.text.toString()
                if (phone.isNullOrBlank()) {
                    ToastUtil2.show("手机号不能为空")
                    return

                }
                if (!PhoneUtils.isPhone(phone)) {
                    ToastUtil2.show("请输入正确手机号")
                    return
                }
                var address = etAddress.text.toString()
                if (address.isNullOrBlank()) {
                    ToastUtil2.show("收货人地址不能为空")
                    return
                }
                var username = etName.text.toString()
                if (username.isNullOrBlank()) {
                    ToastUtil2.show("收货人姓名不能为空")
                    return
                }
                // 把收货信息发送给订阅方后关闭页面
                RxBus.get().post(ReceiveAddrRxBus(phone, address, username))
                // The result intent carries no data, so callers get the entered values only from
                // the RxBus post above.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun getLastConversionInfo() {
        var uid = UserSession.uid()
        // With no uid no request is sent, so the form keeps only what init set.
        if (uid.isBlank()) {
            return
        }
        val retrofitManager = HttpManager.instance()
        val option = RequestOption()
        // This option goes onto the shared HttpManager instance, so it must be set before
        // doHttpDeal to hide the progress indicator for this background pre-fill.
        option.showProgress = false
        //重设参数
        retrofitManager.setOption(option)
        // bindToLifecycle ties the request to this activity's lifecycle through RxLifecycle.
        retrofitManager.doHttpDeal(this, retrofitManager.createService(AccountService::class.java).getLastConversionInfo(uid)
                .bindToLifecycle(this),

                object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        val gson = Gson()
                        try {
                            val bean = gson.fromJson<LastConversionBean>(json, LastConversionBean::class.java)
                            // Fields are filled only when state is 1 and data is present. Each
                            // non-null value replaces whatever is already in its field, including
                            // text the user typed or the session phone.
                            if (bean?.data != null && bean?.state == 1) {
                                var data = bean?.data
                                if (data?.address != null) {
                                    etAddress.setText(data?.address)
                                }
                                if (data?.userName != null) {
                                    etName.setText(data?.userName)
                                }
                                if (data?.telephone != null) {
                                    etPhone.setText(data?.telephone)
                                }
                            }
                        } catch (e: Exception) {
                            // Malformed JSON is only printed, and the form is left unchanged.
                            e.printStackTrace()
                        }
                    }

                })
    }
}
