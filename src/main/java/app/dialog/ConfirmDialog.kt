package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvalin.efficienttool.R

/**
 * Asks before an action: the confirm button runs it, cancel only closes.
 */
open class ConfirmDialog(
    private val message: String,
    private val confirm: String,
    private val cancel: String?,
    private val action: () -> Unit,
) : DialogFragment() {
    /** For Android's re-creation, which can't carry the action over: see onCreate. */
    constructor() : this("", "", null, {})

    /** A restored dialog closes at once; the recreated screen shows it again, with its action. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        view.requireViewById<TextView>(R.id.message).text = message
        view.requireViewById<TextView>(R.id.confirm).apply {
            text = confirm
            setOnClickListener { dismiss(); action() }
        }
        view.requireViewById<TextView>(R.id.cancel).apply {
            if (cancel == null) visibility = View.GONE else text = cancel
            setOnClickListener { dismiss() }
        }
        return view
    }
}
