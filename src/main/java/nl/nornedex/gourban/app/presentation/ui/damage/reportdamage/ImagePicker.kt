/*
 * Moves from the report-damage screen to the damage-picture screen through the generated
 * navigation action.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import androidx.navigation.NavController

fun imagePickerClick(navController: NavController) {
    navController.navigate(ReportDamageFragmentDirections.actionReportDamageFragmentToDamagePictureFragment())
}
