/*
 * Builds its view tree in code, loads the stored conversation on a main-thread coroutine, and
 * redraws the whole list after each message the user adds. The storage chain is assembled by hand
 * from ConversationScreenModule's generated factories: serializer, storage type, Storage,
 * MessagingStorage, then the colour theme from the channel settings. All coroutines run in one
 * MainScope that is cancelled in onDestroy, while the storage calls move their own work to IO.
 */
package zendesk.messaging.android.internal.conversationscreen

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zendesk.android.Zendesk
import zendesk.android.messaging.model.ColorTheme
import zendesk.messaging.android.internal.CoroutinesDispatcherProvider
import zendesk.messaging.android.internal.conversationscreen.cache.Conversation
import zendesk.messaging.android.internal.conversationscreen.cache.Message
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule_ProvidesColorThemeFactory
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule_ProvidesMessagingStorageFactory
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule_ProvidesMessagingStorageSerializerFactory
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule_ProvidesStorageFactory
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule_ProvidesStorageTypeFactory

/**
 * The messaging screen: the channel's title and description, the stored conversation and a field
 * to write a message. Messages stay in the SDK's storage on this device.
 */
class ConversationActivity : Activity() {

    /**
     * Main-dispatcher scope, so show() can touch views as soon as each storage call returns.
     */
    private val scope = MainScope()
    /**
     * These three are set in onCreate before any coroutine or click can read them; when onCreate
     * finishes early they stay unset, and no view or coroutine exists to read them.
     */
    private lateinit var storage: MessagingStorage
    private lateinit var theme: ColorTheme
    private lateinit var messages: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without settings the activity finishes at once and returns, with nothing built and
        // nothing launched.
        val settings = Zendesk.instance.messaging.settings ?: return finish()
        val module = ConversationScreenModule()
        // The factories are called in dependency order, each taking the module and the value made
        // by the step before.
        val serializer = ConversationScreenModule_ProvidesMessagingStorageSerializerFactory.providesMessagingStorageSerializer(module)
        val storageType = ConversationScreenModule_ProvidesStorageTypeFactory.providesStorageType(module, serializer)
        val store = ConversationScreenModule_ProvidesStorageFactory.providesStorage(module, applicationContext, storageType)
        storage = ConversationScreenModule_ProvidesMessagingStorageFactory.providesMessagingStorage(module, CoroutinesDispatcherProvider(), store)
        // Colours are resolved once here, so later settings changes reach the screen only when it
        // is created again.
        theme = ConversationScreenModule_ProvidesColorThemeFactory.providesColorTheme(module, this, settings)

        // 12 dp in pixels, e.g. 36 at density 3.0; toInt() truncates any fraction.
        val padding = (12 * resources.displayMetrics.density).toInt()
        val title = TextView(this).apply {
            text = settings.title
            textSize = 20f
            setTextColor(theme.onPrimaryColor)
            setBackgroundColor(theme.primaryColor)
            setPadding(padding, padding, padding, padding)
        }
        val description = TextView(this).apply {
            text = settings.description
            // Half padding above and below, e.g. 18 px when padding is 36.
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        // show() rebuilds this container's children on every redraw.
        messages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // A generated id lets the platform save and restore the typed text when the activity is
        // recreated.
        val input = EditText(this).apply { id = View.generateViewId() }
        val send = Button(this).apply {
            text = "\u27A4"
            contentDescription = "send"
            setTextColor(theme.onActionColor)
            setBackgroundColor(theme.actionColor)
            // The handler reads the field only at click time.
            setOnClickListener { send(input) }
        }
        val composer = LinearLayout(this).apply {
            // Zero width with weight 1 makes the field take all the width the button leaves.
            addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
            // Zero height with weight 1 gives the scrolling list all the height the header and
            // composer leave.
            addView(ScrollView(context).apply { addView(messages) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(composer)
        })
        // Runs after the views exist; the read happens on IO and show() runs back on main.
        scope.launch { show(storage.getConversation()) }
    }

    private fun send(input: EditText) {
        // Trimmed, so "  hi " is stored as "hi" and "   " sends nothing.
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        input.text.clear()
        // The message gets a fresh UUID, fromUser true and the current time; addMessage returns
        // the whole stored conversation, which is drawn in full.
        scope.launch { show(storage.addMessage(Message(UUID.randomUUID().toString(), true, text, System.currentTimeMillis()))) }
    }

    /**
     * Redraws from scratch: removes every bubble and adds one TextView per message in stored
     * order.
     */
    private fun show(conversation: Conversation) {
        messages.removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        conversation.messages.forEach { message ->
            messages.addView(TextView(this).apply {
                text = message.text
                // User messages take the message colours and sit at the end edge; others take the
                // primary colours and sit at the start edge.
                setTextColor(if (message.fromUser) theme.onMessageColor else theme.onPrimaryColor)
                background = GradientDrawable().apply {
                    // The corner radius is twice the 8 dp padding, e.g. 48 px at density 3.0.
                    cornerRadius = padding * 2f
                    setColor(if (message.fromUser) theme.messageColor else theme.primaryColor)
                }
                setPadding(padding, padding, padding, padding)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = if (message.fromUser) Gravity.END else Gravity.START
                // Half padding above and below each bubble, full padding at the sides.
                setMargins(padding, padding / 2, padding, padding / 2)
            })
        }
    }

    override fun onDestroy() {
        // Cancelling stops a pending load or send from calling show() once the views are gone.
        scope.cancel()
        super.onDestroy()
    }
}
