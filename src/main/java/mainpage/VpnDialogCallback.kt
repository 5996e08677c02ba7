package mainpage

import androidx.lifecycle.ViewModelProvider
import app.AppHolder
import com.garvalin.efficienttool.view.main.MainActivity

/**
 * The VPN prompt's answer: confirming brings the VPN tab up and asks it to connect.
 */
class VpnDialogCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        AppHolder.app.vpnDialogShown = true
        if (confirmed) {
            activity.selectTab(MainActivity.VPN_TAB)
            ViewModelProvider(activity)[MainViewModel::class.java].connectRequest.value = true
        }
    }
}
