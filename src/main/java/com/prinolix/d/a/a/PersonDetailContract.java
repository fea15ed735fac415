package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PersonDetailInfo;
import com.rentarex.result.PersonWorksData;

import java.util.List;

public final class PersonDetailContract {
    /**
     * Callbacks for the person detail screen. getWorksTypeCode lets the presenter read the current
     * works type ("1" movies, "0" series) back from the view.
     */
    public interface View2 {
        void hideLoading();
        void showWorksError(String type, String errCode);
        void showPersonList(List<PersonDetailInfo> list);
        void showWorks(String type, PersonWorksData data);
        void showNoPerson();
        void showLoading();
        void showError(String message);
        String getWorksTypeCode();
    }

    /**
     * Requests for a person and their works. In loadWorks, page and size select one slice of the
     * works.
     */
    public interface Presenter extends BaseView {
        void loadPersonDetail(String contentId, String imdb, String type);
        void loadWorks(String puId, String type, int page, int size);
    }
}
