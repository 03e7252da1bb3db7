/*
 * Click handlers for the add-credit-card screen: closing the screen, hiding the help pop-up, and
 * opening the FAQ page or support chat from that pop-up.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import android.content.Context
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.openWebIntent
import nl.nornedex.gourban.app.utils.context.startZendeskChat

class NavigateBackAction(private val context: Context) : () -> Unit {
    /**
     * Does nothing when the context does not lead to an activity.
     */
    override fun invoke() { context.getActivity()?.finish() }
}

class HelpPopUpCloseAction(private val viewModel: AddPaymentSourceCreditCardViewModel) : () -> Unit {
    override fun invoke() = viewModel.hideDialogHelp()
}

class HelpPopUpLinkAction(private val context: Context) : () -> Unit {
    /**
     * The FAQ address is read from string resources.
     */
    override fun invoke() = context.openWebIntent(context.getString(R.string.support_item_faq_url))
}

class HelpPopUpHelpAction(private val context: Context) : () -> Unit {
    override fun invoke() = context.startZendeskChat()
}
