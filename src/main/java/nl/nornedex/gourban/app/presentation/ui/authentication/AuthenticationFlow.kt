/*
 * Which authentication path the screen runs: logging in or registering.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

enum class AuthenticationFlow {
    LOGIN,
    REGISTRATION
}
