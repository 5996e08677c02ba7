/*
 * Builds the server list once in initViews: a locally made "Fast servers" entry goes ahead of
 * ServerRepository's servers. The stored selection is also read once, so the mark shows the
 * selection as it was when the screen opened. A row tap stores that server, sets RESULT_OK and
 * closes the screen. The layout is inflated lazily and shared by getBinding and initViews.
 */
package com.garvalin.efficienttool.view.vpn.server

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.events.AppPrefs
import app.language.ActivityCloseClickListener
import app.server.ServerItem
import app.server.localResId
import app.servers.ServerRepository
import app.ui.BaseActivity
import com.garvalin.efficienttool.R

/** Lists "Fast servers" and every server; a pick is stored as the selected server. */
class ServerActivity : BaseActivity() {
    private val root: View by lazy { layoutInflater.inflate(R.layout.activity_server, null, false) }

    override fun getBinding() = ViewBinding { root }

    override fun initViews() {
        root.requireViewById<View>(R.id.back).setOnClickListener(ActivityCloseClickListener(this))
        // The first entry is built here and not read from the repository, so it heads the list
        // even when the repository has no servers.
        val servers = listOf(ServerItem("Fast servers", null, null, null, null, null, null, 0f, true, 254)) + ServerRepository.allVpnServers
        val selected = AppPrefs.getSelectServer()
        root.requireViewById<RecyclerView>(R.id.servers).apply {
            layoutManager = LinearLayoutManager(this@ServerActivity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = servers.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val server = servers[position]
                    holder.itemView.requireViewById<ImageView>(R.id.icon).setImageResource(server.icon.localResId())
                    holder.itemView.requireViewById<TextView>(R.id.name).text = server.name
                    holder.itemView.requireViewById<View>(R.id.select).visibility =
                        if (server.name == selected.name && server.ip == selected.ip) View.VISIBLE else View.GONE
                    holder.itemView.setOnClickListener {
                        AppPrefs.setSelectServer(server)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }
}
