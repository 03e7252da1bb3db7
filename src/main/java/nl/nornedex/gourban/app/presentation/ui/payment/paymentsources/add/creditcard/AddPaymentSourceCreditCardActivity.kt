/*
 * Hosts the add-credit-card screen: onCreate inflates the view binding and makes its root the
 * content, and the companion keys name the intent extras the fragment reads for the business
 * account id and the flow.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityAddPaymentSourceCreditCardBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class AddPaymentSourceCreditCardActivity : BaseActivity() {
    companion object {
        const val PAYMENT_SOURCE_BUSINESS_ACCOUNT_ID = "payment_source_business_account_id"
        const val PAYMENT_SOURCE_FLOW_INTENT_ID = "payment_source_flow_intent_id"
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the slide-out-bottom exit replaces the default animation,
        // and 0 gives the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityAddPaymentSourceCreditCardBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }
}
