/*
 * Intent extra keys under which the report-damage fragment reads a vehicle's branch and location.
 */
@file:JvmName("ReportDamageFragmentKt")

package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

public const val DAMAGES_VEHICLE_BRANCH_INTENT_ID: String =
    "DAMAGES_VEHICLE_BRANCH_INTENT_ID"

public const val DAMAGES_VEHICLE_LOCATION_INTENT_ID: String =
    "DAMAGES_VEHICLE_LOCATION_INTENT_ID"
