/*
 * Reserves a vehicle, picked by id or by code. It first fetches the vehicle categories, then works
 * out which business account should pay, if any. It passes both, with the location client, to the
 * rental repository. The business-account step reads the stored business-wallet preference and may
 * clear it, so reserving also resets a preference that no longer matches a joined account.
 */
package nl.nornedex.gourban.app.domain.usecase

import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil

class ReserveVehicleUseCase(
    private val rentalRepository: RentalRepository,
    private val businessAccountRepository: BusinessAccountRepository,
    private val vehicleRepository: VehicleRepository,
    private val sharedPreferencesUtil: SharedPreferencesUtil
) {

    suspend operator fun invoke(
        vehicleId: Int? = null,
        vehicleCode: String? = null,
        fusedLocationProviderClient: FusedLocationProviderClient,
    ): Rental {
        // The categories are fetched before the account step and handed on unchanged to the
        // reservation call.
        val vehicleCategories = vehicleRepository.getVehicleCategories()

        // Null means a private reservation. That happens when the preference is off, or when it is
        // on but no joined account with a code is found; in the second case the preference is also
        // switched off.
        val businessAccountCode: String? = run {
            if (!sharedPreferencesUtil.drivingOnBusinessWallet) {
                return@run null
            }

            val joinedBusinessAccount = businessAccountRepository.getJoinedBusinessAccount()

            // No joined business account any more: stop driving on the business wallet
            joinedBusinessAccount?.code.also { code ->
                if (code == null) {
                    sharedPreferencesUtil.drivingOnBusinessWallet = false
                }
            }
        }
        return rentalRepository.reserveVehicleById(
            vehicleId,
            vehicleCode,
            vehicleCategories,
            businessAccountCode,
            insurance = false,
            fusedLocationProviderClient
        )
    }
}
