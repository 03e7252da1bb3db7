/*
 * Enumerates five business account states, including active and rejected requests.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

enum class BusinessAccountState {
    NONE,

    JOINED,

    MANAGED,

    REQUEST_ACTIVE,

    REQUEST_REJECTED,
}
