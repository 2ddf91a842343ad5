/*
 * Drives the prize-draw screen: it loads the user's score, draw count and draw tips, lists the
 * prizes with their collected cards, runs a draw and exchanges a selected prize. init wires the
 * click handlers, then starts two independent requests: getBasicData fills the score, count and
 * scrolling messages, and myLotteryGoods rebuilds the prize cards and selects the first one.
 * Selecting a card goes through presentItemClickListener into notifySelectPresent, which records
 * mCurSelectPresent for the exchange and withdraw actions. A draw stores its result in
 * mLotteryBeanData, spins the wheel and, when the spin ends, shows the dialog and updates the
 * counters; an exchange or a returning record screen reloads the prize list.
 */
package com.weltania.zmdialect.personal.activity.present

import android.content.Intent
import android.graphics.Color
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import app.dialog.LotteryPresentDialog
import com.weltania.zmdialect.base.widget.view.ProgressGridView
import com.weltania.zmdialect.base.widget.view.SwitcherView
import com.weltania.zmdialect.data.personal.present.ConvertPrizeAndBasicInfoBean
import com.weltania.zmdialect.data.personal.present.ConvertPrizeAndBasicInfoBeanData
import com.weltania.zmdialect.data.personal.present.LotteryBean
import com.weltania.zmdialect.data.personal.present.LotteryBeanData
import com.weltania.zmdialect.data.personal.present.LotteryGoodsData
import com.weltania.zmdialect.data.personal.present.MyLotteryGoodsBean
import com.weltania.zmdialect.data.personal.present.OpenRedData
import com.weltania.zmdialect.data.personal.present.PresentProgressBean
import com.weltania.zmdialect.data.LastConversionBean
import com.weltania.zmdialect.data.rxbus.ReceiveAddrRxBus
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.AccountService
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.activity.InviteFriendsActivity
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.find
import app.util.ActivityJumper
import app.util.ToastUtil2
import app.util.ScreenUtils
import app.util.formatNumber2Money
import app.util.isFastClick
import app.constant.ApiUrls
import app.constant.LOTTERY_RECORD_ACTIVITY_REQUEST_CODE
import app.intent.IntentUtils
import image.ImageLoader
import rx.RxLifecycleUtil
import rxbus.RxBus

//抽奖
class LotteryPresentActivity : BaseActivity(), View.OnClickListener {

    /**
     * The card currently shown enlarged; it is null before the first selection and after every
     * list rebuild, so the next click has nothing to shrink.
     */
    var preSelectPresentView: android.view.View? = null
    /**
     * Score needed per batch of draws, taken from the tips config and used only to build the
     * exchange description.
     */
    private var mScoreNum: Int = 0
    /**
     * Result of the latest successful draw; it is assigned in lottery before showLotteryAnim
     * starts and is read when the spin ends.
     */
    private lateinit var mLotteryBeanData: LotteryBeanData
    /**
     * Created on the first finished spin and reused for later draws.
     */
    private var mPresentDialog: LotteryPresentDialog? = null
    /**
     * Loaded once in showLotteryAnim and reused; its listener blocks the wheel while it spins.
     */
    private var mLotteryAnim: Animation? = null

    /**
     * Must be assigned before setLotteryGoods runs, because every inflated card gets this listener
     * and the first card is clicked programmatically.
     */
    private lateinit var presentItemClickListener: android.view.View.OnClickListener
    /**
     * Same order as the cards in llPresentContainer, so a card's index tag indexes straight into
     * this list.
     */
    private lateinit var mLotteryGoods: List<LotteryGoodsData>

    private var mTotalScore: Long = 0
    /**
     * Prize behind the selected card; the exchange button and convertPrize read it, so it stays
     * null until a card is selected.
     */
    private var mCurSelectPresent: LotteryGoodsData? = null
    /**
     * Filled from the money of the entry with id "1007" in setLotteryGoods; a value above zero is
     * what opens the withdraw screen.
     */
    private var mCurrCash: Double = 0.toDouble() //当前现金

    /**
     * Checked by lottery before any request; it is set by notifyScoreLotteryNum from the basic
     * data and again after each draw.
     */
    private var mLotteryNum: Long = 0 //抽奖次数

    override fun resLayout(): Int {
        return R.layout.activity_lottery_present
    }

    override fun logic() {

    }


    override fun init() {
        find<ImageView>(R.id.ivBack).setOnClickListener(this)
        find<TextView>(R.id.tvExchRecord).setOnClickListener(this)
        find<ImageView>(R.id.ivLottery).setOnClickListener(this)
        find<TextView>(R.id.tvConvertPrize).setOnClickListener(this)
        find<TextView>(R.id.tvWithdraw).setOnClickListener(this)
        find<TextView>(R.id.tvObtainLotteryOpportunity).setOnClickListener(this)
        find<TextView>(R.id.tvComplete).setOnClickListener(this)

        // Each scrolling message row shows only the txt of its OpenRedData entry.
        find<SwitcherView>(R.id.switcherView).factory = object : SwitcherView.ItemViewFactory<OpenRedData>(
            LayoutInflater.from(this),
            window.decorView.find(android.R.id.content)
        ) {
            override fun getLayoutId(): Int {

                return R.layout.switcher_view_item_lottery
            }

            override fun bindView(view: android.view.View, position: Int, data: OpenRedData) {

                view.find<TextView>(R.id.tvContent).text = data.txt

            }
        }


        // Pixel sizes are computed once here and captured by the listener, so every click reuses
        // them.
        val selectedHeight = ScreenUtils.dpToPx(this, 150f)
        val selectedWidth = ScreenUtils.dpToPx(this, 126f)
        val normalWidth = ScreenUtils.dpToPx(this, 106f)
        presentItemClickListener = android.view.View.OnClickListener { v ->
            MobclickAgent.onEvent(this@LotteryPresentActivity, "CLICK_PRIZE_CARD")
            // Re-clicking the enlarged card returns early, so the details are not rebuilt for the
            // same prize.
            if (preSelectPresentView == v) {
                return@OnClickListener
            }
            // The card is enlarged and its name grows from 16 to 18 sp before the previous card is
            // shrunk back.
            val selectCurLayoutParams = v.layoutParams as LinearLayout.LayoutParams
            selectCurLayoutParams.width = selectedWidth
            selectCurLayoutParams.height = selectedHeight
            v.find<TextView>(R.id.tvPresentName).textSize = 18f
            v.layoutParams = selectCurLayoutParams

            if (preSelectPresentView != null) {
                if (preSelectPresentView != v) {
                    val layoutParams = preSelectPresentView!!.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = normalWidth
                    layoutParams.height = selectedWidth
                    preSelectPresentView!!.find<TextView>(R.id.tvPresentName).textSize = 16f
                    preSelectPresentView!!.layoutParams = layoutParams
                }
            }

            preSelectPresentView = v
            // The tag set in setLotteryGoods is the card's position, e.g. the third card carries 2
            // and selects mLotteryGoods[2].
            val selectIndex = v.getTag(R.id.presentListItemTag) as Int
            notifySelectPresent(mLotteryGoods[selectIndex])
        }
        // The delivery details confirmed on ReceiveInfoActivity exchange the selected prize.
        RxLifecycleUtil.bindLifecycle(RxBus.get().toFlowable(ReceiveAddrRxBus::class.java), this).subscribe { convertPrize(it) }
        // Both requests go out together with no ordering; each one fills its own part of the
        // screen.
        getBasicData()
        myLotteryGoods()
    }


    /**
     * Shows the selected prize: the entry with id "1007" gets the cash block with its money, every
     * other entry gets its picture, an exchange button and a card progress grid.
     */
    fun notifySelectPresent(lotteryGoodsData: LotteryGoodsData) {
        mCurSelectPresent = lotteryGoodsData
        if (lotteryGoodsData.id == "1007") {
            find<LinearLayout>(R.id.llCash).visibility = android.view.View.VISIBLE
            find<FrameLayout>(R.id.flPresent).visibility = android.view.View.GONE
            find<TextView>(R.id.tvCash).text = "${lotteryGoodsData.money}"
        } else {
            find<LinearLayout>(R.id.llCash).visibility = android.view.View.GONE
            find<FrameLayout>(R.id.flPresent).visibility = android.view.View.VISIBLE
            ImageLoader.instance.load(
                find<ImageView>(R.id.ivPresent),
                lotteryGoodsData.picturePath
            )

            val cardNumber = lotteryGoodsData.cardNumber
            val requiredGiftCardNumber = lotteryGoodsData.requiredGiftCardNumber
            // Cards left after an exchange; for example 5 cards against 3 required gives 2 and the
            // text shows 2 remaining, 3 against 3 gives 0 and a plain prompt, and 2 against 3
            // gives -1, which disables the button and shows progress 2/3.
            val curProgress = cardNumber - requiredGiftCardNumber
            if (curProgress > 0) {
                find<TextView>(R.id.tvConvertPrize).apply {
                    isClickable = true
                    text = "立即兑换奖品\n（兑换后剩余" + curProgress + "张卡片）"
                }
                find<TextView>(R.id.tvConvertPrize).setBackgroundResource(R.drawable.bg_23_fc753e)
            } else if (curProgress == 0) {
                find<TextView>(R.id.tvConvertPrize).apply {
                    isClickable = true
                    text = "立即兑换奖品"
                }

                find<TextView>(R.id.tvConvertPrize).setBackgroundResource(R.drawable.bg_23_fc753e)
            } else {
                find<TextView>(R.id.tvConvertPrize).apply {
                    // A non-clickable button gets no click through to onClick, so the exchange
                    // screen cannot open until enough cards are held.
                    isClickable = false
                    text = "集齐卡片即可兑奖\n当前进度$cardNumber" + "/" + requiredGiftCardNumber
                }
                find<TextView>(R.id.tvConvertPrize).setBackgroundResource(R.drawable.bg_23_929caa)

            }
            // The grid gets the prize's row and column counts together with the number of cards
            // held.
            val presentProgressBean = PresentProgressBean(
                lotteryGoodsData.row,
                lotteryGoodsData.column,
                cardNumber
            )
            find<ProgressGridView>(R.id.progressGridView).setItemData(presentProgressBean)

        }
    }

    /**
     * Loads the score, draw count, tips and message list; it sets no RequestOption of its own
     * before the call.
     */
    fun getBasicData() {
        val httpManager = HttpManager.instance()
        httpManager.doHttpDeal(
            this@LotteryPresentActivity,RxLifecycleUtil.bindLifecycle(
                httpManager
                    .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                    .convertPrizeBasicInfo(),this@LotteryPresentActivity
            ), object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        val convertPrizeAndBasicInfoBean: ConvertPrizeAndBasicInfoBean =
                            Gson().fromJson(json, ConvertPrizeAndBasicInfoBean::class.java)
                        // A non-zero status or missing data shows the server message, and nothing
                        // on screen changes.
                        if (convertPrizeAndBasicInfoBean.status == 0 && convertPrizeAndBasicInfoBean.data != null) {
                            setBasicData(convertPrizeAndBasicInfoBean.data!!)
                        } else {
                            ToastUtil2.show(convertPrizeAndBasicInfoBean.msg!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(ecode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(ecode, apiErrorModel)

                }
            })
    }

    /**
     * Runs a draw: the local count is checked first, then the draw request goes out with a
     * progress indicator, and a usable result starts the wheel spin.
     */
    fun lottery() {
        // With no draws left a toast is shown and no request is sent.
        if (mLotteryNum < 1) {
            ToastUtil2.show("请获取足够的守护值在进行抽奖！")
            return
        }

        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        requestOption.isShowProgress = true
        httpManager.setOption(requestOption)
        httpManager.doHttpDeal(
            this@LotteryPresentActivity,RxLifecycleUtil.bindLifecycle(
                httpManager
                    .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                    .lottery(),this@LotteryPresentActivity
            ), object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        val lotteryBean: LotteryBean = Gson().fromJson(json, LotteryBean::class.java)
                        if (lotteryBean.status == 0 && lotteryBean.data != null && !lotteryBean.data.list.isNullOrEmpty()) {
                            val lotteryList = lotteryBean.data!!.list
                            // Each entry in the result carries its own status; only when every
                            // entry failed, for example 3 failures out of 3, is the first entry's
                            // message shown and the spin skipped. A single success out of 3 is
                            // enough to go on.
                            val lotteryErrorCount = lotteryList.count { it.status != 0 }
                            if (lotteryErrorCount == lotteryList.size) {
                                ToastUtil2.show(lotteryList[0].msg)
                                return
                            }

                            // Assigned before the spin starts because the animation-end callback
                            // reads it.
                            mLotteryBeanData = lotteryBean.data!!
                            showLotteryAnim()
                            //请求我的奖品
                            myLotteryGoods()
                        } else {
                            ToastUtil2.show(lotteryBean.msg!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Exchanges the selected prize using the phone, address and name that arrive over the RxBus
     * event; it goes through AccountService with no base URL argument, unlike the other requests.
     */
    fun convertPrize(receiveAddr: ReceiveAddrRxBus) {
        val httpManager = HttpManager.instance()
        httpManager.doHttpDeal(
            this@LotteryPresentActivity, RxLifecycleUtil.bindLifecycle(
                httpManager.createService(AccountService::class.java)
                    .conversionPrize(mCurSelectPresent!!.id, receiveAddr.phone, receiveAddr.address, receiveAddr.username), this@LotteryPresentActivity
            ), object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        val conversionBean = Gson().fromJson(json, LastConversionBean::class.java)
                        // The calendar host answers state 1 when the cards were spent.
                        if (conversionBean.state == 1) {
                            // Reloading the prize list rebuilds the cards with their new counts
                            // and reselects the first card.
                            myLotteryGoods()
                        } else {
                            ToastUtil2.show(conversionBean.message)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Spins the wheel image; when the spin ends the dialog shows mLotteryBeanData, and the score
     * and draw count shown on screen are replaced with values from that result.
     */
    fun showLotteryAnim() {
        if (mLotteryAnim == null) {
            mLotteryAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
            mLotteryAnim!!.interpolator = LinearInterpolator()
            mLotteryAnim!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    //开始转圈
                    find<ImageView>(R.id.ivLottery).isClickable = false
                }

                override fun onAnimationEnd(animation: Animation?) {
                    //旋转结束
                    if (mPresentDialog == null) {
                        mPresentDialog = LotteryPresentDialog(this@LotteryPresentActivity, this@LotteryPresentActivity)
                    }
                    mPresentDialog!!.showLotteryData(mLotteryBeanData)
                    mPresentDialog!!.show()

                    // After a draw the draw count is taken from redNum, while on load it comes
                    // from lotteryNum.
                    notifyScoreLotteryNum(
                        mLotteryBeanData.totalScore,
                        mLotteryBeanData.redNum
                    )
                    // The wheel becomes clickable again only after the result dialog is shown.
                    find<ImageView>(R.id.ivLottery).isClickable = true

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        find<ImageView>(R.id.ivLottery).startAnimation(mLotteryAnim)

    }

    /**
     * Reloads the prize list without a progress indicator; it runs at startup, after a draw, after
     * an exchange and when the record screen returns OK.
     */
    fun myLotteryGoods() {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        requestOption.isShowProgress = false
        httpManager.setOption(requestOption)
        httpManager.doHttpDeal(
            this@LotteryPresentActivity,RxLifecycleUtil.bindLifecycle(
                httpManager
                    .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                    .myLotteryGoods(),this@LotteryPresentActivity
            ), object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        val myLotteryGoodsBean: MyLotteryGoodsBean = Gson().fromJson(json, MyLotteryGoodsBean::class.java)
                        if (myLotteryGoodsBean.status == 0 && myLotteryGoodsBean.data != null) {
                            // Stored before the cards are built so that the index tags line up
                            // with this list.
                            mLotteryGoods = myLotteryGoodsBean.data!!
                            setLotteryGoods(mLotteryGoods)
                        } else {
                            ToastUtil2.show(myLotteryGoodsBean.msg!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Fills the message switcher only when there are messages, updates the counters and builds the
     * exchange description from the tips config, with scoreNum formatted with no decimals and the
     * config's draw count.
     */
    fun setBasicData(data: ConvertPrizeAndBasicInfoBeanData) {
        if (!data.redOpenList.isNullOrEmpty()) {
            find<SwitcherView>(R.id.switcherView).setData(data.redOpenList)
        }
        notifyScoreLotteryNum(data.totalScore, data.lotteryNum)
        val tipsConfig = data.tipsConfig
        mScoreNum = tipsConfig.scoreNum
        val format = String.format("*每%s守护值可以兑换%d次抽奖机会",
            formatNumber2Money(
                mScoreNum.toDouble(),
                0
            ), tipsConfig.lotteryNum)
        find<TextView>(R.id.tvExchangeDes).text = format

        // The wheel image is loaded from roll_bg, with a local wheel drawable also passed to the
        // loader.
        ImageLoader.instance.load(
            find<ImageView>(R.id.ivLottery),
            data.roll_bg,
            R.drawable.zhuanpan
        )

    }

    //更新积分和抽奖次数
    fun notifyScoreLotteryNum(score: Long, lotteryNum: Long) {
        // These two fields are the only state behind the score and count labels; lottery reads
        // mLotteryNum to decide whether a draw may start.
        mTotalScore = score
        mLotteryNum = lotteryNum

        find<TextView>(R.id.tvScore).text = "$mTotalScore"
        find<TextView>(R.id.tvExcRedPackCount).text = "$mLotteryNum"
    }

    /**
     * Rebuilds every prize card from scratch: the old cards are removed, the selection is cleared,
     * each entry is inflated with its index tag and the first card is clicked to select it.
     */
    fun setLotteryGoods(list: List<LotteryGoodsData>) {
        preSelectPresentView = null
        find<LinearLayout>(R.id.llPresentContainer).removeAllViews()
        val layoutInflater = LayoutInflater.from(this)
        for ((index, lotteryGoodsData) in list.withIndex()) {

            val goodsItem = layoutInflater.inflate(
                R.layout.layout_item_present_list, find<LinearLayout>(R.id.llPresentContainer),
                false
            )
            goodsItem.setTag(R.id.presentListItemTag, index)
            val tvCardCount = goodsItem.find<TextView>(R.id.tvCardCount)
            // The entry with id "1007" stores its money for the withdraw check and hides its card
            // count.
            if (lotteryGoodsData.id == "1007") {
                mCurrCash = lotteryGoodsData.money
                tvCardCount.visibility = android.view.View.GONE
            } else {
                // A prize with at least the required cards, such as 3 of 3, shows an exchange
                // badge; otherwise the card count is shown, such as x2.
                if (lotteryGoodsData.cardNumber >= lotteryGoodsData.requiredGiftCardNumber) {
                    tvCardCount.text = "兑换"
                    tvCardCount.setTextColor(
                        Color.parseColor("#BE5D16")
                    )
                    tvCardCount.setBackgroundResource(R.drawable.bg_13_fbdc03)
                } else {
                    tvCardCount.text = "卡x${lotteryGoodsData.cardNumber}"
                }
            }
            goodsItem.find<TextView>(R.id.tvPresentName).text = lotteryGoodsData.name
            ImageLoader.instance
                .load(goodsItem.find(R.id.ivPresentIcon), lotteryGoodsData.icon_gift_path)
            goodsItem.setOnClickListener(presentItemClickListener)
            find<LinearLayout>(R.id.llPresentContainer).addView(goodsItem)
        }

        // The programmatic click goes through presentItemClickListener, so the first card is
        // enlarged, its details are filled in and its click event is also sent.
        find<LinearLayout>(R.id.llPresentContainer).getChildAt(0).performClick()
    }


    /**
     * The message switcher scrolls only while the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        find<SwitcherView>(R.id.switcherView).stopAutoSwitch()

    }

    override fun onResume() {
        super.onResume()
        find<SwitcherView>(R.id.switcherView).startAutoSwitch()
    }


    /**
     * Clicks for which isFastClick(2000) reports true are ignored; every other click is routed by
     * view id, and each route also sends its own analytics event.
     */
    override fun onClick(v: View) {
        if (v.isFastClick(2000)) {
            return
        }
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvExchRecord -> {
                ActivityJumper.jumpToConvertRecord(this)
                MobclickAgent.onEvent(this, "CLICK_PRIZE_RECORD")
            }
            R.id.tvObtainLotteryOpportunity -> {

                //跳转邀请好友 增加抽奖机会
                startActivity(IntentUtils.createIntent(this, InviteFriendsActivity::class.java))
                MobclickAgent.onEvent(this, "CLICK_PRIZE_GET_CHANCE")
            }
            R.id.ivLottery -> {

                lottery()
                MobclickAgent.onEvent(this, "CLICK_PRIZE_DRAW")
            }
            R.id.tvConvertPrize -> {

                // Without a selected prize nothing opens, but the click event is still sent.
                if (null != mCurSelectPresent) {
                    ActivityJumper.jumpToPresent(
                        this,
                        mCurSelectPresent!!.id
                    )
                }
                MobclickAgent.onEvent(this, "CLICK_PRIZE_PRESENT")
            }
            R.id.tvWithdraw -> {
                // The withdraw screen opens only when the cash entry held money above zero; the
                // event is sent either way.
                if (mCurrCash > 0) {
                    ActivityJumper.jumpToCashWithdraw(this)
                }
                MobclickAgent.onEvent(this, "CLICK_PRIZE_CASH")
            }
            R.id.tvComplete -> {
                // Scrolls so that the cash and prize description block is at the top of the scroll
                // view.
                find<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, find<RelativeLayout>(R.id.rlCashPresentDes).top)
                MobclickAgent.onEvent(this, "CLICK_PRIZE_COMPLETE")
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the record screen reloads the prize list so the card counts
        // match.
        if (requestCode == LOTTERY_RECORD_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            myLotteryGoods()
        }
    }

}
