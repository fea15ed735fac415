/*
 * Implements CommentContract for the account screen with empty start and stop hooks, so the
 * fragment and view are never used.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.CommentContract
import com.module.ui.LazyFragment

/**
 * 계정 화면 프레젠터 (CommentContract 사용).
 */
class AccountPresenter(
    private val fragment: LazyFragment,
    private val view: CommentContract.CommentView
) : CommentContract.CommentPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }
}
