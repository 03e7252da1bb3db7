/*
 * An activity that shows the QR layout through view binding and slides out toward the bottom when
 * it closes.
 */
package nl.nornedex.gourban.app.presentation.ui.qr

import android.os.Bundle

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityQrBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class QRActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        // Runs after super.finish() so this exit animation replaces the default one; 0 means the
        // screen beneath gets no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityQrBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }
}
