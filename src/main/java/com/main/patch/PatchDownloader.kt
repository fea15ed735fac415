package com.main.patch

import com.common.utils.device.FileUtils
import com.mobile.bean.UpdateBean
import com.module.ui.BaseActivity
import com.tencent.tinker.lib.tinker.TinkerInstaller
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Fetches the patch the upgrade server offers and hands it to Tinker, which applies it at the next
 * start. Runs on a worker thread; a failed download or a wrong MD5 leaves the app as it is.
 */
object PatchDownloader {

    @JvmStatic
    fun download(activity: BaseActivity, updateBean: UpdateBean) {
        val file = File(activity.filesDir, "patch/patch_${updateBean.versionCode}.apk")
        try {
            OkHttpClient().newCall(Request.Builder().url(updateBean.url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return
                file.parentFile?.mkdirs()
                file.outputStream().use { body.byteStream().copyTo(it) }
            }
            if (updateBean.md5.isNullOrEmpty() || updateBean.md5.equals(FileUtils.computeMd5(file), true)) {
                TinkerInstaller.onReceiveUpgradePatch(activity.applicationContext, file.absolutePath)
            } else {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
