/*
 * Shows an update prompt for an AppUpdateBean in a centred, wrap-content window that the back key
 * and outside taps cannot close. The update button is debounced, hands the bean to the registered
 * OnUpdateNewListener and then dismisses. The later button dismisses unless the force flag is "1",
 * when it shows a toast instead. The bean's description lines become one block of text. refreshui
 * swaps the button row for the downloading text and needs the views that onCreate inflates, so
 * call it only after the dialog is shown.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ToastUtil2
import com.aliyun.player.R
import com.weltania.zmdialect.R.id as Id
import com.weltania.zmdialect.data.update.AppUpdateBean

class AppUpdateDialog : Dialog {
    fun setOnUpdateListener(onUpdateListener: OnUpdateNewListener) {
        this.onUpdateListener = onUpdateListener
    }

    private val mContext: Activity
    private val appUpdateBean: AppUpdateBean
    /**
     * Optional; if no listener is set, tapping update only dismisses the dialog.
     */
    private var onUpdateListener: OnUpdateNewListener? = null

    constructor(mContext: Activity, appUpdateBean: AppUpdateBean) : super(
        mContext,
        R.style.Theme_AppCompat_Dialog
    ) {
        this.mContext = mContext
        this.appUpdateBean = appUpdateBean
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(com.weltania.zmdialect.R.layout.app_update_dialog)
        setCancelable(false) //禁止返回键取消
        setCanceledOnTouchOutside(false) //禁止点击外部退出
        val window = window!!
        window.setGravity(Gravity.CENTER)
        //属性设置
        val attributes = window.attributes
        attributes.width = FrameLayout.LayoutParams.WRAP_CONTENT
        attributes.height = FrameLayout.LayoutParams.WRAP_CONTENT
        window.setAttributes(attributes)
        // A missing isForce falls back to "0", so the prompt stays skippable unless the flag is
        // set to "1".
        var isForce = appUpdateBean.data!!.isForce
        if (isForce == null) {
            isForce = "0" //默认提示更新
        }
        val tvUpdate = findViewById<TextView>(Id.tvUpdate)
        // A second tap within 800 ms is dropped, so onConfirm cannot fire twice from a double tap.
        tvUpdate.setOnClickListener(FastClickListener(tvUpdate, 800L, object : View.OnClickListener {
                override fun onClick(view: View) {
                    //立即更新
                    if (onUpdateListener != null) {
                        onUpdateListener!!.onConfirm(appUpdateBean)
                    }
                    dismiss()
                }
            }))
        findViewById<TextView>(Id.tvNextTime)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only "1" keeps the dialog open; "0", "2" or any other value dismisses it.
                    if (isForce == "0") {
                        dismiss()
                    } else if (isForce == "1") {
                        ToastUtil2.show("\u4e3a\u4e86\u4e0d\u5f71\u54cd\u60a8\u7684\u4f7f\u7528\uff0c\u8bf7\u66f4\u65b0\u5427^_^")
                    } else {
                        dismiss()
                    }
                }
            })
        //更新信息
        var updateInfo = ""
        if (appUpdateBean.data != null && appUpdateBean.data!!.descAppList != null) {
            // Each entry gets a trailing newline, so ["a","b"] becomes "a\nb\n", and a null entry
            // is written as "null\n".
            for (line in appUpdateBean.data!!.descAppList as List<String?>) {
                updateInfo += line + "\n"
            }
        }
        findViewById<TextView>(Id.tvUpdateInfo).setText(updateInfo)
    }

    /**
     * Hides the buttons and shows the downloading label.
     */
    fun refreshui() {
        val button = findViewById<LinearLayout>(Id.ll_update_dialog_button)
        button.visibility = View.GONE
        val isDownloading = findViewById<TextView>(Id.tv_update_dialog_isDownloading)
        isDownloading.visibility = View.VISIBLE
    }

    interface OnUpdateNewListener {
        fun onConfirm(appUpdateBean: AppUpdateBean)
    }
}
