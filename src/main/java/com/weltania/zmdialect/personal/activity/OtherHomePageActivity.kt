/*
 * Shows another user's home page, identified by an open id read from the launching intent, with
 * two pager tabs (their records and their likes) and a follow button. init builds the fragments
 * and listeners once, and onResume fetches the profile again on each return so the header and
 * follow state stay current. Follow state lives in mIsAttention, which only
 * updateAttentionTextView writes. onClick reads it to choose between cancelAttention and
 * addAttention, and each successful toggle posts an RxIsAttentionbean on RxBus so other
 * subscribers can sync.
 */
package com.weltania.zmdialect.personal.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.View
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import app.util.setFastClickListener
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.data.base.CommonBean
import com.weltania.zmdialect.data.personal.OtherInfoBean
import com.weltania.zmdialect.data.video.RxIsAttentionbean
import com.weltania.zmdialect.main.homepage.adapter.PersonalPagerAdapter
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.DialectService
import com.weltania.zmdialect.network.service.PersonalService
import com.umeng.analytics.MobclickAgent
import app.constant.ApiUrls
import app.personal.OtherLikeFragment
import app.personal.OtherRecordFragment
import image.ImageLoader
import kotlinx.android.synthetic.main.activity_other_home_page.*
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import rxbus.RxBus
import app.util.ToastUtil2

/**
 * 其他人主页
 */
class OtherHomePageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Tab view currently shown as selected. updateSelectTab dereferences it with !!, so init must
     * assign it before any tab click is handled.
     */
    private var mPreSelectTab: View? = null

    /**
     * Whether the current user follows this profile. It starts false and is overwritten by every
     * profile load and successful toggle.
     */
    private var mIsAttention: Boolean = false

    /**
     * Open id of the user being viewed. It is passed to both fragments and to every request in
     * this activity.
     */
    private var mOpenId: String = ""

    override fun init() {
        // The open id arrives under this extra key. Fragments and requests built below all depend
        // on it.
        mOpenId = intent.getStringExtra("INTENT_RECORD_DURATION")

        // Each fragment gets the same open id under "OPEN_ID". This must happen before the adapter
        // is set so the fragments read it when created.
        val fragment = OtherRecordFragment()
        val otherParam = Bundle()
        otherParam.putString("OPEN_ID", mOpenId)
        fragment.arguments = otherParam

        val otherLikeFragment = OtherLikeFragment()
        val otherLikeParam = Bundle()
        otherLikeParam.putString("OPEN_ID", mOpenId)
        otherLikeFragment.arguments = otherLikeParam

        // List order fixes pager positions: index 0 is the record tab and index 1 is the like tab,
        // matching the indexes used in onClick.
        val fragments = mutableListOf<Fragment>()
        fragments.add(fragment)
        fragments.add(otherLikeFragment)

        viewPager.adapter = PersonalPagerAdapter(supportFragmentManager, fragments)

        ll_otherVideo.setOnClickListener(this)
        ll_otherLike.setOnClickListener(this)

        iv_back.setOnClickListener(this)
        tv_attention.setFastClickListener(800L, this)
        iv_share.setFastClickListener(800L, this)

        // Page 0 and the video tab are selected together so the pager and the tab highlight agree
        // from the start.
        viewPager.currentItem = 0
        ll_otherVideo.isSelected = true
        mPreSelectTab = ll_otherVideo
    }

    override fun resLayout(): Int = R.layout.activity_other_home_page

    override fun logic() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and after every return to the page, so counts and follow state
        // reflect changes made elsewhere.
        otherInfo(mOpenId)
    }

    override fun onClick(v: View) {
        // Tab clicks move the pager and the highlight together. Swipes on the pager are not
        // handled here, so they do not update the highlight.
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_otherVideo -> {
                viewPager.currentItem = 0
                updateSelectTab(ll_otherVideo)
            }
            R.id.ll_otherLike -> {
                viewPager.currentItem = 1
                updateSelectTab(ll_otherLike)
            }
            R.id.tv_attention -> {
                // Toggles from the last known state: a followed profile is unfollowed and vice
                // versa. The state only flips when the server reports status 0.
                if (mIsAttention) {
                    cancelAttention()
                    MobclickAgent.onEvent(this, "CLICK_USER_NOT_FOLLOW")
                } else {
                    addAttention()
                    MobclickAgent.onEvent(this, "CLICK_USER_FOLLOW")
                }
            }
            R.id.iv_share -> {
                MobclickAgent.onEvent(this, "CLICK_USER_SHARE")
            }
        }
    }

    /**
     * Loads the profile and fills the header views. Fields that are null fall back to empty
     * strings where ?: is used; an empty signature leaves the layout's text in place.
     */
    fun otherInfo(openId: String) {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        // Unlike the follow calls, this load shows a progress dialog. The option is set on the
        // manager before doHttp so it applies to this request.
        requestOption.isShowProgress = true
        httpManager.setOption(requestOption)
        // bindToLifecycle ties the request to this activity's lifecycle, so a finished activity
        // does not receive the callback.
        httpManager.doHttp(this, OtherInfoBean::class.java, httpManager
                .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .otherInfo(openId).bindToLifecycle(this), object : HttpCallbackListener<OtherInfoBean>() {
            override fun onNext(resultEntity: OtherInfoBean) {
                try {
                    // Status 0 with data means success. Any other case shows the server message,
                    // and an exception inside the block is caught and shown as a toast.
                    if (resultEntity.status == 0 && resultEntity.data != null) {
                        val authorInfo = resultEntity.data!!.author_info
                        if (authorInfo != null) {
                            ImageLoader
                                    .instance
                                    .load(iv_homeTownBg, authorInfo.img_url ?: "", R.drawable.bg_personal_default)

                            ImageLoader
                                    .instance
                                    .loadAvatar(iv_avatar, authorInfo.headimgurl ?: "")

                            tv_nickname.text = authorInfo.nickname ?: ""

                            // Only a non-blank introduce replaces the signature text.
                            if (!authorInfo.introduce.isNullOrBlank()) {
                                tv_signature.setText(authorInfo.introduce.toString())
                            }

                            tv_guarderDes.text = authorInfo.dialect_name + " 守护者"

                            // Each count is wrapped in a black font tag so only the number is
                            // colored. For example, praise_num 12 renders "12" in black followed
                            // by the label.
                            tv_likeCount.text = Html.fromHtml("<font color=\"#000000\">" + authorInfo?.praise_num + "</font> 获赞")
                            tv_attentionCount.text = Html.fromHtml("<font color=\"#000000\">" + authorInfo?.attention_num + "</font> 关注")
                            tv_fansCount.text = Html.fromHtml("<font color=\"#000000\">" + authorInfo?.fans_num + "</font> 粉丝")

                            // The server's follow flag seeds mIsAttention, which the button click
                            // then reads.
                            updateAttentionTextView(authorInfo.isIs_attention)

                            tv_otherVideo.text = "作品 ${authorInfo?.self_video_num}"
                            tv_otherLike.text = "喜欢 ${authorInfo?.like_video_num}"

                            tv_location.text = authorInfo.city_name.toString()
                        }
                    } else {
                        ToastUtil2.show(resultEntity.msg!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil2.show(e.message ?: "信息处理异常")
                }
            }

            // Transport or API errors show the error model's message, or a fixed fallback when
            // there is none.
            override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                super.onError(errorCode, errorModel)
                ToastUtil2.show(errorModel?.message ?: "服务器返回错误信息")
            }

        })
    }

    /**
     * 取消关注
     */
    private fun cancelAttention() {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        //控制是否展示加载框
        requestOption.isShowProgress = false
        httpManager.setOption(requestOption)
        httpManager.doHttp(this, BaseResponse::class.java, httpManager
                .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .cancelAttention(mOpenId).bindToLifecycle(this), object : HttpCallbackListener<BaseResponse>() {
            override fun onNext(resultEntity: BaseResponse) {
                try {
                    // On status 0 the button switches to the unfollowed state, and the change is
                    // broadcast with this open id.
                    if (resultEntity.status == 0) {
                        updateAttentionTextView(false)
                        val rxIsAttentionbean = RxIsAttentionbean()
                        rxIsAttentionbean.isAttentation = false
                        rxIsAttentionbean.bloggerOpenId = mOpenId
                        RxBus.get().post(rxIsAttentionbean)
                    } else {
                        ToastUtil2.show(resultEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil2.show(e.message ?: "信息处理异常")
                }
            }

            override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                super.onError(errorCode, errorModel)
                ToastUtil2.show(errorModel?.message ?: "服务器返回错误信息")
            }

        })
    }

    /**
     * Single writer of mIsAttention, so the stored flag and the button label always change
     * together. The button is marked selected when not following, so selection styling marks the
     * follow action.
     */
    private fun updateAttentionTextView(isAttention: Boolean) {
        mIsAttention = isAttention
        if (isAttention) {
            tv_attention.text = "取消关注"
            tv_attention.isSelected = false
        } else {
            tv_attention.text = "关注"
            tv_attention.isSelected = true
        }
    }

    /**
     * Clears the old tab's selection before moving the reference, leaving exactly one tab
     * selected.
     */
    private fun updateSelectTab(selectedTab: View) {
        mPreSelectTab!!.isSelected = false
        mPreSelectTab = selectedTab
        mPreSelectTab!!.isSelected = true
    }

    private fun addAttention() {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        requestOption.isShowProgress = false
        httpManager.setOption(requestOption)
        // Uses doHttpDeal, which delivers the raw JSON string, and parses it here with Gson
        // instead of receiving a typed bean as cancelAttention does.
        httpManager.doHttpDeal(this, httpManager
                .createService(DialectService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .addAttention(mOpenId).bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    // Parsing or handling failures are only printed. No toast is shown, and the
                    // follow state stays unchanged.
                    val resultEntity = Gson().fromJson(json, CommonBean::class.java)
                    if (resultEntity.status != 0) {
                        ToastUtil2.show(resultEntity.msg)
                    } else {
                        // Mirrors cancelAttention: the button flips, and subscribers get the new
                        // state keyed by the viewed open id.
                        updateAttentionTextView(true)
                        val rxIsAttentionbean = RxIsAttentionbean()
                        rxIsAttentionbean.isAttentation = true
                        rxIsAttentionbean.bloggerOpenId = mOpenId
                        RxBus.get().post(rxIsAttentionbean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                super.onError(errorCode, errorModel)
                // Passes the message even when errorModel is null, unlike the other error
                // handlers, which supply a fallback text.
                ToastUtil2.show(errorModel?.message)
            }
        })
    }

}
