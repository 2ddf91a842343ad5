/*
 * Applies the provider's bindToLifecycle transformer through compose, so the returned stream ends
 * at the lifecycle event the provider picks; one overload serves Observable and the other
 * Flowable.
 */
package rx

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * 把请求或事件流绑定到页面（Activity/Fragment）的生命周期：页面走到与订阅时相对的生命周期事件
 * （onCreate 订阅的到 onDestroy，onResume 订阅的到 onPause ...）时流结束，订阅随之取消
 */
object RxLifecycleUtil {

    @JvmStatic
    fun <T> bindLifecycle(observable: Observable<T>, provider: LifecycleProvider<*>): Observable<T> =
        observable.compose(provider.bindToLifecycle<T>())

    @JvmStatic
    fun <T> bindLifecycle(flowable: Flowable<T>, provider: LifecycleProvider<*>): Flowable<T> =
        flowable.compose(provider.bindToLifecycle<T>())

}
