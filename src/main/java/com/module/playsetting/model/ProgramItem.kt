/*
 * Holds a list of SimpleProgramList entries, reported as view type 0.
 */
package com.module.playsetting.model

import com.rentarex.result.SimpleProgramList

class ProgramItem : ViewTypeProvider {
    var programs = ArrayList<SimpleProgramList>()

    override fun getViewType() = 0
}
