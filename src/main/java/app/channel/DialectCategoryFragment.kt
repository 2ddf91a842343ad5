/*
 * Shows a list of dialect categories in a recycler view, loads them from the network once when the
 * fragment's logic step runs, and opens a category screen for the tapped row. The adapter and this
 * fragment share one list instance, so rows that addData appends are the same entries that the
 * click handler indexes by position. init has to run before logic, because the request callbacks
 * read the lateinit adapter. The request shows a progress indicator and is bound to the fragment's
 * lifecycle.
 */
package app.channel

import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.main.DialectCategoryBean
import com.weltania.zmdialect.main.homepage.adapter.DialectCategoryAdapter
import com.weltania.zmdialect.network.body.DialectCategoryBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import app.constant.ApiUrls
import decoration.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_search.*
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import db.UserSession
import app.util.ActivityJumper
import app.util.ScreenUtils
import app.util.ToastUtil2

class DialectCategoryFragment : BaseFragment() {

    /**
     * The adapter is built on this same list instance in init, so both read the same data.
     */
    var dialectCategoryList = arrayListOf<DialectCategoryBean.DialectCategory>() //方言栏目List
    /**
     * Assigned in init. Any access before that, including from a request callback, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialectCategoryAdapter: DialectCategoryAdapter

    override fun onAttachBefore() {
        super.onAttachBefore()
        setFragmentUseType(getFRAGMENT_INNER_VIEW_PAGE_TYPE())
    }

    override fun layoutResId(): Int = R.layout.fragment_search

    override fun init() {
        dialectCategoryAdapter = DialectCategoryAdapter(dialectCategoryList)
        recyclerView.apply {
            adapter = dialectCategoryAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // The 10f is given in dp and converted to pixels for the current screen density before
            // the decoration receives it.
            addItemDecoration(DividerItemDecoration(0, ScreenUtils.dpToPx(context, 10f), resources.getColor(R.color.color_FFFFFF)))
        }

        //方言栏目列表点击事件
        dialectCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            ActivityJumper.startDialectCategory(context!!, dialectCategoryList[position].id)
        }
    }

    override fun logic() {
        requestDialectCategory()
    }

    /**
     * 方言栏目获取
     */
    fun requestDialectCategory() {
        // The progress flag is put on the manager before doHttpDeal, so this request runs with the
        // progress display enabled.
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(true)
        manager.setOption(option)
        // The body carries the current user's uid. bindToLifecycle disposes the call at the
        // matching lifecycle event. context!! throws if the fragment is no longer attached when
        // this runs.
        manager.doHttpDeal(context!!, manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).dialectCategory(DialectCategoryBody(UserSession.uid())).bindToLifecycle(this), object : HttpOnNextListener() {
                    override fun onNext(json: String) {
                        try {
                            // Malformed JSON, or a null msg in the toast below, throws here and is only
                            // printed, so neither adapter call below runs.
                            var result = Gson().fromJson(json, DialectCategoryBean::class.java)
                            // Success requires both status 0 and non-null data. Any other status
                            // takes the else branch and shows the server's message.
                            if (result.status == 0 && result.data != null) {
                                result.data?.let {
                                    // An empty list adds nothing, yet loadMoreEnd still runs.
                                    if (it.isNotEmpty()) {
                                        dialectCategoryAdapter.addData(it)
                                    }
                                }
                                // The whole list arrives in one response, so the adapter is told
                                // that there is nothing more to load.
                                dialectCategoryAdapter.loadMoreEnd()
                            } else {
                                ToastUtil2.show(result.msg!!)
                                dialectCategoryAdapter.loadMoreFail()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Transport or API errors first get the base handling, then mark loading as
                    // failed on the adapter.
                    override fun onError(code: Int, model: ApiErrorModel?) {
                        super.onError(code, model)
                        dialectCategoryAdapter.loadMoreFail()
                    }
                })
    }


}
