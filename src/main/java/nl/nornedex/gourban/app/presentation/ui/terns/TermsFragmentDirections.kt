/*
 * Builds the navigation action from the terms screen to the web view, carrying the page address as
 * its only argument. Callers obtain it only through the companion factory, because the outer class
 * has a private constructor.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R

class TermsFragmentDirections private constructor() {
  public companion object {
    public fun actionTermsFragmentToWebViewFragment(url: String): NavDirections =
        ActionTermsFragmentToWebViewFragment(url)
  }

  private class ActionTermsFragmentToWebViewFragment(
    public val url: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_termsFragment_to_webViewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "url" must match the argument name the destination reads. A new Bundle is built
        // on every access.
        result.putString("url", this.url)
        return result
      }

    public override fun toString(): String = "ActionTermsFragmentToWebViewFragment(url=${this.url})"

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionTermsFragmentToWebViewFragment) return false
      if (this.url != other.url) return false
      return true
    }

    /**
     * Equality and hash depend only on url, so two actions with the same address compare equal.
     */
    public override fun hashCode(): Int = this.url.hashCode()
  }
}
