/*
 * Lists the two social sign-in providers, Google and Facebook.
 */
package nl.nornedex.gourban.app.data.network.model.user

enum class Socials {
    GOOGLE,
    FACEBOOK,
}
