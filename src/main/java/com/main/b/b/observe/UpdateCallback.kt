package com.main.b.b.observe

import com.mobile.listener.UpdateListener

/** The update check listener under the name the home presenter uses. */
typealias UpdateCallback<T> = UpdateListener<T>
