package com.player.playback

import android.content.Context
import java.io.File

/**
 * Copies a file shipped in the app's assets into a folder, so it can be run from there.
 */
object AssetExtractor {

    fun extract(context: Context, assetName: String, dir: String?, outName: String) {
        val out = File(dir, outName)
        if (out.exists()) return
        try {
            context.assets.open(assetName).use { input -> out.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            // A partial copy would pass the exists() check above on the next call.
            out.delete()
            throw e
        }
    }
}
