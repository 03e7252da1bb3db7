/*
 * Holds the Compose state of a damage report form (chosen vehicle part, description and attached
 * image files) and submits it through the vehicle repository. The screen edits these through
 * addImage, removeImage and setDamagedPart or by writing the states directly. It then calls
 * reportDamage, which either raises a hint flag for each missing input or submits the report and
 * sets reportingSucceeded.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Point
import java.io.File
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class ReportDamageViewModel(private val repository: VehicleRepository,
                            private val fusedLocationProviderClient: FusedLocationProviderClient)
    : BaseViewModel(){

    val damage: MutableState<VehiclePart?> = mutableStateOf<VehiclePart?>(null)
    val reportingDamage: MutableState<Boolean> = mutableStateOf(false)
    val damageDescription: MutableState<String> = mutableStateOf("")
    val images: SnapshotStateList<File> = mutableStateListOf<File>()

    val reportingSucceeded: MutableState<Boolean> = mutableStateOf(false)
    val showNoImageAdded: MutableState<Boolean> = mutableStateOf(false)
    val showNoDamageAdded: MutableState<Boolean> = mutableStateOf(false)
    val showNoDescriptionAdded: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Adding an image clears the missing-image hint at once, while the other hint flags keep their
     * values here.
     */
    fun addImage(file: File){
        images.add(file)
        showNoImageAdded.value = false
    }

    /**
     * The index must lie within images, since removeAt throws for an out-of-range index.
     */
    fun removeImage(index: Int){
        images.removeAt(index)
    }

    fun reportDamage(vehicleId: Int,
                     branchId: Int,
                     location: Point?,){
        runAsync(reportingDamage) {
            // The description is only compared with the empty string, so one made of spaces
            // passes. Example: with a part chosen, one image and an empty description, only
            // showNoDescriptionAdded is set and nothing is sent.
            if(damage.value == null || images.isEmpty() || damageDescription.value == ""){
                if(damage.value == null){
                    showNoDamageAdded.value = true
                }
                if(images.isEmpty()){
                    showNoImageAdded.value = true
                }
                if(damageDescription.value == ""){
                    showNoDescriptionAdded.value = true
                }
            } else {
                // Reading the state through let yields a non-null part, because a MutableState
                // value cannot be smart cast.
                damage.value?.let {
                    repository.reportDamage(
                        vehicleId,
                        it,
                        damageDescription.value,
                        branchId,
                        fusedLocationProviderClient,
                        location,
                        images
                    )
                    // This is reached only if the repository call returns without throwing.
                    reportingSucceeded.value = true
                }
            }
        }
    }

    fun setDamagedPart(damage: VehiclePart){
        this.damage.value = damage
    }

}
