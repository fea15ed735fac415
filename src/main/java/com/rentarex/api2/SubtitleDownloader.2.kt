/*
 * Downloads a content item's subtitle files on an RxJava chain. Each subtitle item becomes a map
 * from target path to file entry, and paths that resolve outside the subtitle directory are
 * dropped. The maps are flattened, srt files already on disk with a matching MD5 are skipped, and
 * the rest go to the shared downloader. buildFilePath and isInsideSubtitleDir must pick the same
 * base, either the USB root's "subtitles" folder or the external cache "sub" folder. Completion or
 * error posts an EventBus finish event only when the download is not going to USB.
 */
package com.rentarex.api2

import android.content.Context
import com.common.utils.device.FileUtils
import com.rentarex.AppInitializer
import com.rentarex.bean.SubTitleFileList
import com.rentarex.bean.SubTitleItemData
import com.rentarex.bean.SubtitleDownloadFinishEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus

class SubtitleDownloader {

    private val tag = javaClass.simpleName

    /**
     * download2Usb selects USB storage only when its flag is true and its root path is non-empty;
     * otherwise files go to the cache.
     */
    fun downloadSubtitles(context: Context, contentId: String, subTitleList: List<SubTitleItemData>, download2Usb: Pair<Boolean, String> = Pair(false, "")){

        // subscribeOn affects the whole chain wherever it is placed, so the path building, hashing
        // and deletes also run on the io scheduler. The first error ends the stream, so later
        // entries are not downloaded.
        Observable
            .fromIterable(subTitleList)
            .map { buildFileMap(context, contentId, it, download2Usb) }
            .filter { isNotEmpty(it) }
            .flatMap { flattenEntries(it) }
            .filter { checkExistingFile(it) }
            .subscribeOn(Schedulers.io())
            .flatMap { downloadEntry(it) }
            .subscribe(
                {
                    onDownloadNext(it)
                },
                {
                    postErrorEvent(download2Usb, contentId, it)
                },
                {
                    postFinishEvent(download2Usb, contentId)
                }
            )
    }

    fun buildFileMap(context: Context, contentId: String, subTitleItemData:SubTitleItemData, download2Usb: Pair<Boolean, String>): HashMap<String, SubTitleFileList>{
        // Keys are target paths, so two files of one item that resolve to the same path keep only
        // the last. A null file list yields an empty map, which the filter drops.
        val map = hashMapOf<String, SubTitleFileList>()

        val language = subTitleItemData.language
        subTitleItemData.file?.forEach {
            val path = buildFilePath(context, contentId, language, it.fileType, download2Usb)
            if(isInsideSubtitleDir(path, download2Usb)){
                map[path] = it
            }
        }
        return map
    }

    private fun isInsideSubtitleDir(path: String, download2Usb: Pair<Boolean, String>): Boolean{
        // This must mirror the base directory chosen in buildFilePath, or every path would be
        // rejected.
        val base = if(download2Usb.first && download2Usb.second.length > 0){
            File(download2Usb.second, "subtitles")
        } else {
            File("${AppInitializer.getContext().externalCacheDir?.absolutePath}/sub")
        }
        return try {
            // The appended separator stops the base itself or a sibling such as "sub2" from
            // matching, and a language containing "../" that resolves elsewhere is rejected. A
            // canonicalization failure counts as outside.
            File(path).canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun isNotEmpty(map: HashMap<String, SubTitleFileList>): Boolean{
        return map.size > 0
    }

    private fun flattenEntries(map: HashMap<String, SubTitleFileList>): ObservableSource<Map.Entry<String, SubTitleFileList>>{
        return Observable.fromIterable(map.entries)
    }

    private fun onDownloadNext(leftCount: Boolean){

    }

    // Returns true when the subtitle file still has to be downloaded; an intact srt file is kept and marked finished.
    private fun checkExistingFile(entry: Map.Entry<String, SubTitleFileList>): Boolean{
        // Flags are reset first so an entry that is checked again carries no earlier result.
        entry.value.downloadFinished = false
        entry.value.downloadError = false
        val file = entry.key
        // Any non-srt type skips these checks and reaches the end, marked finished and not
        // downloaded.
        if("srt" == entry.value.fileType){
            val fileobj = File(file)

            if(!(fileobj?.exists() == true)){
                return true
            }
            if(fileobj?.length() == 0L){
                // If the delete fails, the entry is marked finished with an error and filtered out
                // rather than overwritten.
                val delResult = fileobj.delete()
                if(!delResult){
                    entry.value.downloadFinished = true
                    entry.value.downloadError = true
                }
                return delResult
            }
            val md5tx = FileUtils.computeMd5(fileobj)
            // A missing hash or a mismatch with the expected md5 forces deletion and a fresh
            // download.
            if(md5tx == null || md5tx.isEmpty() || md5tx != entry.value.md5){
                val delResult = fileobj.delete()
                if(!delResult){
                    entry.value.downloadFinished = true
                    entry.value.downloadError = true
                }
                return delResult
            }
        }
        entry.value.downloadFinished = true
        entry.value.downloadError = false
        return false
    }

    private fun downloadEntry(entry: Map.Entry<String, SubTitleFileList>):ObservableSource<Boolean>{
        return SubTitleDownloader.instances.getLazyInstance().downloadSubtitle(entry.value, entry.key, 2)
    }

    private fun postErrorEvent(download2Usb: Pair<Boolean, String>, contentId: String, throwable: Throwable){
        // USB downloads post no event on error.
        if(download2Usb.first)
            return

        EventBus.getDefault().post(SubtitleDownloadFinishEvent(contentId, true))
    }

    private fun postFinishEvent(download2Usb: Pair<Boolean, String>, contentId: String){
        if(download2Usb.first)
            return

        EventBus.getDefault().post(SubtitleDownloadFinishEvent(contentId))
    }

    companion object {

        fun buildFilePath(context: Context, contentId: String, language: String?, fileType: String?, download2Usb: Pair<Boolean, String>): String{
            val il = language
            val tp = fileType
            if(download2Usb.first && download2Usb.second.length > 0){
                // For root "/mnt/usb", content "42", language "en" and type "srt" this gives
                // "/mnt/usb/subtitles/42_en.srt". The cache path instead uses a folder per
                // content, ".../sub/42/en.srt". A null language or type appears as "null" in the
                // name.
                val usbSubPath = download2Usb.second + "/subtitles/" + contentId + "_" + il + "." + tp
                return usbSubPath
            }
            return "${AppInitializer.getContext().externalCacheDir?.absolutePath}/sub/$contentId/$il.$tp"
        }
    }
}
