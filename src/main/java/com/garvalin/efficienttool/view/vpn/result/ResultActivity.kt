/*
 * Shows the outcome screen. initViews reads the State extra, which defaults to false
 * (disconnected) when it is absent, and fills in the state text and the stored connect server's
 * icon and name. The layout is inflated lazily on first use and wrapped as the binding, so
 * getBinding and initViews share one view tree.
 */
package com.garvalin.efficienttool.view.vpn.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.events.AppPrefs
import app.language.ActivityCloseClickListener
import app.server.localResId
import app.ui.BaseActivity
import com.garvalin.efficienttool.R

/** The outcome of a connect (State true) or a disconnect (State false). */
class ResultActivity : BaseActivity() {
    private val root: View by lazy { layoutInflater.inflate(R.layout.activity_result, null, false) }

    override fun getBinding() = ViewBinding { root }

    override fun initViews() {
        val connected = intent.getBooleanExtra("State", false)
        val server = AppPrefs.getConnectServer()
        root.requireViewById<View>(R.id.back).setOnClickListener(ActivityCloseClickListener(this))
        root.requireViewById<TextView>(R.id.state).setText(if (connected) R.string.result_connected else R.string.result_disconnected)
        root.requireViewById<ImageView>(R.id.server_icon).setImageResource(server.icon.localResId())
        root.requireViewById<TextView>(R.id.server_name).text = server.name
    }
}
