/*
 * Shows the station destinations screen by setting a layout resource as the activity's content.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import nl.nornedex.gourban.app.R

class StationDestinationsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass setup must run before the content view is set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station_destinations)
    }
}
