/*
 * Nests a message presenter that loads messages and marks them all read, a view for logout results
 * and errors, and View and Presenter interfaces extending those two.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public interface MessageContract {

    interface MessageView {

        void onLoggedOut();

        void showError(String error);

        void showLogoutFailed();
    }

    interface View extends MessageView {
    }

    interface Presenter extends MessagePresenter {
    }

    interface MessagePresenter extends BaseView {

        void loadMessages();

        void markAllRead();
    }
}
