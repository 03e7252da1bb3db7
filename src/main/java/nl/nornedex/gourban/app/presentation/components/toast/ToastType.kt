/*
 * Toast kinds; NorneDexToast maps each to its own color and icon.
 */
package nl.nornedex.gourban.app.presentation.components.toast

enum class ToastType { WARNING, INFORMATION, SUCCESS }
