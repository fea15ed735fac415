/*
 * Receives a list of PersonDetailInfo from an RxJava stream and hands it, cast to ArrayList, to
 * PersonPresenter.handlePersons along with the presenter captured at construction.
 */
package com.prinolix.d.b.a;

import com.rentarex.result.PersonDetailInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class PersonHandlePersonsConsumer implements Consumer<ArrayList<PersonDetailInfo>> {
    public final PersonPresenter presenter;

    public PersonHandlePersonsConsumer(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ArrayList<PersonDetailInfo> arrayList) {
        PersonPresenter.handlePersons(this.presenter, (ArrayList) arrayList);
    }
}
