package nl.nornedex.gourban.app

import android.app.Application
import android.content.Context
import com.cyvazo.android.core.api.Smartlook
import com.onesignal.OneSignal
import nl.nornedex.gourban.app.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import zendesk.android.Zendesk

/**
 * The app's Application: starts Koin, logging, push, session recording, and keeps which support
 * chat channel is initialised.
 */
class NorneDexApplication : Application() {

    // The channel key the support chat was last set up with; null until the first chat is opened.
    private var activeChatChannelKey: String? = null

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@NorneDexApplication)
            modules(appModule)
        }
        OneSignal.initWithContext(this)
        Smartlook.instance.start(this)
    }

    fun isChatChannelActive(channelKey: String): Boolean = activeChatChannelKey == channelKey

    fun initializeAndShowZendeskChat(context: Context, channelKey: String) {
        Zendesk.initialize(this, channelKey, successCallback = { zendesk ->
            activeChatChannelKey = channelKey
            zendesk.messaging.showMessaging(context)
        }, failureCallback = { error ->
            Timber.e(error, "Support chat could not start")
        })
    }
}
