/*
 * Wraps every subclass screen in a shared frame that holds a status bar placeholder, a title bar,
 * the content area and error and empty overlays. onCreate runs the hooks in a fixed order.
 * onCreateBefore sets the flags, initStatusBarInfo adjusts the window and may switch the
 * placeholder off, and initBaseView then fills the containers from resLayout and the layout-id
 * hooks, before init and logic run. Activity launches through startActivity and
 * startActivityForResult are dropped with a toast when no activity resolves the intent. Call and
 * location permission requests finish in onRequestPermissionsResult, keyed by the two request
 * codes in the companion object.
 */
package com.weltania.zmdialect.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.FloatRange
import android.support.annotation.IntRange
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.aliyun.utils.VcPlayerLog
import com.weltania.zmdialect.AppManager
import com.weltania.zmdialect.R
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.message.PushAgent
import app.util.ScreenUtils
import app.util.StatusBarUtils
import app.util.ToastUtil2
import app.util.isFastClick

/**
 * Subclasses must implement resLayout, init and logic.
 */
abstract class BaseActivity : RxAppCompatActivity(), IAdaptScreent {
    private var showTitleView = false  // 设置显示默认的标题布局
    private var showStatusBar = false  // 设置显示默认的状态栏布局
    /**
     * Has no setter. initStatusBarInfo sets it, and showCustomStatusBar reads it to pick which of
     * the two drawable ids below paints the placeholder.
     */
    private var canCustomStatusBarColor = false // 是否可以动态改变状态栏背景色
    @IntRange(from = 0, to = 3)
    private var statusBarMode = 3 // 状态栏模式 0-3
    @FloatRange(from = 0.0, to = 1.0)
    private var statusBarAlpha = 1f // 状态栏透明度 0-1
    @DrawableRes
    private var statusBarColorIdCan = R.drawable.status_bar_color_transparent // 可动态改变状态栏颜色时的 statusBar 颜色
    @DrawableRes
    private var statusBarColorIdNoCan = R.drawable.status_bar_color_transparent // 不可动态改变状态栏颜色时的 statusBar 颜色

    /**
     * These containers are assigned only in initBaseView, so touching any of them before
     * super.onCreate has returned throws UninitializedPropertyAccessException.
     */
    private lateinit var titleLayout : FrameLayout  // 显示标题的容器布局
    private lateinit var contentLayout : FrameLayout  // 显示内容的容器布局
    private lateinit var errorLayout: FrameLayout // 显示错误内容的容器
    private lateinit var emptyLayout: FrameLayout // 显示空视图的容器布局
    private lateinit var contentView : View //显示内容的容器布局的布局View
    /**
     * Assigned only when a title view is inflated or set, so the title setters below throw if
     * showTitleView stayed false and no title was set by hand.
     */
    private lateinit var titleView : View // 显示标题的容器布局的布局View
    private lateinit var errorView: View //错误内容的布局View
    private lateinit var emptyView: View // 空视图的布局View
    private lateinit var statusBarView: View // 自定义状态栏占位

    /**
     * Holds the callback from the latest requestLocation call, so a second request before the
     * first result replaces the listener that will be told.
     */
    private var callback: ResultCallback? = null

    /**
     * Created on first use in findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null


    /**
     * The order here is load-bearing. onCreateBefore runs before initStatusBarInfo and
     * initBaseView, so flags and status bar settings must be set there to take effect.
     * initStatusBarInfo runs before super.onCreate so its window changes apply before the window
     * is built. init and logic run last, once every container view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and again in every onResume, so the bar state is reapplied
        // each time the screen comes back.
        adaptScreen()
        onCreateBefore(savedInstanceState)
        // Registration here is paired with removeActivity in onDestroy.
        registerActivity()
        initStatusBarInfo()
        super.onCreate(savedInstanceState)
        // Calls the superclass directly, because the final setContentView overrides below need
        // contentLayout, which does not exist until the frame is inflated.
        super.setContentView(R.layout.layout_frame)
        initBaseView()
        // Receives the same bundle as onCreate, after all containers exist but before init.
        getSavedInstance(savedInstanceState)
        init()
        logic()
        PushAgent.getInstance(this).onAppStart()
    }

    /**
     * Shows the bar when isCustomStatusBar is true and hides it otherwise, calling StatusBarUtils
     * only when the current state differs from the wanted one.
     */
    override fun adaptScreen() {
        if (isCustomStatusBar()) {
            if(!StatusBarUtils.isShown(this)) {
                StatusBarUtils.show(this)
            }
        }else {
            if(StatusBarUtils.isShown(this)) {
                StatusBarUtils.hide(this)
            }
        }
    }

    override fun onResume() {
        adaptScreen()
        super.onResume()
    }


    // 没有能处理该 Intent 的页面时只提示，不跳转
    override fun startActivity(intent: Intent) {
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivity(intent)
    }
    override fun startActivity(intent: Intent, options: Bundle?) {
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivity(intent, options)
    }
    /**
     * A blocked request never starts anything, so no onActivityResult arrives for that
     * requestCode.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivityForResult(intent, requestCode)
    }
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Open, so an override that skips this call leaves the activity out of AppManager, while
     * onDestroy still asks to remove it.
     */
    open fun registerActivity() {
        AppManager.getInstance().addActivity(this)
    }

    /**
     * The place to call showTitleViewAndStatusBar and the status bar setters, since they are read
     * right after this. setContentView must not be called here because contentLayout is still
     * unassigned.
     */
    @CallSuper
    open protected fun onCreateBefore(savedInstanceState: Bundle?) {

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /**
     * Returning true makes adaptScreen show the system status bar. Overriding it to false hides
     * the bar on create and on every resume.
     */
    override fun isCustomStatusBar(): Boolean {
        return true
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it requests just the
     * missing ones and returns false, and the answer arrives in onRequestPermissionsResult. For
     * example, with CALL_PHONE denied it requests [CALL_PHONE] and returns false. An empty array
     * returns true.
     */
    private fun checkAndRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        val permissionsToRequest = mutableListOf<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission)
            }
        }
        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), requestCode)
        }
        return permissionsToRequest.isEmpty()
    }

    /**
     * Only grantResults[0] decides the outcome. For location, that is the first permission that
     * was still missing when the request was made.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == requestCallPermission) {
            if (permissions.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show()
            } else {
                // Calling again after a grant re-runs the check, which now passes and places the
                // call.
                callPhone()
            }
        } else if (requestCode == requestLocationPermission) {
            if (permissions.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                callback?.onPermissionError()
            } else {
                callback?.onPermissionSuccess()
            }
        }
    }

    /**
     * When the permission is missing this only starts the request, and the call is placed later
     * from onRequestPermissionsResult. The ACTION_CALL intent still passes through the resolve
     * check in startActivity.
     */
    fun callPhone() {
        val requiredPermissions = arrayOf(android.Manifest.permission.CALL_PHONE)
        if (checkAndRequestPermissions(requiredPermissions, requestCallPermission)) {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"))
            startActivity(intent)
        }
    }

    /**
     * If both location permissions are already granted, onPermissionSuccess runs synchronously
     * before this returns. Otherwise one of the callback methods runs later, after the user
     * answers.
     */
    fun requestLocation(callback: ResultCallback?) {
        this.callback = callback
        val requiredPermissions = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        if (checkAndRequestPermissions(requiredPermissions, requestLocationPermission)) {
            callback?.onPermissionSuccess()
        }
    }

    // 判断当前设备是否在特殊机型列表中
    protected fun isStrangePhone(): Boolean {
        var strangePhone = false
        if ("mx5".equals(Build.DEVICE, true)
            || "Redmi Note2".equals(Build.DEVICE, true)
            || "Z00A_1".equals(Build.DEVICE, true)
            || "hwH60-L02".equals(Build.DEVICE, true)
            || "hermes".equals(Build.DEVICE, true)
            || ("V4".equals(Build.DEVICE, true) && "Meitu".equals(Build.MANUFACTURER, true))
            || ("m1metal".equals(Build.DEVICE, true) && "Meizu".equals(Build.MANUFACTURER, true))
        ) {
            strangePhone = true
        }
        VcPlayerLog.e("devlog ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone)
        return strangePhone
    }

    ///////////////// ================初始设置
    // 设置显示默认的（标题和状态栏）视图布局
    fun showTitleViewAndStatusBar() {
        this.showTitleView = true
        this.showStatusBar = true
    }

    ///////////////// ================基础布局
    private fun initBaseView() {
        statusBarView = findViewCached(R.id.layout_frame_customStatusBarView)
        titleLayout = findViewCached(R.id.layout_frame_titleLayout) as FrameLayout
        contentLayout = findViewCached(R.id.layout_frame_contentLayout) as FrameLayout
        errorLayout = findViewCached(R.id.layout_frame_errorLayout) as FrameLayout
        emptyLayout = findViewCached(R.id.layout_frame_emptyLayout) as FrameLayout
        if(showStatusBar) {
            showCustomStatusBar()
        }
        setContentView(resLayout())
        if(showTitleView) {
            inflateTitleView(getTitleLayoutResId())
        }
        inflateErrorView(getErrorLayoutResId())
        inflateEmptyView(getEmptyLayoutResId())
    }

    // 设置显示内容的View,使用LayoutInflater
    final override fun setContentView(@LayoutRes layoutResId: Int) {
        // Inflating against contentLayout without attaching lets the layout resolve its params
        // against a FrameLayout. setContentView(view) then replaces those params with MATCH_PARENT
        // anyway.
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(layoutResId, contentLayout, false)
        setContentView(view)
    }

    // 设置显示内容的View
    final override fun setContentView(view: View) {
        // Each call replaces the previous content, but viewCache keeps views found in the old
        // content until clearViewCache runs.
        contentView = view
        contentView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentLayout.removeAllViews() // 每次setContentView 前移除已添加的view
        contentLayout.addView(contentView)
    }

    ///////////////// ================标题布局
    fun inflateTitleView(@LayoutRes layoutResId: Int) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(layoutResId, titleLayout, false)
        setTitleView(view)
    }

    // 设置标题View
    fun setTitleView(view: View) {
        titleView = view
        titleLayout.removeAllViews() // 每次setTitleView 前移除已添加的view   titleView 必须有返回键和标题id，
        titleLayout.addView(titleView)
        val back = titleView.findViewById<View>(R.id.back)
        // getTitleViewBackClickAction is read once here, so an override changes behaviour only for
        // title views set after it is in place.
        back.setOnClickListener(getTitleViewBackClickAction())
    }

    // 设置是否显示默认的标题布局
    fun setShowTitleViewFlag(showTitleView: Boolean) {
        this.showTitleView = showTitleView
    }

    // 设置标题布局背景色
    fun setTitleViewBackgroundColor(@ColorInt color: Int) {
        titleView.setBackgroundColor(color)
    }

    // 设置标题布局背景色
    fun setTitleViewBackgroundResource(@DrawableRes resId: Int) {
        titleView.setBackgroundResource(resId)
    }

    fun setTitleViewBackground(drawable: Drawable) {
        titleView.background = drawable
    }


    // 设置标题View的Title
    fun setTitleViewTitle(title: String) {
        val textView = titleView.findViewById<TextView>(R.id.title)
        textView.text = title
    }

    // 设置titleView 返回键图标
    fun setTitleViewBackImage(@DrawableRes drawableId: Int) {
        val img = titleView.findViewById<ImageView>(R.id.back)
        img.setImageResource(drawableId)
    }

    // 标题布局内返回键点击事件
    open fun getTitleViewBackClickAction(): (View) -> Unit {
        // Clicks for which isFastClick returns true are ignored, so repeated taps do not close the
        // screen again.
        return { view : View ->
            if (!view.isFastClick()) {
                finish()
            }
        }
    }

    ///////////////// ================错误显示布局
    fun inflateErrorView(@LayoutRes layoutResId: Int) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(layoutResId, errorLayout, false)
        setErrorView(view)
    }

    /**
     * The click action is read once when the view is set. Replacing the error view re-reads
     * getErrorViewClickAction.
     */
    fun setErrorView(view: View) {
        errorView = view
        errorLayout.removeAllViews()
        errorLayout.addView(errorView)
        val error = errorView.findViewById<View>(R.id.error) //view 中必须存在 R.id.error id,即点击后的view
        error.setOnClickListener(getErrorViewClickAction())
    }

    open fun getErrorViewClickAction(): (View) -> Unit {
        // The default does nothing, so tapping the error view has no effect unless a subclass
        // overrides this.
        return { } // 错误视图重新加载
    }

    ///////////////// ================空视图布局
    fun inflateEmptyView(@LayoutRes layoutResId: Int) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(layoutResId, emptyLayout, false)
        setEmptyView(view)
    }

    fun setEmptyView(view: View) {
        emptyView = view
        emptyLayout.removeAllViews()
        emptyLayout.addView(emptyView)
        val empty = emptyView.findViewById<View>(R.id.empty) //view 中必须存在 R.id.empty id,即点击后的view
        empty.setOnClickListener(getEmptyViewClickAction())
    }

    open fun getEmptyViewClickAction(): (View) -> Unit {
        return { } // 空视图重新加载
    }



    ///////////////// ================代码中直接获取布局View
    // 获取显示内容布局的View
    fun getContentView(): View {
        return contentView
    }

    // 获取默认标题布局的View
    fun getTitleView(): View {
        return titleView
    }

    // 获取错误视图布局的View
    fun getErrorView(): View {
        return errorView
    }

    // 获取空视图布局的View
    fun getEmptyView(): View {
        return emptyView
    }



    ///////////////// ================错误视图显示，隐藏
    fun showErrorView() {
        // Only the container's visibility changes here. The content view stays as it is, and the
        // starting visibility comes from layout_frame.
        errorLayout.visibility = View.VISIBLE
    }

    fun hideErrorView() {
        errorLayout.visibility = View.GONE
    }



    ///////////////// ================空视图显示，隐藏
    fun showEmptyView() {
        emptyLayout.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        emptyLayout.visibility = View.GONE
    }


    abstract fun resLayout() : Int

    abstract fun init()
    abstract fun logic()

    ///////////////////////// ========================
    // 可自定义尽量统一风格的标题View布局，里面必须有返回键 R.id.back   标题文字/内容 R.id.title
    open fun getTitleLayoutResId(): Int {
        return R.layout.layout_title_view
    }

    // findViewByid 再缓存一下
    open fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val result = viewCache!![id]
        if (result != null) return result
        val viewById = findViewById<View>(id)
        viewCache!![id] = viewById
        return viewById
    }

    open fun getErrorLayoutResId(): Int {
        return R.layout.layout_error_view
    }

    open fun getEmptyLayoutResId(): Int {
        return R.layout.layout_empty_view
    }

    /**
     * Leaves the map allocated but empty, so the next lookups go back to findViewById.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }


    ///////////////// ================状态栏设置
    // 设置是否显示默认的状态栏布局
    fun setStatusBarVisible(visible: Boolean) {
        this.showStatusBar = visible
    }

    // 设置状态栏模式
    fun setStatusBarMode(@IntRange(from = 0, to = 3) statusBarMode: Int) {
        this.statusBarMode = statusBarMode
    }

    // 设置状态栏透明度
    fun setStatusBarAlpha(@FloatRange(from = 0.0, to = 1.0) statusBarAlpha: Float) {
        this.statusBarAlpha = statusBarAlpha
    }

    fun setStatusBarColorIdCan(@DrawableRes statusBarColorIdCan: Int) {
        this.statusBarColorIdCan = statusBarColorIdCan
    }

    fun setStatusBarColorIdNoCan(@DrawableRes statusBarColorIdNoCan: Int) {
        this.statusBarColorIdNoCan = statusBarColorIdNoCan
    }

    // 设置状态栏透明度，0-1的浮点数
    private fun setCustomStatusBarBgAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarAlpha = alpha
                statusBarView.alpha = alpha
            }
        }
    }

    // 显示状态栏的占位布局
    private fun showCustomStatusBar() {
        // For example, in mode 3 on KITKAT and above the placeholder becomes MATCH_PARENT wide and
        // as tall as ScreenUtils reports for the status bar. Then it gets statusBarAlpha and one
        // of the two drawables. Its params are LinearLayout params.
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
                statusBarView.layoutParams = layoutParams
                // 设置statusBar的颜色
                setCustomStatusBarBgAlpha(statusBarAlpha)
                if (canCustomStatusBarColor) {
                    setCustomStatusBarColorIdCan(statusBarColorIdCan)
                } else {
                    setCustomStatusBarColorIdNoCan(statusBarColorIdNoCan)
                }
            }
        }
    }

    // 设置statusB 不可见
    fun hideStatusBarView() {
        // Works in every mode, including mode 0, where the placeholder was never sized.
        statusBarView.visibility = View.GONE
    }

    /////////////// ========================回调等等
    interface ResultCallback {
        fun onPermissionSuccess()
        fun onPermissionError()
        fun onCancelBtnBack()
    }

    /**
     * Empty by default. Override it to restore state from the bundle before init runs.
     */
    open fun getSavedInstance(savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * These codes route the permission results. Any other code reaching
         * onRequestPermissionsResult is ignored.
         */
        private val requestCallPermission = 10111
        private val requestLocationPermission = 10112
    }

    // 设置statuB 占位布局显示
    private fun setCustomStatusBarColorIdCan(@DrawableRes colorIdCan: Int) {
        // Stores the id as well as painting it, with the same mode and API gate as the alpha
        // setter.
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.statusBarColorIdCan = colorIdCan
                statusBarView.setBackgroundResource(colorIdCan)
            }
        }
    }

    private fun setCustomStatusBarColorIdNoCan(@DrawableRes colorIdNoCan: Int) {
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.statusBarColorIdNoCan = colorIdNoCan
                statusBarView.setBackgroundResource(colorIdNoCan)
            }
        }
    }


    /**
     * Runs before initBaseView and may set showStatusBar to false, which overrides
     * showTitleViewAndStatusBar. For example, in mode 3 a false result from setStatusBarLightMode
     * skips the placeholder even if it was requested.
     */
    private fun initStatusBarInfo() {
        try {
            if (statusBarMode == 1) {         // 透明状态栏
                StatusBarUtils.setTransparentStatusBar(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    canCustomStatusBarColor = true
                    // Both ids start as the transparent drawable, so zero appears only if a setter
                    // was passed 0. Every branch restores the default in that case.
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                } else {
                    canCustomStatusBarColor = false
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                }
            } else if (statusBarMode == 2) {      // 透明状态栏，并设置状态栏图标模式
                StatusBarUtils.setTransparentStatusBar(this)
                // The helper's return value decides canCustomStatusBarColor, so on a device where
                // it returns false the placeholder is switched off below.
                canCustomStatusBarColor = StatusBarUtils.setStatusBarLightMode(this, false)
                if (canCustomStatusBarColor) {
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                } else {
                    showStatusBar = false
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                }
            } else if (statusBarMode == 3) {    // 透明状态栏，并设置状态栏图标模式
                StatusBarUtils.setTransparentStatusBar(this)
                canCustomStatusBarColor = StatusBarUtils.setStatusBarLightMode(this, true)
                if (canCustomStatusBarColor) {
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                } else {
                    showStatusBar = false
                    if (statusBarColorIdCan == 0) {
                        statusBarColorIdCan = R.drawable.status_bar_color_transparent
                    }
                    if (statusBarColorIdNoCan == 0) {
                        statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while changing the window also drops the placeholder, leaving the frame
            // without a status bar spacer.
            showStatusBar = false
            e.printStackTrace()
        }
    }



}
