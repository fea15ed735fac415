/*
 * Holds a search request's two numbers, three strings and SearchPresenter so that, when RxJava
 * supplies an Android Context, SearchPresenter.searchWithContext runs with all of them.
 */
package com.rentarex.api2;

import android.content.Context;

import io.reactivex.functions.Function;

public final class SearchPresenterContextFunction implements Function {
    public final int firstNumber;
    public final int secondNumber;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final SearchPresenter searchPresenter;

    public SearchPresenterContextFunction(int firstNumber, int secondNumber, String firstText, String secondText, String thirdText, SearchPresenter searchPresenter) {
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.searchPresenter = searchPresenter;
    }

    @Override
    public final Object apply(Object context) {
        // Arguments are passed in constructor order with the Context last; the fields are final,
        // so repeated calls reuse the same values and only the Context changes.
        return SearchPresenter.searchWithContext(this.firstNumber, this.secondNumber, this.firstText, this.secondText, this.thirdText, this.searchPresenter, (Context) context);
    }
}
