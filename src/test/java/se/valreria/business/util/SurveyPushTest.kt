/*
 * Builds FCM RemoteMessages and hands them straight to
 * SwishFirebaseMessagingService.onMessageReceived. It then inspects what was posted through
 * Robolectric's shadow of the NotificationManager. The survey case checks the single
 * notification's channel, that channel's name and the intent behind a tap. The other case checks
 * that nothing was posted.
 */
package se.valreria.business.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A5: a "survey" push with a body becomes a notification, on the "survey" channel, whose tap opens
 * the link; other categories post nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyPushTest {

    /**
     * Every message carries the same link, title and body, so the category is the only thing that
     * differs between the two tests.
     */
    private fun message(category: String) = RemoteMessage.Builder("business@fcm.googleapis.com")
        .addData("category", category)
        .addData("link", "https://survey.example.com/s/42")
        .addData("gcm.n.e", "1")
        .addData("gcm.n.title", "Tell us what you think")
        .addData("gcm.n.body", "Two minutes, three questions")
        .build()

    @Test
    fun aSurveyMessageShowsANotificationThatOpensItsLink() {
        val service = Robolectric.setupService(SwishFirebaseMessagingService::class.java)
        service.onMessageReceived(message("survey"))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        // On the channel that the app made at its start.
        assertEquals("survey", posted[0].channelId)
        // The channel already exists when the service runs, so it is created earlier than this
        // message.
        assertEquals("Surveys", manager.getNotificationChannel("survey")!!.name)
        // savedIntent is the Intent the PendingIntent was made from, so a tap opens the link with
        // ACTION_VIEW.
        val opened = shadowOf(posted[0].contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://survey.example.com/s/42", opened.dataString)
    }

    @Test
    fun anotherCategoryShowsNothing() {
        val service = Robolectric.setupService(SwishFirebaseMessagingService::class.java)
        service.onMessageReceived(message("news"))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
