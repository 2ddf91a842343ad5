/*
 * Loads the wallet when the screen starts, shows the balance and tips, and fills a three-column
 * grid with withdrawal amounts. Tapping an amount runs applyWithdraw. It checks the amount against
 * the balance text already on screen, posts the request, and on success reloads the wallet so the
 * balance and grid are rebuilt. The withdrawal check therefore depends on a wallet reply having
 * already been shown. Both requests go through the shared HttpManager with a progress indicator
 * and are bound to this activity's lifecycle.
 */
package com.weltania.zmdialect.ui.personal

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.adapter.WithdrawAdapter
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.MyWalletBean
import com.weltania.zmdialect.data.WithdrawBean
import com.weltania.zmdialect.data.WithdrawResponseBean
import com.weltania.zmdialect.network.body.PrizeRequestBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService

import kotlinx.android.synthetic.main.activity_my_wallet.*

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import app.util.isFastClick
import app.util.StatusBarUtils
import app.util.ToastUtil2

class MyWalletActivity : BaseActivity() ,View.OnClickListener{
    /**
     * Backing list for the amount grid. setWalletInfo clears and refills it on every wallet load,
     * and grid clicks index into it by adapter position.
     */
    val withdrawBeans = ArrayList<WithdrawBean>()
    private var unionId : String ="13000000000"
    private var phone = ""
    override fun resLayout(): Int {
        return R.layout.activity_my_wallet
    }

    override fun init() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        getWalletInfo()
    }

    override fun logic() {
        tvWithdrawRecorde.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tvWithdrawRecorde->{
                if(!v.isFastClick()) startActivity(Intent(this, WithdrawRecordActivity::class.java))
            }
            R.id.ivBack->{
                if(!v.isFastClick()) finish()
            }
            else->{}
        }
    }
    /*我的钱包*/
    private fun getWalletInfo() {
        // The option is set on the shared manager just before each request, so this call shows a
        // progress indicator.
        val manager = HttpManager.instance()
        var option = RequestOption()
        option.setShowProgress(true)
        manager.setOption(option)
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java,"https://app.example").getWalletInfo().bindToLifecycle(this),object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        // Only status 0 with non-null data updates the screen; any other reply
                        // shows the server message. Parse errors are caught and ignored, so the
                        // previous values stay on screen.
                        var bean = Gson().fromJson(json,MyWalletBean::class.java)
                        if (bean.status == 0 && bean.data != null) {
                            setWalletInfo(bean.data!!)
                        } else {
                            ToastUtil2.show(bean.msg!!)
                        }

                    } catch (e: Exception) {
                    }
                }

                override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                    super.onError(errorCode, errorModel)
                }
            })
    }
    private fun applyWithdraw(position: Int) {
        var money = withdrawBeans[position].money

        try {
            var amount = money.toDouble()
            // The balance is read back from tvBalance as setWalletInfo wrote it. For example,
            // amount "30" against a shown "12" compares 30.0 > 12.0 and stops with a toast. If
            // either value fails to parse, the comparison is skipped and execution continues to
            // the request.
            var balance = tvBalance.text.toString().toDouble()
            if (amount > balance) {
                ToastUtil2.show("余额不足")
                return
            }
        } catch (e: Exception) {
        }
        var requestBody = PrizeRequestBody()
        requestBody.money = money.toDouble()
        val manager = HttpManager.instance()
        var option = RequestOption()
        option.setShowProgress(true)
        manager.setOption(option)
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java,"https://app.example").applyWithdraw(requestBody).bindToLifecycle(this),object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        var bean = Gson().fromJson(json,WithdrawResponseBean::class.java)
                        // On success the server message is shown and the wallet is fetched again,
                        // which refreshes the balance and rebuilds the grid. A parse failure shows
                        // a generic failure toast.
                        if (bean.status == 0 && bean.data != null) {
                            ToastUtil2.show(bean.msg!!)
                            getWalletInfo()
                        } else {
                            ToastUtil2.show(bean.msg!!)
                        }

                    } catch (e: Exception) {
                        ToastUtil2.show("提现失败")
                    }
                }

                override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                    super.onError(errorCode, errorModel)
                }
            })
    }
    private fun setWalletInfo(data: MyWalletBean.DataBean) {

        try {
            // A whole amount such as 12.0 prints as "12.0" and is shown as "12".
            var money = data.user_money.toString()
            if (money.endsWith(".0")) {
                money = money.replace(".0", "")
            }
            tvBalance.text = money
            tvTips.text = data.tips
        } catch (e: Exception) {
        }

        try {
            withdrawBeans.clear()
            // Each entry is round-tripped through Double to normalise its text. For example, "30"
            // becomes 30.0, then "30.0", then "30", and "0.30" becomes "0.3". A null list throws
            // into the catch, leaving the grid as it was.
            for (amount in data.withdrawal_list!!) {
                var value = amount.toDouble()
                withdrawBeans.add(WithdrawBean(value.toString().removeSuffix(".0")))
            }
            // An empty list from the server falls back to three fixed amounts, so the grid always
            // has items.
            if (withdrawBeans.size == 0) {
                withdrawBeans.add(WithdrawBean("0.3"))
                withdrawBeans.add(WithdrawBean("15"))
                withdrawBeans.add(WithdrawBean("30"))
            }
            // A new adapter is built on each load, so the click listener below is reattached each
            // time and reads the freshly filled withdrawBeans.
            withdrawAdapter = WithdrawAdapter(withdrawBeans)
            recycleView.layoutManager = GridLayoutManager(this,3)
            recycleView.setHasFixedSize(true)
            recycleView.adapter = withdrawAdapter
            withdrawAdapter.setOnItemClickListener { adapter, view, position ->
                applyWithdraw(position)
            }
        } catch (e: Exception) {
        }
    }
    private lateinit var withdrawAdapter:WithdrawAdapter

}
