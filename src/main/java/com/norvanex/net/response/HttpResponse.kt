package com.norvanex.net.response

/** Status, body and the server's next report interval (seconds). */
class HttpResponse {
    private var code = 0
    private var content: String? = null
    private var reportClock = 0L

    fun setCode(code: Int) {
        this.code = code
    }

    fun getCode() = code

    fun isSuccess() = code in 200..299

    fun setContent(content: String?) {
        this.content = content
    }

    fun body(): String? = content

    fun setReportClock(reportClock: Long) {
        this.reportClock = reportClock
    }

    fun getReportClock() = reportClock
}
