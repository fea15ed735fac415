package com.download.download

/** A download the server refused; code is the HTTP status (404: the file is gone for good). */
class DownLoadException(val code: Int, message: String) : Exception(message)
