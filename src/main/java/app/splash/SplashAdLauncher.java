/*
 * Starts a splash ad request by constructing a SplashAdController, which then runs on its own;
 * nothing is kept or returned.
 */
package app.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SplashAdLauncher {

    public SplashAdLauncher(Activity activity, ViewGroup container, View view, String posId, AdListener listener) {
        new SplashAdController(activity,container,view,posId, listener);
    }

    public SplashAdLauncher(Activity activity, ViewGroup container, String posId, AdListener listener) {
        new SplashAdController(activity,container,posId, listener);
    }

}
