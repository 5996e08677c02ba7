/*
 * Opens a web page in a WebView, loading the url extra once in initViews. Without a url extra the
 * method returns early: the page stays empty, but back still closes the screen because its
 * listener is set first.
 */
package com.garvalin.efficienttool.view.web

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import app.language.ActivityCloseClickListener
import app.ui.BaseActivity
import com.garvalin.efficienttool.R

/** Shows the page named by the "url" extra. */
class WebActivity : BaseActivity() {
    private val root: View by lazy { layoutInflater.inflate(R.layout.activity_web, null, false) }

    override fun getBinding() = ViewBinding { root }

    override fun initViews() {
        root.requireViewById<View>(R.id.back).setOnClickListener(ActivityCloseClickListener(this))
        root.requireViewById<WebView>(R.id.web).loadUrl(intent.getStringExtra("url") ?: return)
    }
}
