/*
 * Declares an empty feedback presenter extending BaseView and a view that shows a list of feedback
 * contact data.
 */
package com.brivotra.contract.content;

import com.rentarex.result.FeedBackContactData;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class FeedbackContract {
    public interface FeedbackPresenter extends BaseView {

    }

    public interface FeedbackView {
        void showContacts(List<FeedBackContactData> contactData);
    }
}
