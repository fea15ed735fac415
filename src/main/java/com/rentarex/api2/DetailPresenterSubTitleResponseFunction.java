/*
 * Turns a Retrofit Response into whatever DetailPresenter.saveSubTitleResponse returns, using the
 * presenter and target File captured when this function is built.
 */
package com.rentarex.api2;

import io.reactivex.functions.Function;

import java.io.File;

import retrofit2.Response;

public final class DetailPresenterSubTitleResponseFunction implements Function {
    public final DetailPresenter detailPresenter;
    public final File file;

    public DetailPresenterSubTitleResponseFunction(DetailPresenter detailPresenter, File file) {
        this.detailPresenter = detailPresenter;
        this.file = file;
    }

    @Override
    public final Object apply(Object response) {
        // Both fields are final, so every call uses the same presenter and file.
        return DetailPresenter.saveSubTitleResponse(this.detailPresenter, this.file, (Response) response);
    }
}
