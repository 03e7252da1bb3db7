/*
 * Derives a vehicle type and type group from a category name by case-insensitive prefix matching,
 * and wraps strings as cancellation tags in a Compose state list.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import nl.nornedex.gourban.app.presentation.ui.map.CancellationTag

fun VehicleCategory.toVehicleType(): VehicleType {
    val lowerCaseName = name.lowercase()
    return when {
        // Must precede the plain scooter check, since "go scooter 45 km" also starts with "go
        // scooter" and would otherwise become SCOOTER.
        lowerCaseName.startsWith("go scooter 45") -> VehicleType.SCOOTER_45
        lowerCaseName.startsWith("go scooter") -> VehicleType.SCOOTER
        lowerCaseName.startsWith("go moped") -> VehicleType.MOPED
        lowerCaseName.startsWith("go bike") -> VehicleType.E_BIKE
        lowerCaseName.startsWith("go car") -> VehicleType.CAR
        else -> {
            VehicleType.UNKNOWN
        }
    }
}

fun VehicleCategory.toVehicleTypeGroup(): VehicleTypeGroup? {
    val lowerCaseName = name.lowercase()
    return when {
        // Scooters of either kind join the MOPED group; names matching no prefix yield null.
        lowerCaseName.startsWith("go scooter") -> VehicleTypeGroup.MOPED
        lowerCaseName.startsWith("go moped") -> VehicleTypeGroup.MOPED
        lowerCaseName.startsWith("go bike") -> VehicleTypeGroup.BIKE
        lowerCaseName.startsWith("go car") -> VehicleTypeGroup.CAR
        else -> null
    }
}

fun List<String>.toCancellationTagsList(): SnapshotStateList<CancellationTag> {
    // Tags keep the input order; an empty input list gives an empty state list.
    val list = mutableStateListOf<CancellationTag>()
    this.forEach { text -> list.add(CancellationTag(text)) }
    return list
}
