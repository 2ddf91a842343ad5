/*
 * Shows the signed-in user's profile page: a header filled from a profile request, and a two-page
 * pager that switches between the user's own videos and the videos they liked. onFirstVisible
 * builds the pager and highlights the first tab. After that, onClick and switchToMyRecord move the
 * pager and the tab highlight together through updateSelectTab, which depends on mPreSelectTab
 * already being set. Whenever the page becomes visible or resumes, otherInfo fetches the profile
 * and writes it into the header views. Signature edits go through a dialog created on first use;
 * the text is kept in mSignature and sent by commitSignature, whose success callback then displays
 * it.
 */
package app.personal

import android.support.v4.app.Fragment
import android.text.Html
import android.view.View
import app.constant.ApiUrls
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import app.util.setFastClickListener
import app.dialog.EditSignatureDialog
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.data.personal.OtherInfoBean
import com.weltania.zmdialect.main.homepage.adapter.PersonalPagerAdapter
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.umeng.analytics.MobclickAgent
import app.common.UmEvents
import db.UserSession
import image.ImageLoader
import kotlinx.android.synthetic.main.fragment_mine.*
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import app.util.ToastUtil2

class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * 上一次选中的tab View
     */
    private var mPreSelectTab: View? = null

    //修改简介弹窗
    private lateinit var mEditSignatureDialog: EditSignatureDialog

    /**
     * 我的视频/赞过的视频
     */
    private val mFragments = ArrayList<Fragment>()

    /**
     * 我的视频
     */
    private val mMyRecordFragment = MyRecordFragment()

    /**
     * Last signature text accepted by the dialog; commitSignature's success callback displays this
     * stored value rather than anything from the server response.
     */
    private var mSignature = ""

    companion object {
        /** The signature dialog of [fragment] (null before first use); EditSignatureDialogProperty reads and writes it here. */
        @JvmStatic
        fun getEditSignatureDialog(fragment: MineFragment): EditSignatureDialog? =
            if (fragment::mEditSignatureDialog.isInitialized) fragment.mEditSignatureDialog else null

        /**
         * A null dialog is ignored, so the held dialog can be replaced but never cleared. Once
         * set, the isInitialized check in onClick sees it and reuses it instead of building a new
         * one.
         */
        @JvmStatic
        fun setEditSignatureDialog(fragment: MineFragment, dialog: EditSignatureDialog?) {
            if (dialog != null) fragment.mEditSignatureDialog = dialog
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun logic() {

    }

    override fun init() {
        tv_editSignature.setFastClickListener(800, this)
        tv_shareHomePage.setFastClickListener(800, this)
    }

    override fun onReresume() {
        super.onReresume()
        // Refreshes the header each time the fragment resumes, so changes made elsewhere show up
        // on return.
        otherInfo()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        //视频、点赞两个Fragment
        mFragments.add(mMyRecordFragment)
        val myLikeFragment = MyLikeFragment()
        mFragments.add(myLikeFragment)
        // The pager pages are nested fragments, so they use childFragmentManager. Index 0 is the
        // own-videos page and index 1 is the liked page, matching the indexes used in onClick and
        // switchToMyRecord.
        val pagerAdapter = PersonalPagerAdapter(childFragmentManager, mFragments)
        viewPager.adapter = pagerAdapter
        ll_iVideo.setOnClickListener(this)
        ll_iLike.setOnClickListener(this)
        tv_shareHomePage.setFastClickListener(800, this)
        //进入直接展示"作品"
        viewPager.currentItem = 0
        ll_iVideo.isSelected = true
        // Must be set before any tab click, because updateSelectTab dereferences mPreSelectTab
        // with !!.
        mPreSelectTab = ll_iVideo
    }

    override fun onVisible() {
        super.onVisible()
        // Also reloads the profile whenever the page becomes visible, in addition to onReresume.
        otherInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_iVideo -> {
                viewPager.currentItem = 0
                updateSelectTab(ll_iVideo)
            }
            R.id.ll_iLike -> {
                viewPager.currentItem = 1
                updateSelectTab(ll_iLike)
            }
            R.id.tv_editSignature -> {
                MobclickAgent.onEvent(context, UmEvents.CLICK_USER_INFORMATION)
                // The dialog is built only once and then reused. Its callback closes it and
                // submits only non-blank text; blank input leaves the dialog open and sends
                // nothing.
                if (!::mEditSignatureDialog.isInitialized) {
                    mEditSignatureDialog = EditSignatureDialog(activity!!) {
                        if (!it.text.isNullOrBlank()) {
                            mEditSignatureDialog.dismiss()
                            mSignature = it.text.toString()
                            commitSignature(it.text.toString())
                        }
                    }
                }
                mEditSignatureDialog.show()
            }
            R.id.tv_shareHomePage -> {
                MobclickAgent.onEvent(context, UmEvents.CLICK_USER_SHARE)
            }
            else -> {
            }
        }
    }

    fun switchToMyRecord() {
        viewPager.currentItem = 0
        updateSelectTab(ll_iVideo)
        // Posted to the pager's message queue so the scroll to the top runs after the page change
        // has been handled.
        viewPager.post {
            mMyRecordFragment.scroll2PositionWithOffset(0, 0);
        }
    }

    /**
     * Clears the old highlight before setting the new one. Passing the tab that is already
     * selected leaves it selected.
     */
    private fun updateSelectTab(selectedTab: View) {
        mPreSelectTab!!.isSelected = false
        mPreSelectTab = selectedTab
        mPreSelectTab!!.isSelected = true
    }

    /**
     * 加载用户信息
     */
    private fun otherInfo(openId: String = UserSession.openId) {
        val httpManager = HttpManager.instance()
        // The option is set before doHttp so that this request shows a progress indicator.
        httpManager.setOption(RequestOption().apply {
            showProgress = true
        })
        // bindToLifecycle ties the request to this fragment's lifecycle, so it is tied to the
        // fragment's life rather than outliving it.
        httpManager.doHttp(activity!!, OtherInfoBean::class.java, httpManager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).otherInfo(openId).bindToLifecycle(this), object : HttpCallbackListener<OtherInfoBean>() {
                    override fun onNext(resultEntity: OtherInfoBean) {
                        try {
                            // Status 0 with non-null data counts as success. The return then skips
                            // the message toast, even when author_info is null and no view is
                            // updated.
                            if (resultEntity.status == 0 && resultEntity.data != null) {
                                val data = resultEntity.data
                                val authorInfo = data.author_info
                                if (authorInfo != null) {
                                    ImageLoader.instance.load(iv_homeTownBg, authorInfo.img_url
                                            ?: "", R.drawable.bg_personal_default)
                                    ImageLoader.instance.loadAvatar(iv_avatar, authorInfo.headimgurl ?: "")
                                    tv_nickname.text = authorInfo.nickname ?: ""

                                    // A blank introduce leaves the current signature text and
                                    // colour untouched.
                                    if (!authorInfo.introduce.isNullOrBlank()) {
                                        tv_signature.setTextColor(resources.getColor(R.color.color_343439))
                                        tv_signature.text = "${authorInfo.introduce}"
                                    }
                                    tv_guarderDes.text = "${authorInfo.dialect_name} 守护者"
                                    // Only the number is wrapped in a black font tag, so the label
                                    // keeps the view's own colour; for example, praise_num 12
                                    // renders as a black "12" followed by the label.
                                    tv_likeCount.text = Html.fromHtml("<font color=\"#000000\">${authorInfo.praise_num}</font> 获赞")
                                    tv_attentionCount.text = Html.fromHtml("<font color=\"#000000\">${authorInfo.attention_num}</font> 关注")
                                    tv_fansCount.text = Html.fromHtml("<font color=\"#000000\">${authorInfo.fans_num}</font> 粉丝")
                                    tv_iVideo.text = "作品 ${authorInfo.self_video_num}"
                                    tv_iLike.text = "喜欢 ${authorInfo.like_video_num}"
                                    tv_location.text = "${authorInfo.city_name}"
                                }
                                return
                            }
                            if (!resultEntity.msg.isNullOrBlank()) {
                                ToastUtil2.show(resultEntity.msg!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil2.show(e.message ?: "信息处理异常")
                        }

                    }

                    override fun onError(statusCode: Int, model: ApiErrorModel?) {
                        super.onError(statusCode, model)
                        // With no error model, a fixed fallback text is shown instead.
                        val message = model?.message
                                ?: "服务器返回错误信息"
                        ToastUtil2.show(message)
                    }
                })
    }

    //修改简介
    private fun commitSignature(signature: String) {
        val httpManager = HttpManager.instance()
        httpManager.setOption(RequestOption().apply {
            showProgress = true
        })
        httpManager.doHttp(activity!!, BaseResponse::class.java, httpManager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).editIntroduce(signature).bindToLifecycle(this), object : HttpCallbackListener<BaseResponse>() {
            override fun onNext(resultEntity: BaseResponse) {
                try {
                    // Any non-zero status is treated as a failure: the server message is shown and
                    // the displayed signature is left as it was.
                    if (resultEntity.status != 0) {
                        ToastUtil2.show(resultEntity.msg!!)
                        return
                    }
                    tv_signature.setTextColor(resources.getColor(R.color.color_343439))
                    // Shows the text stored when the dialog was confirmed, and sets the same
                    // colour otherInfo uses for a non-blank signature.
                    tv_signature.text = "$mSignature"
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil2.show(e.message ?: "信息处理异常")
                }

            }

            override fun onError(statusCode: Int, model: ApiErrorModel?) {
                super.onError(statusCode, model)
                // Same fallback as otherInfo: the model's message if present, otherwise a fixed
                // text.
                val message = model?.message
                        ?: "服务器返回错误信息"
                ToastUtil2.show(message)
            }
        })
    }

    /**
     * Only delegates to the base class; no extra cleanup happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
