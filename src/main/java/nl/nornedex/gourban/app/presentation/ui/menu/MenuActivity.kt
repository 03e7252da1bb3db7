/*
 * Hosts the menu screens. When it is started with a true boolean extra, it opens the vehicle
 * category requirement overview from the user menu. Closing it slides the activity out to the
 * bottom.
 */
package nl.nornedex.gourban.app.presentation.ui.menu

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityMenuBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class MenuActivity : BaseActivity() {

    companion object {
        const val EXTRA_SHOW_VEHICLE_CATEGORY_REQUIREMENT_OVERVIEW =
            "extra_show_vehicle_category_requirement_overview"
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The null check limits the jump to a fresh start, because after recreation the restored
        // back stack already holds the destination.
        if (savedInstanceState == null && intent.getBooleanExtra(
                EXTRA_SHOW_VEHICLE_CATEGORY_REQUIREMENT_OVERVIEW,
                false
            )
        ) {
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(
                R.id.action_userMenuFragment_to_vehicleCategoryRequirementOverviewFragment
            )
        }
    }
}
