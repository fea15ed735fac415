/*
 * One download source, with priority defaulting to 100 and empty strings elsewhere; toString
 * prints every field, auth and license included.
 */
package com.download.bean

import java.io.Serializable

class DownloadParams : Serializable {
    var priority: Int = 100
    var cdn_type: String = ""
    var url: String = ""
    var media_code: String = ""
    var auth: String = ""
    var license: String = ""

    override fun toString(): String {
        return "DownloadParams(priority=$priority, cdn_type='$cdn_type', url='$url', media_code='$media_code', auth='$auth', license='$license')"
    }
}
