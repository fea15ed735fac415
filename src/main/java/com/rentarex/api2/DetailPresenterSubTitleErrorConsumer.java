/*
 * Bridges an RxJava error callback to DetailPresenter.onSubTitleError, supplying the
 * SubTitleFileList captured at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.SubTitleFileList;

import io.reactivex.functions.Consumer;

public final class DetailPresenterSubTitleErrorConsumer implements Consumer {
    public final SubTitleFileList subTitleFileList;

    public DetailPresenterSubTitleErrorConsumer(SubTitleFileList subTitleFileList) {
        this.subTitleFileList = subTitleFileList;
    }

    @Override
    public final void accept(Object throwable) {
        // Consumer is raw, so the argument arrives as Object; a non-Throwable value throws
        // ClassCastException here.
        DetailPresenter.onSubTitleError(this.subTitleFileList, (Throwable) throwable);
    }
}
