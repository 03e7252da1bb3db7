/*
 * Function classes of type () -> Unit for the organisation pages' buttons. Each holds the view
 * model and forwards one click to one of its methods, keeping no state of its own.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages

import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel

class OrganisationPageOneNext(private val viewModel: CreateBusinessAccountViewModel) : () -> Unit {
    override fun invoke() = viewModel.validateOrganisation()
}

class OrganisationPageTwoNext(private val viewModel: CreateBusinessAccountViewModel) : () -> Unit {
    override fun invoke() = viewModel.validateOrganisationDetails()
}

class PaymentSourceSelectionClick(private val viewModel: CreateBusinessAccountViewModel) : () -> Unit {
    override fun invoke() = viewModel.onPaymentMethodAdded()
}

/**
 * Skipping only advances the page and does not call onPaymentMethodAdded.
 */
class SkipPaymentSourceClick(private val viewModel: CreateBusinessAccountViewModel) : () -> Unit {
    override fun invoke() = viewModel.navigateToNextPage()
}
