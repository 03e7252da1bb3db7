/*
 * Two exception types with fixed messages for the business-account creation flow.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create

class CouldNotGetLocation : Exception("Could not get the last known location")

class FailedToSaveManagedBusinessAccount : Exception("The managed business account was not saved")
