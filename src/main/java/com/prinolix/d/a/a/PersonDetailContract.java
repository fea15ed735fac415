package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PersonDetailInfo;
import com.rentarex.result.PersonWorksData;

import java.util.List;

public final class PersonDetailContract {
    /**
     * Callbacks for the person detail screen. getPersonId lets the presenter read the current
     * person id back from the view.
     */
    public interface View2 {
        void showLoading();
        void showPersonInfo(String personId, String personName);
        void showPersonList(List<PersonDetailInfo> list);
        void showWorks(String key, PersonWorksData data);
        void hideLoading();
        void showEmpty();
        void showError(String message);
        String getPersonId();
    }

    /**
     * Requests for a person and their works. In loadWorks, page and size select one slice of the
     * works.
     */
    public interface Presenter extends BaseView {
        void loadPersonDetail(String personId, String key, String token);
        void loadWorks(String key, String field, int page, int size);
    }
}
