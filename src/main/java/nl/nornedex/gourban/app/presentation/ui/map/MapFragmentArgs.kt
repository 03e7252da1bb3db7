/*
 * Holds the map screen's three string navigation arguments and converts them to and from a Bundle
 * and a SavedStateHandle. Both readers treat a missing key the same way, giving an empty string. A
 * key that is present but holds null makes both readers throw IllegalArgumentException. All four
 * conversions use the same three keys, so writing args and reading them back gives equal args.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Every argument defaults to the empty string, which is also what the readers produce for an
 * absent key.
 */
data class MapFragmentArgs(
    val vehicleId: String = "",
    val lat: String = "",
    val lon: String = ""
) : NavArgs {
    
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vehicleId", this.vehicleId)
        result.putString("lat", this.lat)
        result.putString("lon", this.lon)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Uses the same keys as toBundle, so fromSavedStateHandle(args.toSavedStateHandle())
        // equals args.
        val result = SavedStateHandle()
        result.set("vehicleId", this.vehicleId)
        result.set("lat", this.lat)
        result.set("lon", this.lon)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapFragmentArgs {
            // Sets the class loader before any read, so the bundle unparcels with this app's
            // classes.
            bundle.classLoader = MapFragmentArgs::class.java.classLoader
            val __vehicleId : String
            // A present key must hold a non-null string: a bundle whose "vehicleId" is null
            // throws, while a bundle without "vehicleId" yields "".
            if (bundle.containsKey("vehicleId")) {
                __vehicleId = bundle.getString("vehicleId") ?:
                        throw IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.")
            } else {
                __vehicleId = ""
            }
            val __lat : String
            if (bundle.containsKey("lat")) {
                __lat = bundle.getString("lat") ?:
                        throw IllegalArgumentException("Argument \"lat\" is marked as non-null but was passed a null value.")
            } else {
                __lat = ""
            }
            val __lon : String
            if (bundle.containsKey("lon")) {
                __lon = bundle.getString("lon") ?:
                        throw IllegalArgumentException("Argument \"lon\" is marked as non-null but was passed a null value.")
            } else {
                __lon = ""
            }
            
            return MapFragmentArgs(
                vehicleId = __vehicleId,
                lat = __lat,
                lon = __lon
                )
        }
        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MapFragmentArgs {
            // Indexing the handle returns a nullable value, so each present key is checked for
            // null before it reaches the constructor; a missing key gives "" as in fromBundle.
            val __vehicleId : String?
            if (savedStateHandle.contains("vehicleId")) {
                __vehicleId = savedStateHandle["vehicleId"]
                if (__vehicleId == null) {
                    throw IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value")
                }
            } else {
                __vehicleId = ""
            }
            val __lat : String?
            if (savedStateHandle.contains("lat")) {
                __lat = savedStateHandle["lat"]
                if (__lat == null) {
                    throw IllegalArgumentException("Argument \"lat\" is marked as non-null but was passed a null value")
                }
            } else {
                __lat = ""
            }
            val __lon : String?
            if (savedStateHandle.contains("lon")) {
                __lon = savedStateHandle["lon"]
                if (__lon == null) {
                    throw IllegalArgumentException("Argument \"lon\" is marked as non-null but was passed a null value")
                }
            } else {
                __lon = ""
            }
            
            return MapFragmentArgs(
                vehicleId = __vehicleId,
                lat = __lat,
                lon = __lon
                )
        }
        
    }
}
