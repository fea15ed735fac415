/*
 * Passes each Boolean result to DetailPresenter.onSubTitleSaved, along with the SubTitleFileList
 * captured at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.SubTitleFileList;

import io.reactivex.functions.Consumer;

public final class DetailPresenterSubTitleSavedConsumer implements Consumer {
    public final SubTitleFileList subTitleFileList;

    public DetailPresenterSubTitleSavedConsumer(SubTitleFileList subTitleFileList) {
        this.subTitleFileList = subTitleFileList;
    }

    @Override
    public final void accept(Object result) {
        // A non-Boolean item fails this cast; null passes through unchanged.
        DetailPresenter.onSubTitleSaved(this.subTitleFileList, (Boolean) result);
    }
}
