/*
 * Implements ReportContract for the message screen; start and stop do nothing, and the fragment
 * and view go unused.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.ReportContract
import com.module.ui.LazyFragment

/**
 * 메시지 화면 프레젠터 (ReportContract 사용).
 */
class MessagePresenter(
    private val fragment: LazyFragment,
    private val view: ReportContract.ReportView
) : ReportContract.ReportPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }
}
