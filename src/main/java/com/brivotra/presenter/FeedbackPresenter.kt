package com.brivotra.presenter

import com.common.utils.config.ProductRegistry
import com.brivotra.contract.content.FeedbackContract
import com.module.ui.LazyFragment
import com.rentarex.presenter.FeedBackContactPresenter
import com.rentarex.result.FeedBackContactResult
import com.rentarex.view.FeedBackContactView
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 피드백 화면의 프레젠터.
 * - feedbackRequest: 피드백 연락처 조회 요청 담당.
 */
class FeedbackPresenter(
    private val fragment: LazyFragment,
    private val view: FeedbackContract.FeedbackView
) : FeedbackContract.FeedbackPresenter, FeedBackContactView {

    private val feedbackRequest: FeedBackContactPresenter by lazy { FeedBackContactPresenter(this) }

    /**
     * 화면 중단 시 동작 메서드. 동작하지 않음.
     */
    override fun onStop3() {
    }

    /**
     * 피드백 연락처 조회 요청 메서드.
     */
    fun submitFeedback() {
        val context = fragment.getContext() ?: return

        val storesID = ProductRegistry.getInstance().getStoreId(context)
        feedbackRequest.loadFeedBackContact(storesID)
    }

    /**
     * 진입시 동작 메서드.
     * - 자동 조회가 필요한 제품에서만 피드백 연락처 요청을 수행.
     */
    override fun onStart() {
        if (ProductRegistry.getInstance().isFeedbackContactAutoLoad()) {
            submitFeedback()
        }
    }

    /**
     * 피드백 연락처 요청 성공 시 결과를 View로 전달.
     */
    override fun showContact(data: FeedBackContactResult) {
        view.showContacts(data.data)
    }

    /**
     * 피드백 연락처 요청 실패 시 동작 메서드.
     */
    override fun showError(errCode: String) {
        view.showContacts(null)
    }

    /**
     * RxJava 생명주기 바인딩 메서드.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = fragment.bindToLifecycle()
}
