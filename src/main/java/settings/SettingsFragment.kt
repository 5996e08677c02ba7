/*
 * Shows the settings screen: fragment_settings is inflated once, on first use, and that same view
 * is handed to BaseFragment as the root of a ViewBinding. The privacy row opens WebActivity with
 * privacy_url as its "url" extra.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment
import com.garvalin.efficienttool.R
import com.garvalin.efficienttool.view.web.WebActivity

class SettingsFragment : BaseFragment() {
    private val root: View by lazy { LayoutInflater.from(requireContext()).inflate(R.layout.fragment_settings, null, false) }

    override fun getBinding() = ViewBinding { root }

    override fun setupViews() {
        root.requireViewById<View>(R.id.privacy).setOnClickListener {
            launchActivity(WebActivity::class.java) { it.putExtra("url", getString(R.string.privacy_url)) }
        }
    }
}
