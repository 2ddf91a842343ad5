/*
 * Turns Observable.interval into one-second timers whose ticks, errors and completion reach a
 * TimerListener on the Android main thread. Each started timer adds its subscription to a shared
 * CompositeDisposable. Several timers can therefore run at once, and a single finish call stops
 * them all. Because clear leaves the composite usable, timers can be started again after finish.
 */
package timer

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Rx 封装普通定时器
 */
class RxTimer {

    private var disposables = CompositeDisposable()

    /**
     * 倒计时
     */
    @SuppressLint("CheckResult")
    fun countDown(
            count: Long, listener: TimerListener?) {
        // A zero or negative count returns without any listener callback, not even onComplete.
        if (count <= 0) {
            return
        }
        // For example, count 3 makes interval emit 0, 1, 2, which map to 3, 2, 1. take(3) then
        // stops the stream, so onTick receives 3, 2, 1 and onComplete follows. A tick of 0 is
        // never sent. The first tick arrives immediately because the initial delay is 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { aLong ->
                    count - aLong
                }
                .take(count)
                .subscribe(
                        Consumer { aLong ->
                            listener?.onTick(aLong)
                        },
                        Consumer { throwable ->
                            listener?.onError(throwable)
                        },
                        Action {
                            // This runs only after take reaches its limit. It does not run if
                            // finish disposes the timer first.
                            listener?.onComplete()
                        },
                        Consumer { d ->
                            disposables.add(d)
                        })
    }

    /**
     * 正计时
     */
    @SuppressLint("CheckResult")
    fun countUp(listener: TimerListener?) {
        // Ticks 1, 2, 3 and so on, one per second, starting immediately. interval never completes,
        // so this timer runs until finish is called or an error occurs.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it + 1 }
                .subscribe(
                        Consumer { aLong ->
                            listener?.onTick(aLong)
                        },
                        Consumer { throwable ->
                            listener?.onError(throwable)
                        },
                        Action {
                            listener?.onComplete()
                        },
                        Consumer { d ->
                            disposables.add(d)
                        })
    }

    /**
     * 清除定时器
     */
    fun finish() {
        // Disposes every running timer so no further callbacks arrive. Unlike dispose, clear keeps
        // the composite open for later timers.
        disposables.clear()
    }

}
