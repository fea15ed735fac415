package com.rentarex.presenter

/**
 * Presenter base that hands its view out as a public property (ValueHolder keeps it protected).
 */
open class SettingsPresenter<V>(val view: V)
