/*
 * Collects the explicit screen starts that several screens share, so each target class and its
 * extras are set in one place. Most methods take an Activity and start the screen plainly.
 * jumpToPresent starts for a result, and startDialectCategory accepts any Context. Both editor
 * entries end in EditorActivity.start.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.common.IntentDataDef
import app.constant.LOTTERY_RECORD_ACTIVITY_REQUEST_CODE
import app.constant.PRIZE_ID
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.personal.activity.InviteFriendsActivity
import com.weltania.zmdialect.personal.activity.present.ConvertRecordActivity
import com.weltania.zmdialect.personal.activity.present.LotteryPresentActivity
import com.weltania.zmdialect.record.soundtrack.data.AlivcEditInputParam
import com.aliyun.svideo.editor.EditorActivity
import com.weltania.zmdialect.ui.gift.receive.ReceiveInfoActivity
import com.weltania.zmdialect.ui.personal.MyWalletActivity

/**
 * The screen changes that several screens make.
 */
object ActivityJumper {

    /** To the lottery (after becoming a guardian: "go to the lottery"). */
    fun jump(activity: Activity) {
        activity.startActivity(Intent(activity, LotteryPresentActivity::class.java))
    }

    /** More lottery chances come from inviting friends. */
    fun toGetChance(activity: Activity) {
        activity.startActivity(Intent(activity, InviteFriendsActivity::class.java))
    }

    /** The exchange and lottery records. */
    fun jumpToConvertRecord(activity: Activity) {
        activity.startActivity(Intent(activity, ConvertRecordActivity::class.java))
    }

    /** Exchanges the prize [id]: the delivery details; the caller reloads its goods on RESULT_OK. */
    fun jumpToPresent(activity: Activity, id: String) {
        val intent = Intent(activity, ReceiveInfoActivity::class.java)
        intent.putExtra(PRIZE_ID, id)
        // The answer comes back to this activity's onActivityResult under
        // LOTTERY_RECORD_ACTIVITY_REQUEST_CODE.
        activity.startActivityForResult(intent, LOTTERY_RECORD_ACTIVITY_REQUEST_CODE)
    }

    /** The wallet, where cash is withdrawn. */
    fun jumpToCashWithdraw(activity: Activity) {
        activity.startActivity(Intent(activity, MyWalletActivity::class.java))
    }

    /** The videos of the dialect category [id]. */
    fun startDialectCategory(context: Context, id: String) {
        val intent = Intent(context, VideoNewActivity::class.java)
        // The id is sent as an Int: "12" gives 12, and text that is not a whole number, such as
        // "a1", gives 0.
        intent.putExtra(IntentDataDef.INTENT_VIDEO_NEW_ACTIVITY, id.toIntOrNull() ?: 0)
        // Starting from a context that is not an Activity needs NEW_TASK, or the system refuses
        // the start.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The editor for a video picked from the album. */
    fun startEditor(activity: Activity, param: AlivcEditInputParam) {
        // Album videos and recorded videos take the same path into the editor.
        startEditActivity(activity, param)
    }

    /** The editor for a recorded video. */
    fun startEditActivity(activity: Activity, param: AlivcEditInputParam) {
        EditorActivity.start(activity, param)
    }
}
