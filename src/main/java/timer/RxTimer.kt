package timer

import android.annotation.SuppressLint
import gl.ab_2
import gq.b_2
import gs.a_2
import gs.g_2
import java.util.concurrent.TimeUnit

/**
 * Rx 封装普通定时器
 */
class RxTimer {

    private var disposables = b_2()

    /**
     * 倒计时
     */
    @SuppressLint("CheckResult")
    fun countDown(
            count: Long, listener: TimerListener?) {
        // With zero or negative count nothing is subscribed, so the listener gets no tick and no
        // onComplete.
        if (count <= 0) {
            return
        }
        // Each emitted n becomes count - n, and take(count) keeps count items: for count = 3 and
        // emitted 0, 1, 2 the listener gets 3, 2, 1.
        ab_2.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(ho.b_2.b())
                .unsubscribeOn(ho.b_2.b())
                .observeOn(go.a_2.a())
                .map { aLong ->
                    count - aLong
                }
                .take(count)
                .subscribe(
                        g_2 { aLong ->
                            listener?.onTick(aLong)
                        },
                        g_2 { throwable ->
                            listener?.onError(throwable)
                        },
                        a_2 {
                            listener?.onComplete()
                        },
                        g_2 { d ->
                            disposables.a(d)
                        })
    }

    /**
     * 正计时
     */
    @SuppressLint("CheckResult")
    fun countUp(listener: TimerListener?) {
        ab_2.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(ho.b_2.b())
                .unsubscribeOn(ho.b_2.b())
                .observeOn(go.a_2.a())
                .map { it + 1 }
                .subscribe(
                        g_2 { aLong ->
                            listener?.onTick(aLong)
                        },
                        g_2 { throwable ->
                            listener?.onError(throwable)
                        },
                        a_2 {
                            listener?.onComplete()
                        },
                        g_2 { d ->
                            disposables.a(d)
                        })
    }

    /**
     * 清除定时器
     */
    fun finish() {
        // Both countDown and countUp hand their d to this same disposables, so one call here
        // covers both timers.
        disposables.a()
    }

}
