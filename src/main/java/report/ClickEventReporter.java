/*
 * Constructing an instance is the whole report: it writes one info line tagged AdReport and keeps
 * no state.
 */
package report;

import android.app.Activity;
import android.util.Log;

import app.ad.data.AdType;

/**
 * Reports a click on an ad: the ad type and the host position id, to the log.
 */
public class ClickEventReporter {

    public ClickEventReporter(Activity activity, AdType type, String posId) {
        Log.i("AdReport", "click " + type + " " + posId);
    }
}
