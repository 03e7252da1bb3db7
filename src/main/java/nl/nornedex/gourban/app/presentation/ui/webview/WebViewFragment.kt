/*
 * Embeds a WebView as this fragment's whole view and routes system back through the page history.
 */
package nl.nornedex.gourban.app.presentation.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Shows the page at the `url` argument; links open inside it, and back first goes back in the
 * page history.
 */
class WebViewFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        // A missing argument is passed as an empty string.
        webView.loadUrl(requireArguments().getString(URL).orEmpty())
        // Bound to the view lifecycle, so the callback is removed when the view goes away.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Once the page history is exhausted, back pops this fragment off the navigation
                // stack.
                if (webView.canGoBack()) webView.goBack() else findNavController().popBackStack()
            }
        })
        return webView
    }

    companion object {
        const val URL = "url"
    }
}
