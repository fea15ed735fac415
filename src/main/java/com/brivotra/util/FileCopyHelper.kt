package com.brivotra.util

import java.io.File

/**
 * Copies and deletes the play-record database files for the home screen's backup steps. A missing
 * source is skipped, and an existing target is overwritten.
 */
class FileCopyHelper {
    fun copy(oldPath: String, newPath: String) {
        File(oldPath).takeIf { it.exists() }?.copyTo(File(newPath), true)
    }

    fun delete(path: String) = File(path).delete()
}
