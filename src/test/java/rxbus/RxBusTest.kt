package rxbus

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RxBusTest {

    class Clicked(val position: Int)

    @Test
    fun stickyEventReachesALaterSubscriberUntilRemoved() {
        RxBus.getInstance().postSticky(Clicked(3))

        val late = RxBus.get().toFlowableSticky(Clicked::class.java).map { it.position }.test()
        late.assertValues(3)

        RxBus.getDefault().post(Clicked(4))
        late.assertValues(3, 4)
        late.dispose()

        assertEquals(3, RxBus.get().remove(Clicked::class.java)?.position)
        RxBus.get().toFlowableSticky(Clicked::class.java).test().assertNoValues()
    }

    @Test
    fun plainPostReachesOnlyCurrentSubscribers() {
        val early = RxBus.get().toFlowable(Clicked::class.java).map { it.position }.test()
        RxBus.get().post(Clicked(1))
        early.assertValues(1)

        RxBus.get().toFlowableSticky(Clicked::class.java).test().assertNoValues()
        RxBus.get().toFlowable(String::class.java).test().assertNoValues()
    }
}
