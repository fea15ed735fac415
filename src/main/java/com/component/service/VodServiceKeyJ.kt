package com.component.service

import androidx.fragment.app.FragmentManager

/** TheRouter key of the VOD subtitle/audio dialog (com.prinolix.factory.ViewFactory.DialogLauncher). */
interface VodServiceKeyJ {
    fun <T> show(
        fragmentManager: FragmentManager,
        contentId: String,
        trackInfo: Any?,
        subtitles: List<T>?,
        onClickAudio: (Any?) -> Unit,
        onClickSubtitle: () -> Unit,
        onClickSize: () -> Unit,
        onClickColor: () -> Unit
    )
}

typealias VodDialogProvider = VodServiceKeyJ
