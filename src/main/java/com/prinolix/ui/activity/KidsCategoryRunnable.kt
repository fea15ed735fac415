/*
 * Runnable that, when run, passes its held IntRef to the activity's applyPostedIndex.
 */
package com.prinolix.ui.activity

import kotlin.jvm.internal.Ref

class KidsCategoryRunnable(
    val activity: KidsCategoryActivity,
    val hiddenViewIndex: Ref.IntRef
) : Runnable {
    override fun run() {
        activity.applyPostedIndex(hiddenViewIndex)
    }
}
