/*
 * Extension that subscribes and disposes on the io scheduler and delivers results on the Android
 * main thread.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 切换线程：在io线程订阅，在主线程接收结果
 */
fun <T> Observable<T>.switchThread(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
