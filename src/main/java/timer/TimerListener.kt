/*
 * Receives a countdown's ticks, its end, or a failure through onError.
 */
package timer

/**
 * RxTimer 的回调：每秒一次 onTick，倒计时走完时 onComplete
 */
interface TimerListener {
    fun onTick(value: Long)
    fun onError(throwable: Throwable)
    fun onComplete()
}
