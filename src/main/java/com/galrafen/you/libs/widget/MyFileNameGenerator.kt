/*
 * Names cached video files by the URL's path plus .mp4, ignoring host and query.
 */
package com.galrafen.you.libs.widget

import android.net.Uri
import com.danikula.videocache.file.FileNameGenerator

class MyFileNameGenerator : FileNameGenerator {
    override fun generate(url: String): String {
        val uri = Uri.parse(url)
        return uri.path + ".mp4"
    }
}
