@file:JvmName("RentalPackageKt")

package nl.nornedex.gourban.app.domain.model.packages

// Falls back to the first package when none is highlighted.
fun List<RentalPackage>.getHighlightedPackage() =
    this.firstOrNull { it.highlight == true } ?: this.firstOrNull()
