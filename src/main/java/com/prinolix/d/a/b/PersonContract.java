package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PersonDetailInfo;

import java.util.List;

public final class PersonContract {
    /**
     * Here the id getter sits on the presenter, unlike PersonDetailContract, where the view
     * supplies it.
     */
    public interface Presenter extends BaseView {
        void refresh();
        String getPersonId();
        void loadPerson(String personId);
    }

    public interface View2 {
        void showLoading();
        void showPersons(List<PersonDetailInfo> list);
        /**
         * The page index travels with each page of persons.
         */
        void showPersonsPage(List<PersonDetailInfo> list, int page);
        void hideLoading();
        void showEmpty();
        void showError(String error);
        void showRetry();
    }
}
