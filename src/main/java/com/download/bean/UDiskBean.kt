/*
 * Holds the name and path of one UDisk entry.
 */
package com.download.bean

data class UDiskBean (var name: String,var path: String)
