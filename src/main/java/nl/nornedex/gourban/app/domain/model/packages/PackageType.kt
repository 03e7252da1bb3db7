/*
 * Lists the two kinds of rental package a package can be.
 */
package nl.nornedex.gourban.app.domain.model.packages

enum class PackageType {
    TOP_UP_PACKAGE, RIDE_PASS
}
