package com.galrafen.you.libs.widget

import android.net.Uri
import v3.c_2

class MyFileNameGenerator : c_2 {
    /**
     * The file name is the URL path plus ".mp4", so the query and host are dropped and URLs that
     * differ only by those share a name.
     */
    override fun a(url: String): String {
        val uri = Uri.parse(url)
        return uri.path + ".mp4"
    }
}
