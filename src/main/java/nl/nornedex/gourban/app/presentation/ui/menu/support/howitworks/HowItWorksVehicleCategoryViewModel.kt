/*
 * Empty BaseViewModel subclass; the screen reads it only for errors.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.howitworks

import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class HowItWorksVehicleCategoryViewModel : BaseViewModel()
