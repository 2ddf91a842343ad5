/*
 * Base fragment that wraps each subclass layout in a shared frame with slots for a custom status
 * bar, title, content, error and empty views, and turns lifecycle and pager hints into visibility
 * callbacks and page statistics. onCreate applies immersive mode, runs onCreateBefore so
 * subclasses can configure the status bar and title, and then resolves the status bar mode.
 * onCreateView inflates the frame and fills its slots, and onViewCreated marks the view ready,
 * checks visibility and then calls init and logic. The userVisible, viewCreated and visibleCount
 * fields drive onFirstVisible, onNotFirstVisible, onVisible and onInvisible. fragmentUseType
 * decides whether page start/end events follow those callbacks or follow attach, detach and hide
 * events, and every activity launch is first resolved and skipped with a toast when nothing
 * matches.
 */
package com.weltania.zmdialect.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.FloatRange
import android.support.annotation.IntRange
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.weltania.zmdialect.R
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent

import app.util.LogUtils
import app.util.ScreenUtils
import app.util.StatusBarUtils
import app.util.ToastUtil2

/**
 * Subclasses supply layoutResId, init and logic; status bar and title settings take effect when
 * set before onCreate's status bar step and onCreateView, for example in onCreateBefore.
 */
abstract class BaseFragment : RxFragment() , IAdaptScreent{


    private var viewCreated = false
    /**
     * Starts false and changes only through setUserVisibleHint or setVisibleToUser, so a fragment
     * that never receives a true hint never gets onVisible or the first/not-first callbacks.
     */
    private var userVisible = false
    /**
     * Number of visible passes; a count of 1 selects onFirstVisible and anything higher selects
     * onNotFirstVisible.
     */
    private var visibleCount = 0
    private var statisticsStarted = false//当前 fragment 是否处于可见状态，不可见时根据此状态调用 onInvisible

    protected fun setViewInitiated(created : Boolean){
        this.viewCreated = created
    }

    protected fun getViewInitiated() : Boolean{
        return this.viewCreated
    }

    protected fun setVisibleToUser(visible : Boolean){
        this.userVisible = visible
    }

    protected fun getVisibleToUser() : Boolean{
        return this.userVisible
    }


    /**
     * Use type 0: page statistics follow onVisible and onInvisible, which come from user-visible
     * hints.
     */
    private var noInnerViewPageType = 0
    /**
     * Use type 1: page statistics follow onAttach, onDetach and onHiddenChanged instead.
     */
    private val innerViewPageType = 1
    private var fragmentUseType =  noInnerViewPageType

    /**
     * Set in onAttach only when the host is a BaseActivity; otherwise it stays null.
     */
    private var activity : BaseActivity? = null

    protected fun setMFragmentUseType(type : Int){
        this.fragmentUseType = type
    }

    protected fun getMFragmentUseType() : Int {
        return this.fragmentUseType
    }

    fun getFRAGMENT_NO_INNER_VIEW_PAGE_TYPE() : Int{
        return noInnerViewPageType
    }

    fun getFRAGMENT_INNER_VIEW_PAGE_TYPE() : Int{
        return innerViewPageType
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        checkVisibility()
    }

    /**
     * Runs after each hint change and after view creation or destruction. Example: a true hint
     * before the view exists does nothing; onViewCreated then makes visibleCount 1 and calls
     * onFirstVisible and onVisible; a false hint calls onInvisible once because statisticsStarted
     * is true; a later true hint makes the count 2 and calls onNotFirstVisible and then onVisible.
     * Another true hint while already visible runs the visible branch again.
     */
    private fun checkVisibility() {
        if (userVisible && viewCreated) {
            visibleCount++
            if (visibleCount == 1){
                onFirstVisible()
            }else{
                onNotFirstVisible()
            }
            onVisible()
            statisticsStarted = true
        } else {
            if (statisticsStarted){
                statisticsStarted = false
                onInvisible()
            }
        }
    }




    @CallSuper
    open fun onVisible() {
        // Only use type 0 starts a page here, so type 1 pages, which start in onAttach, are not
        // started twice.
        if (needStatistics && fragmentUseType == noInnerViewPageType){
            onUMPageStart()
        }
    }
    @CallSuper
    open fun onInvisible() {
        if (needStatistics && fragmentUseType == noInnerViewPageType){
            onUMPageEnd()
        }
    }

    open fun onFirstVisible() {

    }

    open fun onNotFirstVisible() {

    }


    /**
     * Runs at the start of onAttach, before super.onAttach, so it can still set the use type or
     * the statistics flag before the attach-time statistics check.
     */
    protected open fun onAttachBefore(){

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing viewCreated stops hints that arrive between view destruction and recreation
        // from firing callbacks, and ends a page that was started. visibleCount is kept, so a
        // recreated view gets onNotFirstVisible instead of onFirstVisible.
        viewCreated = false
        checkVisibility()
        // Lets the next onResume after a recreated view count as a first resume, so onReresume is
        // skipped for it.
        firstResume = true
    }

    private fun checkVisible() : Boolean{
        return this.userVisible && this.viewCreated
    }


    /**
     * With the default checkAdaptedScreen of true, this turns immersive mode on for the host
     * activity, and an override returning false turns it off; each branch checks the current state
     * so it only toggles when needed.
     */
    override fun adaptScreen() {
        if (checkAdaptedScreen()) {
            if (!StatusBarUtils.isImmersive(getActivity())) {
                StatusBarUtils.enableImmersive(getActivity())
            }
        } else {
            if (StatusBarUtils.isImmersive(getActivity())) {
                StatusBarUtils.disableImmersive(getActivity())
            }
        }
    }

    /**
     * onCreateBefore runs before initStatusBarInfo, so the status bar mode, drawables and
     * showStatusBar set there are the values that initStatusBarInfo resolves.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        adaptScreen()
        onCreateBefore(savedInstanceState)
        initStatusBarInfo()
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shared frame is inflated here rather than layoutResId(); the subclass layout is
        // placed in the frame's content slot by initBaseView.
        val view = inflater.inflate(R.layout.layout_frame, container, false)
        initBaseView(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init and logic run after checkVisibility, so onFirstVisible and onVisible can fire
        // before init has set up the subclass views.
        this.viewCreated = true
        checkVisibility()
        init()
        logic()
    }



    private var firstResume = true


    override fun onResume() {
        super.onResume()
        // The first resume after the view is built is skipped; onReresume fires only for later
        // resumes, and only while the fragment is visible with a view.
        if (checkVisible() && !firstResume){
            onReresume()
        }
        if (firstResume) {
            firstResume = false
        }
    }


    open fun onReresume() {

    }


    override fun startActivity(intent: Intent) {
        // When the fragment has no context or no activity matches the intent, the chain yields
        // null, a toast is shown and nothing is launched; the same check guards all four launch
        // overrides.
        val info = context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        val info = context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val info = context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        val info = context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            ToastUtil2.show("没有对应页面")
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    @CallSuper
    override fun onAttach(context: Context?) {
        onAttachBefore()
        super.onAttach(context)
        // A host that is not a BaseActivity leaves activity null, and getBaseActivity then throws.
        if (context is BaseActivity) {
            activity = context
        }
        // Use type 1 pages start counting at attach, so the type has to be set before the fragment
        // is attached, for example in onAttachBefore or right after construction.
        if (needStatistics && fragmentUseType == innerViewPageType){
            LogUtils.e("------W---","onAttach ${this.javaClass.simpleName}")
            onUMPageStart()
        }
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()
        // Ends the page started in onAttach, keeping start and end paired under the same class
        // name.
        if (needStatistics && fragmentUseType == innerViewPageType){
            onUMPageEnd()
        }
    }


    protected open fun onCreateBefore(savedInstanceState: Bundle?) {

    }

    override fun checkAdaptedScreen(): Boolean {
        return true
    }

    fun getBaseActivity() : BaseActivity{
        // Throws NullPointerException if called before onAttach or when the host is not a
        // BaseActivity.
        return this.activity!!
    }


    /**
     * These lateinit slots are bound in initBaseView; touching them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusBarView: View

    private lateinit var titleLayout: FrameLayout
    private lateinit var contentLayout : FrameLayout
    private lateinit var errorLayout: FrameLayout
    private lateinit var emptyLayout: FrameLayout

    /**
     * 每次在 onCreateView() 中重新查找布局中的 View
     */
    private fun initBaseView(rootView : View){
        statusBarView = rootView.findViewById(R.id.layout_frame_customStatusBarView)
        titleLayout = rootView.findViewById(R.id.layout_frame_titleLayout)
        contentLayout = rootView.findViewById(R.id.layout_frame_contentLayout)
        errorLayout = rootView.findViewById(R.id.layout_frame_errorLayout)
        emptyLayout = rootView.findViewById(R.id.layout_frame_emptyLayout)
        // initStatusBarInfo forces showStatusBar to false when the light-mode call fails or
        // throws, which skips the custom bar here.
        if (showStatusBar) {
            showCustomStatusBar()
        }
        setContentView(layoutResId())
        // titleView is assigned only on this branch, so the title getter and setters throw if
        // showTitleView was false when onCreateView ran.
        if (showTitleView){
            setTitleView(getTitleLayoutResId())
        }
        // The error and empty views are always inflated, whether or not they are ever shown.
        setErrorView(getErrorLayoutResId())
        setEmptyView(getEmptyLayoutResId())
    }

    private lateinit var contentView : View
    private fun setContentView(@LayoutRes layoutRes : Int){
        val inflater = LayoutInflater.from(getActivity())
        val view = inflater.inflate(layoutRes, contentLayout, false)
        setContentView(view)
    }
    private fun setContentView(view : View){
        contentView = view
        // The content always fills its slot, replacing whatever layout params the inflated root
        // declared.
        contentView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Clearing the slot first keeps exactly one child, so calling this overload again replaces
        // the content.
        contentLayout.removeAllViews()
        contentLayout.addView(contentView)
    }


    private lateinit var titleView : View
    protected var showTitleView = false
    open  fun getTitleLayoutResId() : Int{
        return R.layout.layout_title_view
    }
    fun setTitleView(@LayoutRes layoutRes : Int){
        val inflater = LayoutInflater.from(getActivity())
        val view = inflater.inflate(layoutRes, titleLayout, false)
        setTitleView(view)
    }
    fun setTitleView(view : View){
        titleView = view
        titleLayout.removeAllViews()
        titleLayout.addView(titleView)
        val clickAction = getTitleViewBackClickAction()
        // The layout must contain a view with id back, or this call throws; the click action is
        // read once here, so a later change in what getTitleViewBackClickAction returns does not
        // reach this listener.
        titleView.findViewById<View>(R.id.back).setOnClickListener{
            clickAction(it)
        }
    }
    fun setTitleViewVisible(show : Boolean){
        this.showTitleView = show
    }
    fun setTitleViewBackgroundColor(@ColorInt color : Int){
        titleView.setBackgroundColor(color)
    }
    fun setTitleViewBackgroundResource(@DrawableRes res : Int){
        titleView.setBackgroundResource(res)
    }
    fun setTitleViewBackground(drawable : Drawable){
        titleView.background = drawable
    }
    fun setTitleViewTitle(title : String){
        titleView.findViewById<TextView>(R.id.title).text = title
    }
    fun setTitleViewBackImage(@DrawableRes imgRes: Int){
        titleView.findViewById<ImageView>(R.id.back).setImageResource(imgRes)
    }
    /**
     * The default back action does nothing; subclasses override it to react to the back view.
     */
    open fun getTitleViewBackClickAction() : (view : View) -> Unit{
        return {}
    }


    private lateinit var errorView : View
    open  fun getErrorLayoutResId() : Int{
        return R.layout.layout_error_view
    }
    fun setErrorView(@LayoutRes layoutRes : Int){
        val inflater = LayoutInflater.from(getActivity())
        val view = inflater.inflate(layoutRes, errorLayout, false)
        setErrorView(view)
    }
    fun setErrorView(view : View){
        errorView = view
        errorLayout.removeAllViews()
        errorLayout.addView(errorView)
        val clickAction = getErrorViewClickAction()
        // The error layout must contain a view with id error; as with the title, the action is
        // captured when the view is set.
        errorView.findViewById<View>(R.id.error).setOnClickListener {
            clickAction(it)
        }
    }
    open fun getErrorViewClickAction() : (view : View) -> Unit{
        return {}
    }

    private lateinit var emptyView : View
    open  fun getEmptyLayoutResId() : Int{
        return R.layout.layout_empty_view
    }
    fun setEmptyView(@LayoutRes layoutRes : Int){
        val inflater = LayoutInflater.from(getActivity())
        val view = inflater.inflate(layoutRes, emptyLayout, false)
        setEmptyView(view)
    }
    fun setEmptyView(view : View){
        emptyView = view
        emptyLayout.removeAllViews()
        emptyLayout.addView(emptyView)
        val clickAction = getEmptyViewClickAction()
        // The empty layout must contain a view with id empty for this listener to attach.
        emptyView.findViewById<View>(R.id.empty).setOnClickListener { clickAction(it) }
    }



    open fun getEmptyViewClickAction() : (view : View) -> Unit{
        return {}
    }



    fun getContentView()  : View{
        return contentView
    }

    fun getTitleView() : View{
        return titleView
    }

    fun getErrorView() : View{
        return errorView
    }

    fun getEmptyView() : View{
        return emptyView
    }



    /**
     * These toggle the slot containers rather than the inflated views, so a replacement error or
     * empty view follows the same switch.
     */
    fun showErrorView(){
        errorLayout.visibility = View.VISIBLE
    }

    fun hideErrorView(){
        errorLayout.visibility = View.GONE
    }

    fun showEmptyView(){
        emptyLayout.visibility = View.VISIBLE
    }

    fun hideEmptyView(){
        emptyLayout.visibility = View.GONE
    }


    /**
     * Mode 3 by default; mode 0 leaves the status bar untouched, and showCustomStatusBar only
     * sizes and colors the bar for modes 1 to 3.
     */
    @IntRange(from = 0, to = 3)
    private var statusBarMode = 3
    @FloatRange(from = 0.0, to = 1.0)
    private var statusBarAlpha = 1f
    /**
     * Both drawable ids start non-zero, so the fallback assignments in initStatusBarInfo only
     * apply after a setter passes 0.
     */
    @DrawableRes
    private var statusBarColorIdCan = R.drawable.status_bar_color_transparent
    @DrawableRes
    private var statusBarColorIdNoCan = R.drawable.status_bar_color_transparent
    protected var showStatusBar = false

    /**
     * Resolves statusBarTranslucent from the mode, and that flag later picks the Can or NoCan
     * drawable. Example: the default mode 3 calls setStatusBarLightMode with true; if it returns
     * true the bar counts as translucent and showCustomStatusBar uses statusBarColorIdCan,
     * otherwise showStatusBar is forced to false and the custom bar is not shown.
     */
    private fun initStatusBarInfo() {
        try {

            if (statusBarMode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusBarTranslucent = true
                }
                if (statusBarColorIdCan == 0) {
                    statusBarColorIdCan = R.drawable.status_bar_color_dark
                }
                if (statusBarColorIdNoCan == 0) {
                    statusBarColorIdNoCan = R.drawable.status_bar_color_dark
                }
            } else if (statusBarMode == 2) {
                // The cast throws when the fragment has no activity, and the catch below then
                // disables the custom bar.
                if (StatusBarUtils.setStatusBarLightMode(getActivity() as Activity, false)) {
                    statusBarTranslucent = true
                } else {
                    showStatusBar = false
                }
                if (statusBarColorIdCan == 0) {
                    statusBarColorIdCan = R.drawable.status_bar_color_dark
                }
                if (statusBarColorIdNoCan == 0) {
                    statusBarColorIdNoCan = R.drawable.status_bar_color_dark
                }
            } else if (statusBarMode == 3) {
                if (StatusBarUtils.setStatusBarLightMode(getActivity() as Activity, true)) {
                    statusBarTranslucent = true
                } else {
                    showStatusBar = false
                }
                if (statusBarColorIdCan == 0) {
                    statusBarColorIdCan = R.drawable.status_bar_color_transparent
                }
                if (statusBarColorIdNoCan == 0) {
                    statusBarColorIdNoCan = R.drawable.status_bar_color_dark
                }
            }
        } catch (e: Exception) {
            // Any failure here only disables the custom bar, so onCreate still reaches
            // super.onCreate.
            showStatusBar = false
            e.printStackTrace()
        }
    }


    /**
     * Set only by initStatusBarInfo; when it stays false, showCustomStatusBar uses the NoCan
     * drawable.
     */
    private var statusBarTranslucent = false


    /**
     * 设置状态栏是否展示
     */
    fun setStatusBarVisible(visible: Boolean){
        this.showStatusBar = visible
    }

    /**
     * 设置状态栏模式
     * 0：不设置状态栏
     * 1.设置状态栏沉浸式
     * 2.使用深色的状态栏
     * 3.使用浅色的状态栏
     */
    fun setStatusBarMode(@IntRange(from = 0, to = 3) statusBarMode: Int){
        this.statusBarMode = statusBarMode
    }

    /**
     * 设置状态栏透明度
     */
    fun setStatusBarAlpha(@FloatRange(from = 0.0, to = 1.0) statusBarAlpha : Float){
        this.statusBarAlpha = statusBarAlpha
    }

    /**
     * 设置状态栏颜色 和背景
     * 注意这里是传入Drawable 中的 id
     * 例如 R.drawable.status_bar_color_dark
     * 状态栏透明时用这个
     *
     * @param drawableRes 矩形Drawable
     */
    fun setStatusBarColorIdCan(@DrawableRes drawableRes : Int){
        this.statusBarColorIdCan = drawableRes
    }


    /**
     * 设置状态栏颜色 和背景
     * 注意这里是传入Drawable 中的 id
     * 当状态栏不透明时用这个
     *
     * @param drawableRes 矩形Drawable
     */
    fun setStatusBarColorIdNoCan(@DrawableRes drawableRes : Int){
        this.statusBarColorIdNoCan = drawableRes
    }

    /**
     * 隐藏状态栏 View
     */
    fun hideStatusBarView(){
        statusBarView.visibility = View.GONE
    }

    /**
     * 显示自定义状态栏颜色
     */
    private fun showCustomStatusBar(){
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The view takes the real status bar height from ScreenUtils, and its alpha is
                // applied before its background is chosen.
                val statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity())
                statusBarView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
                setCustomStatusBarBgAlpha(statusBarAlpha)
                if (statusBarTranslucent) {
                    setCustomStatusBarColorId_can(statusBarColorIdCan)
                } else {
                    setCustomStatusBarColorId_noCan(statusBarColorIdNoCan)
                }
            }
        }
    }

    /**
     * 设置状态栏透明度
     */
    private  fun setCustomStatusBarBgAlpha(alpha: Float){
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // These private setters also write the value back into the field, so later reads
                // match what is displayed.
                statusBarAlpha = alpha
                statusBarView.alpha = alpha
            }
        }
    }

    /**
     * 设置状态栏颜色 和背景
     * 注意这里是传入Drawable 中的 id
     * 例如 R.drawable.status_bar_color_dark
     * 状态栏透明时用这个
     *
     * @param id 矩形Drawable
     */
    private fun setCustomStatusBarColorId_can(@DrawableRes id  : Int){
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarColorIdCan = id
                statusBarView.setBackgroundResource(id)
            }
        }
    }


    /**
     * 设置状态栏颜色 和背景
     * 注意这里是传入Drawable 中的 id
     * 当状态栏不透明时用这个
     *
     * @param id 矩形Drawable
     */
    private fun setCustomStatusBarColorId_noCan(@DrawableRes id : Int){
        if (statusBarMode == 1 || statusBarMode == 2 || statusBarMode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarColorIdNoCan = id
                statusBarView.setBackgroundResource(id)
            }
        }
    }



    /**
     * True by default, so each subclass reports pages unless it opts out before the callback that
     * would start the page.
     */
    private var needStatistics = true

    /**
     * Takes 0 or 1, the values returned by the two getFRAGMENT getters; it writes the same field
     * as setMFragmentUseType.
     */
    fun setFragmentUseType(@IntRange(from = 0, to = 1) useType : Int){
        this.fragmentUseType = useType
    }


    /**
     * This property and setIsNeedStatistics both read and write needStatistics.
     */
    var isNeedStatistics: Boolean
        get() = needStatistics
        set(value) { needStatistics = value }

    fun setIsNeedStatistics(isNeed : Boolean){
        this.needStatistics = isNeed
    }

    /**
     * The simple class name is used as the page name, so subclasses that share a simple name
     * report as one page.
     */
    fun onUMPageStart(){
        MobclickAgent.onPageStart(this.javaClass.simpleName)
    }

    fun onUMPageEnd(){
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
    }

    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (needStatistics && fragmentUseType == innerViewPageType) {
            if (hidden){
                LogUtils.e("------W---","hide ${this.javaClass.simpleName}")
                onUMPageEnd()
            }else{
                LogUtils.e("------W---","show ${this.javaClass.simpleName}")
                onUMPageStart()
            }
        }
    }






    /**
     * The layoutResId layout goes into the content slot during onCreateView; init and then logic
     * run from onViewCreated.
     */
    abstract fun layoutResId() : Int
    abstract fun init()
    abstract fun logic()

}
