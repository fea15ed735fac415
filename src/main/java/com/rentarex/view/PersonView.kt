package com.rentarex.view

import com.rentarex.result.PersonData
import com.rentarex.result.PersonWorksData
import com.trello.rxlifecycle3.LifecycleTransformer

interface PersonView {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showPerson(data: PersonData?)
    fun showPersonWorks(type: String, data: PersonWorksData?)
    fun showPersonWorksError(type: String, code: String)
    fun showError(code: String)
}
