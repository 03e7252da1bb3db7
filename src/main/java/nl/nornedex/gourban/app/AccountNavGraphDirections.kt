package nl.nornedex.gourban.app

import android.os.Bundle
import androidx.navigation.NavDirections

class AccountNavGraphDirections private constructor() {
  private data class ActionGlobalWebViewFragment(
    public val url: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_webViewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        ActionGlobalWebViewFragment(url)
  }
}
