/*
 * Shows one page in a CustomWebView: after super.onCreate has run, url is read once and loaded if
 * it is set.
 */
package com.norrero.moon.main

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.widget.CustomWebView

/**
 * A web page: the agreements, policies and links the other screens open by url.
 */
@Route(path = "/main/web_activity")
class WebActivity : BaseActivity() {

    @Autowired(name = "url")
    @JvmField
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseActivity fills url from the route's extras.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The !! throws if activity_web has no web_view.
        val webView = findViewById<CustomWebView>(R.id.web_view)!!
        // A null url loads nothing and leaves the view empty.
        url?.let { webView.loadUrl(it) }
    }
}
