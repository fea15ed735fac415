/*
 * Builds and sends one HTTP call with a fallback address. Chained setters set the URL pair,
 * method, headers, body and callback, then run tries the main URL first and the reserve URL
 * second. sendRequest opens a direct connection, applies the timeouts and headers, writes a body
 * only for POST, and turns the status code, content and reportClock header into an HttpResponse.
 * The callback gets the main attempt's response only when it succeeds; otherwise it gets the
 * reserve attempt's response or exception.
 */
package com.norvanex.net.http

import android.text.TextUtils
import com.norvanex.net.response.HttpResponse
import com.norvanex.task.ReportConfig
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * @ Description: HTTP请求
 */
class HttpRequest : RequestTask {

    /**
     * Stays null until setUrls is called, so sendRequest's non-null assertion throws if run starts
     * before that.
     */
    private var url: String? = null
    private var reserveUrl: String? = null
    private var callback: ResponseCallback? = null
    private var tag: String = this::class.java.simpleName
    private var method: String = HttpMethod.GET.value
    private val headers = HashMap<String, String>()
    private val formParams = HashMap<String, String>()
    private var body: String = ""
    /**
     * Both timeouts are in milliseconds: 15 * 1000 gives 15000 ms, or 15 seconds.
     */
    private var connectTimeout = 15 * 1000
    private var readTimeout = 15 * 1000

    fun setUrls(mainUrl: String, reserveUrl: String): HttpRequest {
        this@HttpRequest.url = mainUrl
        this@HttpRequest.reserveUrl = reserveUrl
        return this
    }

    fun setMethod(requestMethod: HttpMethod): HttpRequest {
        this@HttpRequest.method = requestMethod.value
        return this
    }

    fun addHeader(key: String, value: String): HttpRequest {
        this@HttpRequest.headers[key] = value
        return this
    }

    fun setBody(json: String): HttpRequest {
        this@HttpRequest.body = json
        return this
    }

    fun setCallback(callback: ResponseCallback): HttpRequest {
        this@HttpRequest.callback = callback
        return this
    }

    /**
     * An exception or a non-success code from the main URL is dropped silently. For example, a 500
     * from the main URL leads to the reserve URL, and the reserve response is passed on even if it
     * also fails.
     */
    override fun run() {
        try {
            val response = sendRequest(true)
            if (response.isSuccess()) {
                callback?.onResponse(this, response)
                return
            }
        } catch (ignore: Exception) {
        }
        try {
            val response = sendRequest(false)
            callback?.onResponse(this, response)
        } catch (e: Exception) {
            callback?.onFailure(this, e)
        }
    }

    private fun selectUrl(isMain: Boolean): String? {
        return if (isMain) this@HttpRequest.url else this@HttpRequest.reserveUrl
    }

    private fun sendRequest(isMain: Boolean): HttpResponse {
        val selectedUrl = selectUrl(isMain)!!
        // initSslContext changes the process-wide default socket factory, so it affects every
        // later HTTPS connection and not only this request.
        if (selectedUrl.startsWith("https")) {
            initSslContext()
        }
        val url = URL(selectedUrl)
        // NO_PROXY makes the connection go direct and ignore any configured system proxy.
        val connection = url.openConnection(Proxy.NO_PROXY) as HttpURLConnection
        try {
        connection.doInput = true
        // Output is enabled only for POST, because writeBody needs the connection's output stream.
        connection.doOutput = this@HttpRequest.method == HttpMethod.POST.value
        connection.useCaches = false
        connection.connectTimeout = this@HttpRequest.connectTimeout
        connection.readTimeout = this@HttpRequest.readTimeout
        connection.requestMethod = this@HttpRequest.method
        connection.addRequestProperty("User-Agent", "Acme/3.5.3")
        applyHeaders(connection)
        if (this@HttpRequest.method == HttpMethod.POST.value) {
            writeBody(connection)
        }
        connection.connect()
        val httpResponse = HttpResponse().apply {
            setCode(connection.responseCode)
            // Content and reportClock are read only for a success code. Any other response carries
            // just its code.
            if (isSuccess()) {
                setContent(readResponse(connection))
                val clockList = connection.headerFields["reportClock"]
                if (clockList != null) {
                    // Only the first header value is used. A value of "300" becomes 300L, a null
                    // value falls back to ReportConfig.defaultReportClock(), and a non-numeric
                    // value throws out of sendRequest.
                    val clockStr = clockList[0]
                    val clock = clockStr?.toLong()
                    setReportClock(clock ?: ReportConfig.defaultReportClock())
                }
            }
        }

        return httpResponse
        } finally {
            // Runs on both the normal return and any exception, so the connection is released
            // either way.
            connection.disconnect()
        }
    }

    private fun applyHeaders(connection: HttpURLConnection) {
        if (this@HttpRequest.headers.isNullOrEmpty()) {
            return@applyHeaders
        }
        for ((key, value) in this@HttpRequest.headers) {
            // setRequestProperty replaces an existing value, so a User-Agent added through
            // addHeader overrides the default set earlier.
            connection.setRequestProperty(key, value)
        }
    }

    private fun writeBody(connection: HttpURLConnection) {
        // Form parameters take precedence over the body. Values are URL-encoded but keys are not:
        // {a: "x y"} becomes "a=x+y". Because index is compared with the map size, "&" goes
        // between pairs but never after the last one.
        val data: String = if (this@HttpRequest.formParams.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            val cacheMapSize = this@HttpRequest.formParams.size
            var index = 0
            for ((key, value) in this@HttpRequest.formParams) {
                stringBuilder.append(key + "=" + URLEncoder.encode(value, "UTF-8"))
                index++
                if (index != cacheMapSize) {
                    stringBuilder.append("&")
                }
            }
            stringBuilder.toString()
        } else if (!TextUtils.isEmpty(this@HttpRequest.body)) {
            this@HttpRequest.body
        } else {
            ""
        }
        // When both sources are empty, nothing is written and the POST goes out with no body.
        if (TextUtils.isEmpty(data)) {
            return@writeBody
        }
        val dataOutputStream = DataOutputStream(connection.outputStream)
        dataOutputStream.write(data.toByteArray())
        dataOutputStream.flush()
        dataOutputStream.close()
    }

    private fun readResponse(connection: HttpURLConnection): String {
        val stringBuilder = StringBuilder()
        val reader = BufferedReader(InputStreamReader(connection.inputStream))
        var line: String?
        reader.use {
            while (reader.readLine().also { line = it } != null) {
                // A "\n" is appended after every line read. As a result, the content always ends
                // with a newline and "\r\n" endings become "\n".
                stringBuilder.append(line + "\n")
            }
        }
        return stringBuilder.toString()
    }

    private fun initSslContext() {
        // Tries "SSL" from the SunJSSE provider first. It falls back to "TLS" from the default
        // provider only when that algorithm or provider is missing, and any other failure leaves
        // context null.
        var context: SSLContext? = null
        try {
            context = SSLContext.getInstance("SSL", "SunJSSE")
        } catch (e: Exception) {
            try {
                if (e is NoSuchAlgorithmException || e is NoSuchProviderException) {
                    context = SSLContext.getInstance("TLS")
                }
            } catch (ignore: Exception) {
            }
        }

        try {
            // null trust managers: the platform's default certificate checks apply
            context?.init(null, null, SecureRandom())

            // When context is null, this call throws and the exception is swallowed, so the
            // existing default factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(context?.socketFactory)
        } catch (ignore: Exception) {
        }
    }

}
