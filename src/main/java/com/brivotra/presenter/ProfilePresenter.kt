/*
 * Implements NoticeContract for the profile screen; start and stop do nothing, and the fragment
 * and view go unused.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.NoticeContract
import com.module.ui.LazyFragment

/**
 * 프로필 화면 프레젠터 (NoticeContract 사용).
 */
class ProfilePresenter(
    private val fragment: LazyFragment,
    private val view: NoticeContract.NoticeView
) : NoticeContract.NoticePresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }
}
