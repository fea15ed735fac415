/*
 * Callable that holds a PersonData and, only when call runs, returns the list of PersonDetailInfo
 * that PersonPresenter.collectPersons builds from it.
 */
package com.prinolix.d.b.a;

import com.rentarex.result.PersonData;
import com.rentarex.result.PersonDetailInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PersonCollectCallable implements Callable<ArrayList<PersonDetailInfo>> {
    public final PersonData data;

    public PersonCollectCallable(PersonData personData) {
        this.data = personData;
    }

    @Override
    public final ArrayList<PersonDetailInfo> call() {
        return PersonPresenter.collectPersons(this.data);
    }
}
