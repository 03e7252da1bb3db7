/*
 * Context extensions that let any context fire common Android actions: copying to the clipboard,
 * opening system, browser, mail and dialer screens, showing a date picker capped at a start date,
 * starting the tutorial screen, and starting in-app chat. Both chat starters go through the
 * application object with their own channel key. That object sets up and shows a channel that is
 * not yet active, while an active channel only has its messaging screen shown again.
 * openChromeIntent falls back to openWebIntent, and showTutorialFlow uses getActivity to find the
 * activity whose transition animation it sets.
 */
package nl.nornedex.gourban.app.utils.context

import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.time.LocalDate
import java.time.ZoneId
import nl.nornedex.gourban.app.NorneDexApplication
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import timber.log.Timber
import unnamed.DatePickedListener
import zendesk.android.Zendesk

fun Context.copyTextToClipboard(text: String) {
    val clipboardManager = ContextCompat.getSystemService(this, ClipboardManager::class.java) as ClipboardManager
    val clip = ClipData.newPlainText("text", text)
    clipboardManager.setPrimaryClip(clip)
    // The toast shows the copied text itself, for the long duration.
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

fun Context.getActivity(): AppCompatActivity? {
    var currentContext = this
    // Walks down the baseContext chain until an AppCompatActivity turns up. The walk ends with
    // null once it reaches a context that is not a ContextWrapper, for example the base behind the
    // application.
    while (currentContext is ContextWrapper) {
        if (currentContext is AppCompatActivity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    return null
}

fun Context.getAppVersion(): String {
    return try {
        this.packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.e("Error: ${e.message}")
        ""
    }
}

/**
 * Sets up this channel unless it is the one already set up; otherwise it shows that messaging
 * session.
 */
fun Context.initZendeskEndRentalChat() {
    val chatApplication = this.applicationContext as NorneDexApplication
    val channelKey = "eyJzZXR0aW5nc191cmwiOiJodHRwczovL2dvc2hhcmluZy56ZW5kZXNrLmNvbS9tb2JpbGVfc2RrX2FwaS9zZXR0aW5ncy8wMUdIMVA2RTI4VE1IOFM5V1JFQ0ROR0hURi5qc29uIn0="
    if (!chatApplication.isChatChannelActive(channelKey)) {
        chatApplication.initializeAndShowZendeskChat(this, channelKey)
    } else {
        // An active channel is only shown again, without a second set-up.
        showZendeskChat()
    }
}

fun Context.openAppSystemSettings() {
    startActivity(Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package-scheme URI with this app's package name, so the settings screen opens
        // on this app's own details page.
        data = Uri.fromParts("package", packageName, null)
    })
}

fun Context.openChromeIntent(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        setPackage("com.android.chrome")
    }
    try {
        this.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        openWebIntent(url)
    }
}

fun Context.openEmailIntent(email: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // EXTRA_EMAIL takes an array of recipients, and here it holds just the one given address.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    }
    this.startActivity(intent)
}

fun Context.openPhoneIntent(phoneNumber: String) {
    // ACTION_DIAL only fills the number into the dialer and does not place the call.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
}

fun Context.openWebIntent(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (ex: ActivityNotFoundException) {
        // A URL that no app can handle is logged and otherwise ignored.
        Timber.e("Url {$url} can't be opened")
    }
}

fun Context.showDatePicker(
    onDatePicked: (String) -> Unit,
    startDate: LocalDate = LocalDate.now(),
) {
    val dialog = DatePickerDialog(
        this,
        R.style.DialogTheme,
        DatePickedListener(onDatePicked),
        startDate.year,
        startDate.monthValue - 1,
        startDate.dayOfMonth
    )
    // Midnight of startDate in the device zone becomes the latest selectable day. With the default
    // of today, no future date can be picked.
    dialog.datePicker.maxDate =
        startDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    dialog.show()
    // Dialog buttons exist only once show() has run, so they are recoloured after it.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        .setTextColor(ContextCompat.getColor(this, R.color.nornedex_green))
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        .setTextColor(ContextCompat.getColor(this, R.color.nornedex_green))
}

fun Context.showTutorialFlow(
    tutorialFlow: TutorialFlow,
    activityResultLauncher: ActivityResultLauncher<Intent>?
) {
    val intent = Intent(this, TutorialActivity::class.java).apply {
        putExtra(
            "tutorial_flow_intent_id",
            tutorialFlow
        )
    }
    // With a launcher, the result goes back to that launcher's callback; without one, the screen
    // starts with no result returned.
    activityResultLauncher?.launch(intent) ?: startActivity(intent)
    // Without a hosting activity, no transition override happens.
    this.getActivity()?.overridePendingTransition(
        R.anim.slide_in_bottom,
        R.anim.hold
    )
}

/**
 * Mirror of initZendeskEndRentalChat for the main chat channel.
 */
fun Context.startZendeskChat() {
    val chatApplication = this.applicationContext as NorneDexApplication
    val channelKey = "eyJzZXR0aW5nc191cmwiOiJodHRwczovL2dvc2hhcmluZy56ZW5kZXNrLmNvbS9tb2JpbGVfc2RrX2FwaS9zZXR0aW5ncy8wMUdDUzA2QUhEV0FENkdCOFRNWjAyQlQxRi5qc29uIn0="
    if (!chatApplication.isChatChannelActive(channelKey)) {
        chatApplication.initializeAndShowZendeskChat(this, channelKey)
    } else {
        showZendeskChat()
    }
}

fun Context.showZendeskChat() {
    Zendesk.instance.messaging.showMessaging(this)
}
