/*
 * Opens the conversation screen from any Context once settings exist.
 */
package zendesk.android.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import zendesk.android.messaging.model.MessagingSettings
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

/**
 * Opens the messaging screen of the channel; does nothing before the SDK is initialized.
 */
class Messaging internal constructor(internal val settings: MessagingSettings?) {

    /**
     * A null settings value is the only check made here; the screen reads the settings again from
     * the shared instance when it starts.
     */
    fun showMessaging(context: Context) {
        if (settings == null) {
            Log.w("Messaging", "showMessaging called before Zendesk is initialized")
            return
        }
        val intent = Intent(context, ConversationActivity::class.java)
        // A non-Activity Context, such as the Application, has no task to join, so the platform
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity keeps the screen in its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
