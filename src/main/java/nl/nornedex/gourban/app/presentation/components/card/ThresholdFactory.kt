/*
 * Gives swipeable components a threshold rule that ignores which two anchors are involved and
 * always settles a swipe once it passes halfway.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
class ThresholdFactory : Function2<Int, Int, ThresholdConfig> {
    override fun invoke(p1: Int, p2: Int): ThresholdConfig {
        return FractionalThreshold(0.5f)
    }

    companion object {
        val instance = ThresholdFactory()
    }
}
