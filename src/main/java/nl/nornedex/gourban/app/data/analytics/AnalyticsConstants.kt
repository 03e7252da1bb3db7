/*
 * Holds the parameter keys, event names and enum values that ParameterBuilder and the event
 * classes put into analytics events. ParameterSource supplies the keys in each event's parameter
 * map, Events the event names, and the two enums the values stored under the screen and
 * user_interaction keys.
 */
package nl.nornedex.gourban.app.data.analytics

object AnalyticsConstants {
    /**
     * Keys under which ParameterBuilder stores each parameter in the event's map.
     */
    object ParameterSource {
        const val USER_INTERACTION = "user_interaction"
        const val SCREEN = "screen"
        const val VEHICLE_ID = "vehicle_id"
        const val VEHICLE_TYPE = "vehicle_type"
        const val PAYMENT_TYPE = "payment_type"
        const val ENABLED = "enabled"
    }

    object Events {
        const val USER_INTERACTION = "user_interaction"
        const val SHOW_SCREEN = "show_screen"
    }

    object UserProperties {
        const val NOTIFICATION_STATE = "notification_state"
    }

    enum class NavigationSource {
        MAP,
        REGISTRATION,
        REGISTRATION_PHONE_NUMBER,
        REGISTRATION_PHONE_VERIFICATION,
        REGISTRATION_FULL_NAME,
        REGISTRATION_NATIONALITY,
        REGISTRATION_TURKISH_ID,
        REGISTRATION_PHONE_NUMBER_CONFIRMATION,
        REGISTRATION_EMAIL,
        REGISTRATION_ADDRESS,
        REGISTRATION_TERMS,
        REGISTRATION_PAYMENT_OPTIONS,
        REGISTRATION_ADD_CREDIT_CARD,
        REGISTRATION_PAYMENT_PACKAGES,
        REGISTRATION_PUSH_PAYMENT_METHOD,
        REGISTRATION_BANKS,
        REGISTRATION_PAYMENT_SUCCESSFUL,
        REGISTRATION_VEHICLE_CATEGORY,
        REGISTRATION_DRIVERS_LICENSE_GARSAVEX,
        REGISTRATION_DRIVERS_LICENSE_LOADING,
        LOGIN
        ;

        /**
         * Lowercases the constant name, so REGISTRATION_PHONE_NUMBER becomes
         * registration_phone_number wherever the value is turned into a string.
         */
        override fun toString(): String {
            return name.lowercase()
        }
    }

    enum class InteractionSource {
        CENTER_LOCATION,
        CREATE_ACCOUNT,
        FACEBOOK,
        GOOGLE,
        COUNTRY_SELECTOR,
        BACK,
        CONTINUE,
        RESEND_CODE,
        PAY_AS_YOU_GO,
        PACKAGE,
        TO_PAYMENT,
        NEWSLETTER_CHECKBOX,
        REGISTER,
        LOGIN,
        PHONE_NUMBER
        ;

        /**
         * Same lowercase rendering as NavigationSource, e.g. CENTER_LOCATION becomes
         * center_location.
         */
        override fun toString(): String {
            return name.lowercase()
        }
    }
}
