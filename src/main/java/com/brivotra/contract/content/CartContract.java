package com.brivotra.contract.content;

import com.brivotra.dialog.HistoryWrapperBean;
import com.module.bean.Album;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class CartContract {
    public interface CartPresenter extends BaseView {

        void loadItems();

        void deleteRecord(Album item);
    }

    /**
     * The presenter deletes Album records, while the view shows them wrapped as HistoryWrapperBean.
     */
    public interface CartView {
        
        void showItems(List<HistoryWrapperBean> items);

        boolean isLoading();
    }
}
