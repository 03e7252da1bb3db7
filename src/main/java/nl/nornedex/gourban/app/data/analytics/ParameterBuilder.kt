/*
 * Collects named parameters through chained calls, each returning the same builder, and turns them
 * into the map an AnalyticsEvent carries. Values are appended in call order to one list, and build
 * reads that list into a map.
 */
package nl.nornedex.gourban.app.data.analytics

import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle

class ParameterBuilder {
    class Parameter(val name: String, val value: Any)

    private val parameters = mutableListOf<Parameter>()

    fun build(): Map<String, Any> {
        /**
         * associate keeps the last value for a repeated name, so calling screen twice yields only
         * the second screen.
         */
        return parameters.associate {
            Pair(it.name, it.value)
        }
    }

    fun vehicle(vehicle: Vehicle): ParameterBuilder {
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.VEHICLE_TYPE, vehicle.vehicleType))
        // A vehicle without an id is logged with "-" rather than dropped.
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.VEHICLE_ID, vehicle.id ?: "-"))
        return this
    }

    fun button(buttonName: AnalyticsConstants.InteractionSource): ParameterBuilder {
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.USER_INTERACTION, buttonName))
        return this
    }

    fun enabled(enabled: Boolean): ParameterBuilder {
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.ENABLED, enabled.toString()))
        return this
    }

    fun paymentType(paymentType: PaymentSourceType): ParameterBuilder {
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.PAYMENT_TYPE, paymentType.toString()))
        return this
    }

    fun screen(screenName: AnalyticsConstants.NavigationSource): ParameterBuilder {
        parameters.add(Parameter(AnalyticsConstants.ParameterSource.SCREEN, screenName))
        return this
    }
}
