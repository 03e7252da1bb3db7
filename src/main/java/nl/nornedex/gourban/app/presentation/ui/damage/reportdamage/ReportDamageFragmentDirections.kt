/*
 * Navigation actions from the report-damage screen. The damage-list action can carry an optional
 * VehiclePart, and the picture action carries no arguments. Each factory returns a NavDirections
 * that pairs a navigation action id with its argument bundle.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart

public class ReportDamageFragmentDirections private constructor() {
  /**
   * Value-based equality on part means two actions with the same part compare equal.
   */
  private data class ActionToDamageListFragment(
    public val part: VehiclePart? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_reportDamageFragment_to_damageListFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Checks at runtime which interface VehiclePart implements; if it implements neither, the
        // bundle stays empty and the part is dropped.
        if (Parcelable::class.java.isAssignableFrom(VehiclePart::class.java)) {
          result.putParcelable("part", this.part as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehiclePart::class.java)) {
          result.putSerializable("part", this.part as Serializable?)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
          return true
      }
      if (other !is ActionToDamageListFragment) {
          return false
      }
      if (part != other.part) {
          return false
      }
      return true
    }

    override fun hashCode(): Int {
      // A null part hashes to 0, which matches equals treating two null parts as equal.
      return part?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "ActionReportDamageFragmentToDamageListFragment(part=" + part +
          ")"
    }
  }

  public companion object {
    /**
     * Passing no part yields null, which is still written under the "part" key when VehiclePart is
     * Parcelable or Serializable.
     */
    public fun actionReportDamageFragmentToDamageListFragment(part: VehiclePart? = null):
        NavDirections = ActionToDamageListFragment(part)

    public fun actionReportDamageFragmentToDamagePictureFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_reportDamageFragment_to_damagePictureFragment)
  }
}
