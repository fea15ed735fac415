/*
 * Implements DownloadContract for the settings screen; start and stop do nothing, and the fragment
 * and view go unused.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.DownloadContract
import com.module.ui.LazyFragment

/**
 * 설정 화면 프레젠터 (DownloadContract 사용).
 */
class SettingsPresenter(
    private val fragment: LazyFragment,
    private val view: DownloadContract.DownloadView
) : DownloadContract.DownloadPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }
}
