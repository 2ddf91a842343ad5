/*
 * A screen that shares mini-program links and shows two lists loaded from the dialect host. Both
 * adapters are created in init and filled later by setNewData when each answer parses. Both
 * requests go through the shared HttpManager, and each sets its own RequestOption right before
 * building its service, because the option is read at that moment. Every share, whether an invite
 * or a reminder, also logs a MobclickAgent event.
 */
package com.weltania.zmdialect.personal.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.common.UmEvents
import app.constant.ApiUrls
import app.constant.SHARE_INVITE_FRIENDS_ZM_PATH_INVITE_FRIENDS
import app.constant.SHARE_REMIND_FRIENDS_ZM_PATH_INVITE_FRIENDS
import app.constant.SHARE_UPLOAD_ZM_PATH_UPLOAD_VIDEO_CALL
import app.util.ToastUtil2
import app.util.shareMiniInviteFriend
import app.util.shareMiniUploadVideo
import com.google.gson.Gson
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.umeng.analytics.MobclickAgent
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
import com.weltania.zmdialect.data.personal.FriendListBean
import com.weltania.zmdialect.data.personal.upload.InviteFriendsUploadVideoBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.FriendListAdapter
import com.weltania.zmdialect.personal.adapter.InviteUploadVideoAdapter
import db.UserSession
import kotlinx.android.synthetic.main.activity_invite_friends.*

/**
 * 邀请好友：分享邀请小程序赚抽奖机会；列出已邀请的好友今天的阅读进度和受邀上传视频的进度，
 * 可以提醒他们
 */
class InviteFriendsActivity : BaseActivity(), View.OnClickListener {

    // Initial backing lists for the adapters; setNewData later swaps in the parsed lists.
    private val friendList = ArrayList<FriendListBean.DataBean.ListBean>()
    private val uploadList = ArrayList<InviteFriendsUploadVideoBean.ListBean>()
    private lateinit var friendListAdapter: FriendListAdapter
    private lateinit var inviteUploadVideoAdapter: InviteUploadVideoAdapter
    private val mShareVideoPresenter = ShareVideoPresenter()

    override fun resLayout(): Int {
        return R.layout.activity_invite_friends
    }

    override fun init() {
        friendListAdapter = FriendListAdapter(friendList)
        recyclerViewFriend.layoutManager = LinearLayoutManager(this)
        recyclerViewFriend.adapter = friendListAdapter
        // 提醒好友来阅读：再分享一次邀请小程序
        friendListAdapter.setOnCliclListener { _, _ ->
            shareMiniInviteFriend(resources)
            // A reminder shares the same invite path as the invite button; only the share type
            // constant differs.
            mShareVideoPresenter.share(this, SHARE_REMIND_FRIENDS_ZM_PATH_INVITE_FRIENDS, invitePath(), "")
            MobclickAgent.onEvent(this, UmEvents.CLICK_INVITE_REMIND)
        }

        inviteUploadVideoAdapter = InviteUploadVideoAdapter(uploadList)
        recyclerViewUpload.layoutManager = LinearLayoutManager(this)
        recyclerViewUpload.adapter = inviteUploadVideoAdapter
        // 提醒好友上传视频：分享带 call=true 的上传小程序
        inviteUploadVideoAdapter.setOnItemChildClickListener { _, _, _ ->
            shareMiniUploadVideo(resources, true, "提醒")
            // The user's openid fills pOpenId, so with openId "abc" the shared path ends in
            // "&pOpenId=abc&call=true" once call=true is appended below.
            val uploadPath = String.format("pages/detail/shareUpload?deviceType=android&isApp=true&pOpenId=%s", UserSession.openId)
            mShareVideoPresenter.share(this, SHARE_UPLOAD_ZM_PATH_UPLOAD_VIDEO_CALL, "$uploadPath&call=true", "")
            MobclickAgent.onEvent(this, UmEvents.CLICK_INVITE_REMIND)
        }
    }

    override fun logic() {
        ivBack.setOnClickListener(this)
        tvInvite.setOnClickListener(this)
        // Each request sets and hands over its own option before the next setOption call, so the
        // friend request keeps its loading dialog and the upload request shows none.
        getFriendList()
        getInviteUploadVideoList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvInvite -> {
                shareMiniInviteFriend(resources)
                mShareVideoPresenter.share(this, SHARE_INVITE_FRIENDS_ZM_PATH_INVITE_FRIENDS, invitePath(), "")
                MobclickAgent.onEvent(this, UmEvents.CLICK_INVITE_INVITE_BUTTON)
            }
        }
    }

    private fun invitePath(): String {
        return String.format("pages/ground/appGround?deviceType=android&pOpenId=%s", UserSession.openId)
    }

    private fun getFriendList() {
        val manager = HttpManager.instance()
        // A fresh RequestOption also leaves caching off, so no cached body is delivered for this
        // list.
        manager.setOption(RequestOption().apply { isShowProgress = true })
        // bindToLifecycle ends the stream at the matching lifecycle event of this Activity, so a
        // late answer is not delivered to a finished screen.
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .friendList().bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    val bean = Gson().fromJson(json, FriendListBean::class.java)
                    // Status 0 with data present is the only success; any other answer shows the
                    // server's msg and leaves the list unchanged.
                    if (bean.status != 0 || bean.data == null) {
                        ToastUtil2.show(bean.msg)
                        return
                    }
                    friendListAdapter.setNewData(bean.data.list)
                } catch (e: Exception) {
                    // Any exception while parsing or binding ends in the generic network-error
                    // toast rather than a crash.
                    ToastUtil2.showNetworkError()
                }
            }
        })
    }

    private fun getInviteUploadVideoList() {
        val manager = HttpManager.instance()
        manager.setOption(RequestOption().apply { isShowProgress = false })
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .inviteUploadVideoList().bindToLifecycle(this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    val bean = Gson().fromJson(json, InviteFriendsUploadVideoBean::class.java)
                    if (bean.status != 0 || bean.data == null) {
                        ToastUtil2.show(bean.msg)
                        return
                    }
                    // Here data itself is the list, unlike the friend answer, where the list sits
                    // in data.list.
                    inviteUploadVideoAdapter.setNewData(bean.data)
                } catch (e: Exception) {
                    ToastUtil2.showNetworkError()
                }
            }
        })
    }
}
