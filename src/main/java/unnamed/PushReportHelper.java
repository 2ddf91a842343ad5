/*
 * Reports how handling a push message turned out. reportActionResult logs the result code with its
 * description, then sends JSON holding the message id and result through ReportHelper twice: once
 * tagged msg_status and once without a tag.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReportHelper {

    public static void reportActionResult(String messageId, int result, Context context) {
        PushLog.debug("PushReportHelper",
                "action:reportActionResult - messageId: " + messageId + ", code: " + result + "-"
                        + ResultCodeHelper.getResultDescription(result));

        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", messageId);
            json.put("result", result);
            ReportHelper.report(context, json, "msg_status");

            ReportHelper.report(context, (Object) json);
        } catch (JSONException e) {
            // Ignore
        }
    }

}
