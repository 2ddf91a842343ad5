/*
 * Routes every posted event through one serialized PublishProcessor, so post may be called from
 * several threads, and each subscriber filters it by type. postSticky also keeps the last event
 * per exact runtime class in a concurrent map, which toFlowableSticky reads and remove clears.
 */
package rxbus

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ConcurrentHashMap

/**
 * 事件总线：post 只发给当前的订阅者；postSticky 另外按事件类型留下最后一个事件，
 * 之后用 toFlowableSticky 订阅该类型的也会先收到它，直到 remove 掉
 */
object RxBus {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun get(): RxBus = this

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun postSticky(event: Any) {
        // Stored before the emit and keyed by the exact class, so a subscriber asking for a
        // supertype does not get it as sticky.
        stickyEvents[event.javaClass] = event
        post(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = bus.ofType(eventType)

    fun <T> toFlowableSticky(eventType: Class<T>): Flowable<T> {
        val events = bus.ofType(eventType)
        // The stored event is read when the stream is built, not at each subscription; with none
        // stored, only live events follow.
        val sticky = stickyEvents[eventType] ?: return events
        // merge subscribes to the just source first, so the sticky event arrives before any live
        // one.
        return Flowable.just(eventType.cast(sticky)).mergeWith(events)
    }

    /**
     * Returns the removed event, or null when none of that class was stored.
     */
    fun <T> remove(eventType: Class<T>): T? = stickyEvents.remove(eventType)?.let { eventType.cast(it) }
}
