package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvalin.efficienttool.R

/**
 * The VPN prompt: "Connect" or "Cancel", answered through the callback once.
 */
class VpnPromptDialog(private val callback: (Boolean) -> Unit) : DialogFragment() {
    /** For Android's re-creation, which can't carry the callback over: see onCreate. */
    constructor() : this({})

    /** A restored prompt closes at once; the recreated MainActivity shows it again, with its callback. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        view.requireViewById<TextView>(R.id.message).text = getString(R.string.vpn_prompt)
        view.requireViewById<TextView>(R.id.confirm).apply {
            text = getString(R.string.connect)
            setOnClickListener { dismiss(); callback(true) }
        }
        view.requireViewById<TextView>(R.id.cancel).setOnClickListener { dismiss(); callback(false) }
        return view
    }
}
