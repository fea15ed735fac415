/*
 * One playback source with its audio tracks, licence flag (true by default) and selected track
 * index.
 */
package com.module.bean

data class SourceBean(
    val audioTag: String,
    val audioInfoList: List<AudioInfoBean>,
    val hasLicense: Boolean = true,
    var selectAudio: Int = 0
){
    /**
     * Gives null instead of throwing, e.g. selectAudio 3 with three tracks.
     */
    fun getSelectedAudioInfo(): AudioInfoBean?{
        if (selectAudio in 0 until audioInfoList.size)
            return audioInfoList[selectAudio]
        return null
    }

    /**
     * Joins display names with single spaces, so tracks A and B give "A B" and no tracks give "".
     */
    fun joinAudioInfoNames(): String {
        val sb = StringBuilder()
        for (i in 0..audioInfoList.size - 1) {
            sb.append(audioInfoList[i].displayName)
            if (i < audioInfoList.size - 1) {
                sb.append(" ")
            }
        }
        return sb.toString()
    }
}
