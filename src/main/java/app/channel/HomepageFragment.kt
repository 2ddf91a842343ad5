/*
 * Hosts a horizontal bar of channel tags and swaps four child fragments beneath it. init builds
 * the fragments and a default three-channel list, draws the tags and subscribes to add-tab events,
 * and logic then loads the channel list from the server. The server list is wrapped with the
 * attention channel first and the search channel last, and then the tags are redrawn. Each tag
 * position maps to a fragment: positions 0 and 1 are fixed, the last position is search, and any
 * other position shares the custom-channel fragment, which is handed that channel's dialect_id.
 * targetPosition decides which tag is selected and scrolled to after each redraw.
 */
package app.channel

import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import rxbus.RxBus
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.main.HomepageChannelsBean
import com.weltania.zmdialect.data.main.isdialectguarder.RxAddTabBean
import com.weltania.zmdialect.main.homepage.activity.AddDialectTabActivity
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import app.constant.ApiUrls
import db.UserSession
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_homepage.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import rx.RxLifecycleUtil
import app.util.ScreenUtils
import app.util.ToastUtil2
import app.util.isFastClick

class HomepageFragment : BaseFragment(), View.OnClickListener {

    /**
     * This is a tag position in mChannels, not a fragment index; createChannelTag selects and
     * scrolls to it after every rebuild.
     */
    private var targetPosition: Int = 1//定位到需要单独跳转的channel
    /**
     * Filled so that the list index equals the index constants, with index 3 holding the category
     * search fragment.
     */
    private val mFragments = ArrayList<Fragment>()
    private var mChannels: MutableList<HomepageChannelsBean.DataBean> = ArrayList()
    /**
     * -1 means nothing is shown or selected yet; switchFragment and switchChannelTag check it
     * before hiding or deselecting the previous entry.
     */
    private var mCurFragmentIndex: Int = -1
    private var mCurChannelIndex: Int = -1
    private val mSearchChannel = HomepageChannelsBean.DataBean("分类检索")
    private val mAttentionChannel = HomepageChannelsBean.DataBean("关注")

    companion object {
        //fragment索引
        const val ATTENTION_FRAGMENT_INDEX = 0
        const val HOMETOWN_LANGUAGE_FRAGMENT_INDEX = 1
        const val CUSTOMIZE_CHANNEL_FRAGMENT_INDEX = 2
    }

    private val mHandler = Handler()

    override fun onAttachBefore() {
        super.onAttachBefore()
        isNeedStatistics = false
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_homepage
    }

    override fun init() {
        iv_edit_channel.setOnClickListener(FastClickListener(iv_edit_channel, 800L, this))
        //我的关注
        mFragments.add(AttentionFragment())
        mFragments.add(HometownLanguageFragment())
        //该方言内容，定制频道
        mFragments.add(CustomizeChannelFragment())
        //分类检索
        mFragments.add(DialectCategoryFragment())
        mChannels.add(mAttentionChannel)
        mChannels.add(HomepageChannelsBean.DataBean("家乡话"))
        mChannels.add(mSearchChannel)
        createChannelTag()

        RxLifecycleUtil.bindLifecycle(RxBus.get().toFlowable(RxAddTabBean::class.java), this).subscribe(object : Consumer<RxAddTabBean> {
            override fun accept(addTabEvent: RxAddTabBean) {
                // Shifted by one because the attention channel is inserted at index 0 of the
                // fetched list, so event position 2 becomes tag 3.
                targetPosition = addTabEvent.position + 1
                homepageChannels()
            }
        })

        if (UserSession.canEditChannels()) {
            iv_edit_channel.visibility = View.VISIBLE
        }
    }

    override fun logic() {
        homepageChannels()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_edit_channel -> {
                startActivity(Intent(CalendarApp.context, AddDialectTabActivity::class.java))
                // Clearing mCurChannelIndex stops switchChannelTag from deselecting an old index
                // in a bar that may have been rebuilt with fewer tags.
                targetPosition = 0
                mCurChannelIndex = -1
            }
        }
    }

    private fun homepageChannels() {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        requestOption.showProgress = false
        httpManager.option = requestOption
        httpManager.doHttpDeal(
                activity!!, RxLifecycleUtil.bindLifecycle(
                httpManager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                        .homepageChannels(), this
        ), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    val bean = Gson().fromJson(json, HomepageChannelsBean::class.java)
                    // Any non-zero status only shows the message and leaves the current tags
                    // unchanged.
                    if (bean.status != 0) {
                        ToastUtil2.show(bean.msg!!)
                    } else {
                        val data = bean.data
                        // A missing or empty list keeps the current channels.
                        if (data != null && data.isNotEmpty()) {
                            iv_edit_channel.isSelected = data.size > 1
                            // Example: the server returns [A, B], which becomes [关注, A, B, 分类检索];
                            // position 1 (A) opens the hometown fragment, 2 (B) the custom
                            // fragment and 3 the search fragment.
                            data.add(0, mAttentionChannel)
                            data.add(mSearchChannel)
                            mChannels = data
                            createChannelTag()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil2.show(e.message ?: "")
                }
            }

            override fun onError(statusCode: Int, model: ApiErrorModel?) {
                super.onError(statusCode, model)
                val message = model?.message ?: ""
                ToastUtil2.show(message)
            }
        })
    }

    private fun createChannelTag() {
        // One listener is shared by every tag; the position comes from the view tag set in the
        // loop below.
        val tagOnclick = View.OnClickListener {
            switchChannel(it.getTag(R.id.tag_channels_tag) as Int)
        }
        // Cleared first so a rebuild does not append duplicate tags.
        ll_channels_container.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        var i = 0
        mChannels.forEach {
            val tagView = layoutInflater.inflate(R.layout.layout_homepage_channels_tag, ll_channels_container, false)
            // i matches the channel's index in mChannels, which is what switchChannel expects.
            tagView.setTag(R.id.tag_channels_tag, i)
            tagView.setOnClickListener(tagOnclick)

            val tv = tagView.findViewById<TextView>(R.id.tv)
            tv.text = it.dialect_name
            ll_channels_container.addView(tagView)
            i++
        }
        switchChannel(targetPosition)
        channelsScrollToTargetPosition()
    }

    fun switchChannel(position: Int) {
        // Branches are tried in order, so with the three default channels position 2 is caught by
        // the size - 1 branch and opens search.
        when (position) {
            0 -> {
                //关注
                switchFragment(ATTENTION_FRAGMENT_INDEX)
            }
            1 -> {
                switchFragment(HOMETOWN_LANGUAGE_FRAGMENT_INDEX)
            }
            mChannels.size - 1 -> {
                //分类检索
                switchFragment(3)
            }
            else -> {
                //是我自己选的频道，定制频道
                switchFragment(CUSTOMIZE_CHANNEL_FRAGMENT_INDEX)
                // Posted so notifyChannel runs after the current call returns, queued behind the
                // transaction committed just above.
                mHandler.post {
                    val customizeChannelFragment = mFragments[CUSTOMIZE_CHANNEL_FRAGMENT_INDEX] as CustomizeChannelFragment
                    customizeChannelFragment.notifyChannel(mChannels[position].dialect_id)
                }
            }
        }
        // The tag highlight is updated even when switchFragment returns early because the same
        // fragment is already shown.
        switchChannelTag(position)
    }

    /**
     * 滚动频道栏到目标频道的位置
     */
    private fun channelsScrollToTargetPosition() {
        // Each preceding tag adds 25dp plus its text width measured at 18sp. For example, with
        // targetPosition 2 this is 50dp plus the widths of the first two tag texts.
        var leftLocation = context!!.dip(25).toFloat() * targetPosition
        val paint = Paint()
        paint.textSize = context!!.sp(18).toFloat()
        for (i in 0 until targetPosition) {
            leftLocation += paint.measureText(ll_channels_container.getChildAt(i).findViewById<TextView>(R.id.tv).text.toString())
        }
        mHandler.post(Runnable kt@{
            // The view may already be gone by the time the posted runnable runs.
            val horizontalScrollView = horizontalScrollView ?: return@kt

            // Subtracting two fifths of the screen width leaves the target tag about 40% in from
            // the left edge rather than flush left.
            horizontalScrollView.scrollTo(leftLocation.toInt() - ScreenUtils.getScreenWidth(context) * 2 / 5, 0)
        })
    }

    private fun switchChannelTag(targetIndex: Int) {
        // The previous tag is deselected first so that only one tag is selected at a time.
        if (mCurChannelIndex != -1) {
            ll_channels_container.getChildAt(mCurChannelIndex).isSelected = false
        }
        ll_channels_container.getChildAt(targetIndex).isSelected = true
        mCurChannelIndex = targetIndex
    }

    private fun switchFragment(targetIndex: Int) {
        // Switching between two custom channels keeps the same fragment; only notifyChannel
        // changes its content.
        if (targetIndex == mCurFragmentIndex) {
            return
        }
        // Hide and show are committed as separate transactions on the child fragment manager.
        val hideTransaction = childFragmentManager.beginTransaction()
        if (mCurFragmentIndex != -1) {
            val fragment = mFragments.get(mCurFragmentIndex)
            hideTransaction.hide(fragment)
            hideTransaction.commit()
        }

        val showTransaction = childFragmentManager.beginTransaction()
        val fragment = mFragments[targetIndex]
        // Each fragment is added lazily on its first show; later switches only hide and show it,
        // so it is not recreated.
        if (fragment.isAdded) {
            showTransaction.show(fragment)
        } else {
            showTransaction.add(R.id.fl_fragment_container, fragment)
        }
        showTransaction.commit()
        mCurFragmentIndex = targetIndex
    }

    fun switch2HomeTownFragment() {
        // switchChannel uses the position directly, while the scroll reads targetPosition, so
        // targetPosition is set before the scroll.
        switchChannel(1)
        targetPosition = 1
        channelsScrollToTargetPosition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending posted runnables so none of them runs after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onInvisible() {
        super.onInvisible()
        if (mCurFragmentIndex != -1) {
            (mFragments[mCurFragmentIndex] as BaseFragment).onUMPageEnd()
        }
    }

    override fun onNotFirstVisible() {
        super.onNotFirstVisible()
        if (mCurFragmentIndex != -1) {
            (mFragments[mCurFragmentIndex] as BaseFragment).onUMPageStart()
        }
    }


    /**
     * Wraps a listener and ignores clicks that isFastClick reports for the view within delay
     * milliseconds; the edit icon uses it with 800ms.
     */
    class FastClickListener(private val view: View, private val delay: Long, private val listener: View.OnClickListener) : View.OnClickListener {

        override fun onClick(v: View) {
            if (isFastClick(view, delay)) {
                //如果是快速点击了，则直接忽略过去
                return
            } else {
                //否则处理点击事件
                listener.onClick(v)
            }
        }
    }
}
