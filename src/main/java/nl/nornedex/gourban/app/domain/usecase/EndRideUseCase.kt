/*
 * Ends a rental by shrinking the ride photo and passing it, with the rental id, vehicle categories
 * and location client, to the rental repository. The rental the repository returns is handed
 * straight back to the caller.
 */
package nl.nornedex.gourban.app.domain.usecase

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.File
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory

class EndRideUseCase(
    private val rentalRepository: RentalRepository,
    private val context: Context
) {
    suspend operator fun invoke(
        file: File,
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        // Compression runs first, so the repository only receives the reduced file and not the
        // original photo.
        val compressedPhoto = Compressor.compress(context, file) {
            // Caps the image at 1280 by 720 pixels and encodes it at quality 40 on the 0 to 100
            // scale.
            resolution(1280, 720)
            quality(40)
        }
        return rentalRepository.endRide(
            compressedPhoto,
            rentalId,
            vehicleCategories,
            fusedLocationProviderClient
        )
    }
}
