/*
 * Turns incoming Firebase Cloud Messaging messages into status-bar notifications. A message is
 * shown only when its data has both category and link, its notification part has a body, and the
 * category is survey. Every other message is logged as a warning and dropped. Tapping the
 * notification opens the link through an ACTION_VIEW intent and removes the notification.
 */
package se.valreria.business.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import se.valreria.business.R
import logging.AppLogger

class SwishFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val category = message.data["category"]
        val link = message.data["link"]
        val title = message.notification?.title
        val body = message.notification?.body

        AppLogger.log("onMessageReceived: category: $category, link: $link")

        // A missing title is allowed; the notification is then shown without one.
        if (category != null && link != null && body != null) {
            if (category == "survey") {
                val surveyIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                // A random request code keeps this PendingIntent from matching an earlier one, and
                // FLAG_ONE_SHOT lets it fire once.
                val pendingIntent = PendingIntent.getActivity(
                        this,
                        Random().nextInt(),
                        surveyIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

                // The category is passed as the channel id, so these notifications post to the
                // channel whose id is survey.
                val builder = NotificationCompat.Builder(this, category)

                builder.apply {
                    setContentTitle(title)
                    setSmallIcon(R.drawable.ic_status_bar)
                    setContentText(body)
                    color = ContextCompat.getColor(this@SwishFirebaseMessagingService, R.color.colorAccent)
                    priority = Notification.PRIORITY_DEFAULT
                    setAutoCancel(true)
                    setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    setContentIntent(pendingIntent)
                }


                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(Random().nextInt(), builder.build())
            } else {
                AppLogger.warn("onMessageReceived: Unknown category: $category")
            }
        } else {
            AppLogger.warn("onMessageReceived: Received unknown notification data")
        }
    }
}
