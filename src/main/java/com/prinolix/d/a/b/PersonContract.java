package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PersonDetailInfo;

import java.util.List;

public final class PersonContract {
    /**
     * Keyed by the search keyword, which getKeyword reads back.
     */
    public interface Presenter extends BaseView {
        void loadNextPage();
        String getKeyword();
        void search(String keyword);
    }

    public interface View2 {
        void showLoading();
        void showPersons(List<PersonDetailInfo> list);
        /**
         * The total count travels with the first page of persons.
         */
        void showPersonsPage(List<PersonDetailInfo> list, int totalCount);
        void hideLoading();
        void clearResults();
        void showError(String error);
        void showNoResult();
    }
}
