/*
 * Checks under Robolectric that resources of several kinds resolve through the generated R class:
 * a string formatted with an argument, a drawable, a font, and the account navigation graph, which
 * is read as raw XML and must list walletOverviewFragment among its fragment destinations.
 */
package nl.nornedex.gourban.app.resources

import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import nl.nornedex.gourban.app.R
import org.junit.After
import org.xmlpull.v1.XmlPullParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs after each test, so the next test starts without this test's Koin context.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun `strings with arguments, a drawable, a font and a navigation graph resolve through R`() {
        assertTrue(context.getString(R.string.continue_registration_card_title, "Jan").startsWith("Welcome Jan"))
        assertNotNull(context.getDrawable(R.drawable.ic_close))
        assertNotNull(ResourcesCompat.getFont(context, R.font.source_sans_pro_bold))
        val graph = context.resources.getXml(R.navigation.account_nav_graph)
        val ids = mutableListOf<Int>()
        // Walks every parser event up to END_DOCUMENT. Only fragment start tags add their
        // android:id from the Android namespace, with 0 when the attribute is missing.
        while (graph.next() != XmlPullParser.END_DOCUMENT) {
            if (graph.eventType == XmlPullParser.START_TAG && graph.name == "fragment") {
                ids += graph.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0)
            }
        }
        assertTrue(R.id.walletOverviewFragment in ids)
    }
}
