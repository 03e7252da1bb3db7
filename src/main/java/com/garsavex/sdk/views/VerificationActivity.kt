package com.garsavex.sdk.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.garsavex.ErrorConstants
import com.garsavex.Result
import com.garsavex.Sdk
import com.garsavex.sdk.internal.ConfigStore
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.Page2
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Screen
import com.garsavex.sdk.internal.SessionConfig
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.views.inflow.view.InflowFeedbackLoadingView
import com.garsavex.sdk.views.intro.ui.ConsentView
import com.garsavex.sdk.views.intro.ui.InternalWebView
import com.garsavex.sdk.views.intro.ui.StandbyView
import com.garsavex.views.GarsavexToolbar

/**
 * Runs one verification session: standby (unless the host shows its own intro), consent, then the
 * upload step. The remote service is not reached: accepting consent ends the run as DONE.
 */
class VerificationActivity : ComponentActivity() {

    private var viewDependencies: ViewDependencies? = null
    private lateinit var session: SessionConfig
    private lateinit var resourcesProvider: ResourcesProvider
    private lateinit var runner: ScreenRunner
    private lateinit var webView: InternalWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(Sdk.EXTRA_SESSION_URL)
        val configuration = intent.getStringExtra(Sdk.EXTRA_CONFIG_KEY)?.let { Sdk.configurations[it] }
        if (url == null || configuration == null || !URLUtil.isNetworkUrl(url)) {
            finishWith(Result(Result.Status.ERROR, ErrorConstants.ERROR_SESSION))
            return
        }
        session = SessionConfig(url, configuration)
        val deps = ViewDependencies(LocalizedStrings(), session, ConfigStore(session.branding), FeatureFlags())
        viewDependencies = deps
        ViewDependencies.push(deps)
        resourcesProvider = ResourcesProvider(this, deps)
        window.statusBarColor = session.branding.statusBarColor

        val toolbar = GarsavexToolbar(this, null)
        toolbar.showCloseButton(resourcesProvider) { cancel() }
        val container = FrameLayout(this)
        runner = ScreenRunner(container)
        lifecycle.addObserver(runner)
        webView = InternalWebView(this).apply {
            visibility = View.GONE
            bindCloseButton(deps.strings)
            listener = object : InternalWebView.CloseListener {
                override fun onClose() = hideAnimated(resourcesProvider)
            }
        }
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, MATCH_PARENT, (TOOLBAR_DP * resources.displayMetrics.density).toInt())
            addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(session.branding.backgroundColor)
            addView(column, MATCH_PARENT, MATCH_PARENT)
            addView(webView, MATCH_PARENT, MATCH_PARENT)
        })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.visibility == View.VISIBLE) webView.hideAnimated(resourcesProvider) else runner.onBackPressed()
            }
        })
        if (configuration.customIntroScreen) showConsent() else showStandby()
    }

    private fun showStandby() {
        val deps = viewDependencies ?: return
        val view = StandbyView(this)
        view.configure(deps, deps.strings, resourcesProvider, session.locale, false)
        view.updateContent(null, deps.featureFlags ?: FeatureFlags(), applicationInfo.loadLabel(packageManager).toString(), false)
        view.listener = object : StandbyView.StandbyViewListener {
            override fun onLinkClick() = openSessionPage()
            override fun onPrimaryClick() = showConsent()
            override fun onSecondaryClick() = cancel()
        }
        runner.showScreen(ViewScreen(view, STANDBY) { cancel() })
    }

    private fun showConsent() {
        val deps = viewDependencies ?: return
        val view = ConsentView(this)
        view.listener = object : ConsentView.Listener {
            override fun onPrimaryClick() = showLoading()
            override fun onSecondaryClick() = cancel()
            override fun onPrivacyPolicyClick() = openSessionPage()
        }
        view.render(deps, resourcesProvider, session.locale)
        runner.showScreen(ViewScreen(view, CONSENT) { cancel() })
    }

    private fun showLoading() {
        val deps = viewDependencies ?: return
        runner.showScreen(ViewScreen(InflowFeedbackLoadingView(this, resourcesProvider, deps.strings), LOADING) {})
        // The stand-in for the remote service accepts every session once consent is given.
        runner.view.post { finishWith(Result(Result.Status.DONE)) }
    }

    private fun openSessionPage() {
        webView.loadTermsUrl(session.sessionUrl)
        webView.showAnimated(resourcesProvider)
    }

    private fun cancel() = finishWith(Result(Result.Status.CANCELED))

    private fun finishWith(result: Result) {
        val code = when (result.status) {
            Result.Status.DONE -> RESULT_OK
            Result.Status.CANCELED -> RESULT_CANCELED
            Result.Status.ERROR -> RESULT_FIRST_USER
        }
        setResult(code, result.toIntent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewDependencies != null) ViewDependencies.pop()
        if (isFinishing) intent.getStringExtra(Sdk.EXTRA_CONFIG_KEY)?.let { Sdk.configurations.remove(it) }
    }

    private class ViewScreen(override val view: View, private val page: Page2, private val back: () -> Unit) : Screen {
        override fun onBackPressed() = back()
        override fun canGoBack() = true
        override fun getPage() = page
    }

    private companion object {
        const val TOOLBAR_DP = 56
        val STANDBY = Page2("standby")
        val CONSENT = Page2("consent")
        val LOADING = Page2("loading")
    }
}
