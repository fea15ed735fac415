/*
 * Keeps process-wide state in one object: email suffixes merged from a string-array resource, an
 * encrypted saved copy and the server; a customer email taken from a fresh server response or, as
 * fallbackEmail, from the cached one; and download count and speed settings parsed from the same
 * properties response. Suffix loading merges the local sources on an io thread, hands the list to
 * the callback on the main thread, then asks the server and calls the callback a second time.
 * requestEmail uses loadState and failureCount so that only one properties request runs at a time
 * and none are made after maxRetries failures.
 */
package com.module.util

import android.content.Context
import android.text.TextUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.log.LogUtil
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.module.R
import com.rentarex.AppInitializer
import com.rentarex.api2.PortalHelper
import com.rentarex.result.GetEmailSuffixResult
import com.rentarex.result.PropertiesInfoBean
import com.rentarex.result.PropertiesInfoResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds the customer email, the download settings and the email suffix list,
 * loaded from the local cache and from the server.
 */
object PropertiesManager {
    private val TAG = javaClass.simpleName
    /**
     * Latest properties subscription; an active one is disposed before a new request replaces it.
     */
    private var propertiesDisposable: Disposable? = null

    /**
     * The same list instance is handed to every callback and later mutated in place, so lists
     * already handed out see new suffixes.
     */
    private val emailSuffixes = ArrayList<String>()
    /**
     * Once failureCount reaches this, requestEmail answers from resolveEmail without any network
     * call.
     */
    private var maxRetries = 3
    private var failureCount = 0
    private var customerEmail: String? = null
    private var fallbackEmail: String? = null
    /**
     * Only the value 2 lets requestEmail start a request; after a successful load it stays 1, so
     * later calls get resolveEmail even if the server sent an empty email.
     */
    private var loadState = 2 // 1 loaded . 2 unloaded. 3 loading.

    /**
     * Replaced only by a digit-only downloadNumber from a properties response.
     */
    private var downloadCount = 5
    /**
     * Stored as the server value times 1024; the default is 500 * 1024 = 512000.
     */
    @Volatile
    private var downloadSpeedLimit: Long = 500 * 1024

    private var downloadSpeedLimited = false

    /**
     * Used as the error consumer for the suffix request, so a failed fetch is dropped and the
     * callback keeps the locally merged list it already received.
     */
    private fun ignoreError(throwable: Throwable) {
    }

    fun loadEmailSuffixes(
        context: Context,
        callback: ((list: ArrayList<String>) -> Unit)?
    ) {
        try {
            // A non-empty list is returned at once, with no server refresh and no second callback.
            if (emailSuffixes.isEmpty()) {
                // The single dummy value only carries the work onto the io scheduler; the map
                // ignores it in practice.
                Observable.just(0)
                    .map {
                        loadLocalEmailSuffixes(context, it)
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        applyEmailSuffixes(callback, it)
                    }
            } else {
                callback?.invoke(emailSuffixes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadLocalEmailSuffixes(
        context: Context,
        value: Int
    ): ArrayList<String> {
        val arrayList = ArrayList<String>()
        context.resources.getStringArray(R.array.email_list).forEach {
            arrayList.add(it)
        }
        LogUtil.info(TAG, "json: $arrayList")
        val saved = loadSavedEmailSuffix()
        // Saved suffixes missing from the resource list go in front, e.g. resource [a, b] with
        // saved "c,a" gives [c, a, b].
        mergeSuffixes(arrayList, saved?.split(","))
        return arrayList
    }

    private fun applyEmailSuffixes(
        callback: ((ArrayList<String>) -> Unit)?,
        arrayList: ArrayList<String>
    ) {
        // Contents are replaced rather than the reference, keeping the shared instance.
        emailSuffixes.clear()
        emailSuffixes.addAll(arrayList)
        callback?.invoke(emailSuffixes)
        // The server request starts only after the first callback, so callers get the local list
        // first and the merged list later.
        fetchEmailSuffixes(callback)
    }

    private fun saveEmailSuffix(emailSuffix: String) {
        EncryptedFileStore.save("email_suffix", emailSuffix)
    }

    private fun loadSavedEmailSuffix(): String? {
        return EncryptedFileStore.read("email_suffix")
    }

    private fun fetchEmailSuffixes(
        callback: ((ArrayList<String>) -> Unit)?
    ) {
        PortalHelper.getInstance()
            .getEmailSuffix()
            .doOnNext {
                saveRemoteEmailSuffix(it)
            }
            .map {
                parseEmailSuffixes(it)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                notifyEmailSuffixes(callback, it)
            }, {
                ignoreError(it)
            })
    }

    private fun saveRemoteEmailSuffix(result: GetEmailSuffixResult) {
        val data = result.data
        // A missing data object or string saves an empty string, overwriting the previously saved
        // suffixes.
        val emailSuffix = data?.emailSuffixStr ?: ""
        saveEmailSuffix(emailSuffix)
    }

    private fun parseEmailSuffixes(result: GetEmailSuffixResult): ArrayList<String> {
        val data = result.data
        // Server suffixes are merged into the shared list itself, and that same list is returned.
        mergeSuffixes(emailSuffixes, data?.emailSuffixStr?.split(","))
        return emailSuffixes
    }

    private fun notifyEmailSuffixes(
        callback: ((ArrayList<String>) -> Unit)?,
        arrayList: ArrayList<String>
    ) {
        callback?.invoke(arrayList)
    }

    /**
     * New items keep their order and are inserted at index 0, e.g. arrayList [a, b] and list [c,
     * a, d] give [c, d, a, b]; duplicates within list are all added because contains checks only
     * arrayList.
     */
    private fun mergeSuffixes(arrayList: ArrayList<String>, list: List<String>?) {
        if (list != null) {
            val newItems = ArrayList<String>()
            list.forEach { item ->
                if (!arrayList.contains(item)) {
                    newItems.add(item)
                }
            }
            arrayList.addAll(0, newItems)
        }
    }

    fun getDownloadCount(): Int {
        return downloadCount
    }


    fun setDownloadCount(value: Int) {
        downloadCount = value
    }

    fun setDownloadSpeedLimit(value: Long) {
        downloadSpeedLimit = value
    }

    fun getDownloadSpeedLimit(): Long {
        return downloadSpeedLimit
    }

    fun setDownloadSpeedLimited(value: Boolean) {
        downloadSpeedLimited = value
    }

    fun isDownloadSpeedLimited(): Boolean {
        return downloadSpeedLimited
    }


    /**
     * When the adapter disables customer email this returns an empty string whatever has been
     * loaded.
     */
    fun getEmail(): String {
        val email =
            if (ProductRegistry.instance.getProductAdapter().isCustomerEmailEnabled().not()) {
                ""
            } else {
                resolveEmail()
            }

        return email
    }

    /**
     * Precedence is customerEmail from the server, then fallbackEmail from the cache, then the
     * resource string.
     */
    fun resolveEmail(): String {
        val email = if (customerEmail.isNullOrEmpty()) {
            if (!fallbackEmail.isNullOrEmpty()) {
                fallbackEmail!!
            } else {
                val string =
                    AppInitializer.AppContext.getContext()
                        .getString(R.string.setting_about_email)
                string
            }
        } else {
            customerEmail!!
        }
        return email
    }

    /**
     * 异步加载本地保存的属性信息
     * Asynchronously loads the locally saved properties info.
     */
    fun loadPropertiesInfoAsync() {
        TaskRunner.execute("loadCachePropertiesInfo", {
            loadCachedPropertiesInfo()
        }, false)
    }

    private fun loadCachedPropertiesInfo() {
        val propertiesString = EncryptedFileStore.read("Properties")

        // With nothing saved, the email and download settings keep their current values.
        if (TextUtils.isEmpty(propertiesString)) {
            return
        }

        val propertiesInfo =
            GsonProvider.getGson().fromJson(propertiesString, PropertiesInfoBean::class.java)
        // fromCache writes fallbackEmail rather than customerEmail, so requestEmail still contacts
        // the server afterwards.
        applyPropertiesInfo(propertiesInfo, null, true)
    }

    fun requestEmail(callback: ((email: String) -> Unit)? = null) {
        if (customerEmail.isNullOrEmpty().not()) {
            callback?.invoke(customerEmail!!)
            return
        }

        if (failureCount >= maxRetries) {
            val email = resolveEmail()
            callback?.invoke(email)
            return
        }

        // The check and the move to 3 happen under one lock, so only one caller starts a request;
        // concurrent callers get resolveEmail immediately instead of the server result.
        synchronized(this) {
            if (loadState != 2) {
                callback?.invoke(resolveEmail())
                return
            }
            loadState = 3
        }

        if (propertiesDisposable?.isDisposed?.not() == true && null != propertiesDisposable) {
            propertiesDisposable!!.dispose()
        }

        propertiesDisposable = PortalHelper.getInstance()
            .getPropertiesInfo()
            .doOnNext {
                // Runs before the scheduler change, so the raw response is cached before
                // onPropertiesLoaded applies it.
                cachePropertiesInfo(it)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                onPropertiesLoaded(callback, it)
            }, {
                onPropertiesError(callback, it)
            })
    }

    private fun cachePropertiesInfo(propertiesInfoResult: PropertiesInfoResult) {
        if (null != propertiesInfoResult.data) {
            val propertiesString = GsonProvider.getGson().toJson(propertiesInfoResult.data)

            if (TextUtils.isEmpty(propertiesString)) {
                return
            }

            EncryptedFileStore.save("Properties", propertiesString)
        }
    }

    private fun onPropertiesLoaded(
        callback: ((email: String) -> Unit)?,
        propertiesInfoResult: PropertiesInfoResult
    ) {
        val propertiesInfo = propertiesInfoResult.data
        // The callback runs before loadState becomes 1.
        applyPropertiesInfo(propertiesInfo, callback)
        synchronized(this) {
            loadState = 1
        }
    }

    private fun onPropertiesError(
        callback: ((email: String) -> Unit)?,
        throwable: Throwable
    ) {
        synchronized(this) {
            // Returning to 2 lets the next requestEmail retry; with maxRetries 3, after three
            // failures a fourth call takes the resolveEmail path without a request.
            loadState = 2
        }
        failureCount++
        val string = AppInitializer.AppContext.getContext()
            .getString(R.string.setting_about_email)
        // On failure the callback gets the resource string, not a cached fallbackEmail.
        callback?.invoke(string)
    }

    private fun applyPropertiesInfo(
        propertiesInfoBean: PropertiesInfoBean?,
        callback: ((email: String) -> Unit)?,
        fromCache: Boolean = false
    ) {
        // An empty email answers with the resource string but leaves customerEmail and
        // fallbackEmail unchanged.
        if (propertiesInfoBean?.customerEmail.isNullOrEmpty()) {
            val email =
                AppInitializer.AppContext.getContext()
                    .getString(R.string.setting_about_email)
            callback?.invoke(email)
        } else {
            if (fromCache) {
                fallbackEmail = propertiesInfoBean?.customerEmail
                callback?.invoke(fallbackEmail!!)
            } else {
                customerEmail = propertiesInfoBean?.customerEmail
                callback?.invoke(customerEmail!!)
            }
        }


        // Download settings are applied in every email branch; a null bean changes nothing except
        // turning the speed limit flag off below.
        val propertiesInfo = propertiesInfoBean
        val count = propertiesInfo?.downloadNumber
        // The count is applied only for a non-empty digit-only string. Otherwise the current count,
        // 5 by default, stays.
        if (null != count && count.isNotEmpty() && TextUtils.isDigitsOnly(count)) {
            // A digit string too long for Int makes toInt throw NumberFormatException.
            setDownloadCount(count.toInt())
        }
        val speed = propertiesInfo?.downloadSpeed

        if (null != speed && speed.isNotEmpty() && TextUtils.isDigitsOnly(speed)) {
            setDownloadSpeedLimited(true)
            // e.g. "200" gives a limit of 204800.
            setDownloadSpeedLimit(speed.toLong() * 1024)
        }

        // Only a missing speed turns the limit off. A non-numeric speed leaves the flag and the
        // limit as they were.
        if (propertiesInfo?.downloadSpeed == null) {
            downloadSpeedLimited = false
        }
    }

}
