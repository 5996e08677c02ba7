package app.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

/**
 * Asks for the VPN permission. Granted already (no consent intent) answers true at once; otherwise
 * the answer is whether the consent screen returned RESULT_OK.
 */
class VpnPrepareContract : ActivityResultContract<Void?, Boolean>() {
    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)!!

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? =
        if (VpnService.prepare(context) == null) SynchronousResult(true) else null

    override fun parseResult(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK
}
