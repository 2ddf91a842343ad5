/*
 * Feeds MyPushMessageReceiver a custom message the way the push service delivers it, then checks
 * what it sends on as a local broadcast. push first registers a local listener for
 * ACTION_MESSAGE_RECEIVED and finds the app's receiver through the action its manifest declares.
 * It then sends that receiver an explicit broadcast whose intent_data JSON holds the message and
 * its extras, and idles the main looper so both deliveries finish before the assertions. Valid
 * extras pass through as KEY_EXTRAS, while malformed or empty ones are left out and the message
 * still goes.
 */
package com.ixvotix.sdk.push

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPushMessageReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each call to push registers one more listener on the same filter, so two pushes in one test
     * would record the second broadcast twice.
     */
    private val received = ArrayList<Intent>()

    /** Pushes a custom message the way the push service hands it to the app's declared receiver. */
    private fun push(message: String, extras: String) {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter(MyPushMessageReceiver.ACTION_MESSAGE_RECEIVED))
        // The push SDK finds the app's receiver by the receiver action its manifest declares, then sends to it.
        val receiver = app.packageManager.queryBroadcastReceivers(
            Intent("com.push.message.receiver.action").setPackage(app.packageName), 0).single().activityInfo
        // The message id, the text and the extras go as one JSON string. The extras are a nested
        // string, not an object, so malformed text can be sent as it is.
        val data = JSONObject().put("msg_id", "m1").put("message", message).put("com.push.sdk.EXTRA", extras)
        // The explicit component sends straight to the found receiver. single() above has already
        // failed the test unless exactly one receiver declares the action.
        app.sendBroadcast(Intent("com.push.sdk.android.intent.MESSAGE")
            .setComponent(ComponentName(receiver.packageName, receiver.name))
            .putExtra("intent_data", data.toString()))
        // Delivers the queued broadcast to the receiver, and then its local rebroadcast to the
        // listener.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCustomMessageWithExtrasComesOutAsTheLocalBroadcast() {
        push("hello", """{"videoId":"42"}""")
        assertEquals(1, received.size)
        assertEquals("hello", received[0].getStringExtra(MyPushMessageReceiver.KEY_MESSAGE))
        assertEquals("""{"videoId":"42"}""", received[0].getStringExtra(MyPushMessageReceiver.KEY_EXTRAS))
    }

    @Test
    fun malformedExtrasGoOutWithoutThem() {
        push("hello", "{videoId:")
        assertEquals(1, received.size)
        assertEquals("hello", received[0].getStringExtra(MyPushMessageReceiver.KEY_MESSAGE))
        assertFalse(received[0].hasExtra(MyPushMessageReceiver.KEY_EXTRAS))
    }

    @Test
    fun emptyExtrasGoOutWithoutThem() {
        push("hello", "{}")
        assertEquals(1, received.size)
        assertFalse(received[0].hasExtra(MyPushMessageReceiver.KEY_EXTRAS))
    }
}
