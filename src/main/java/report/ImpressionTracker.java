/*
 * Writes one info line tagged AdReport, in the form "impression <type> <posId>", each time a
 * tracker is constructed; nothing is kept afterwards.
 */
package report;

import android.app.Activity;
import android.util.Log;

import app.ad.data.AdType;

/**
 * Reports that an ad was shown: the ad type and the host position id, to the log.
 */
public class ImpressionTracker {

    public ImpressionTracker(Activity activity, AdType type, String posId) {
        Log.i("AdReport", "impression " + type + " " + posId);
    }
}
