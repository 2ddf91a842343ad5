package rx

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RxLifecycleUtilTest {

    class PageActivity : RxAppCompatActivity() {
        val requests: PublishSubject<String> = PublishSubject.create()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            RxLifecycleUtil.bindLifecycle(requests, this).subscribe()
        }
    }

    @Test
    fun requestBoundInOnCreateEndsOnDestroy() {
        val controller = Robolectric.buildActivity(PageActivity::class.java).setup()
        val activity = controller.get()
        controller.pause().stop()
        assertTrue(activity.requests.hasObservers())

        controller.destroy()
        assertFalse(activity.requests.hasObservers())
    }
}
