/*
 * Compose-only activity that shows a themed permission component for fine and coarse location and
 * finishes itself from the component's granted content.
 */
package nl.nornedex.gourban.app.presentation.ui.locationpermission

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.permission.PermissionComponent
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

/**
 * Started by the map when location permission is missing: asks for it and closes once it is
 * granted, so the map shows again.
 */
class LocationPermissionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorneDexTheme(false) {
                PermissionComponent(
                    titleRes = R.string.permission_location_denied_title,
                    descriptionRes = R.string.permission_location_denied_subtitle,
                    permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                ) { Granted(::finish) }
            }
        }
    }
}

/**
 * finish is called from a LaunchedEffect keyed on Unit. It therefore runs once, after the granted
 * content first enters the composition, and never during composition itself or again on
 * recomposition.
 */
@Composable
private fun Granted(finish: () -> Unit) = LaunchedEffect(Unit) { finish() }
