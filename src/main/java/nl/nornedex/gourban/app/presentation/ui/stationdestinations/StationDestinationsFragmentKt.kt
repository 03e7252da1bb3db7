/*
 * Defines the intent extra key under which the station id travels.
 */
@file:JvmName("StationDestinationsFragmentKt")

package nl.nornedex.gourban.app.presentation.ui.stationdestinations

const val STATION_ID = "STATION_ID"
