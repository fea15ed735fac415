package com.live.channel.impl.presenter

import com.rentarex.result.Match
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

/**
 * The ref is read when run, so it sees matches collected after construction.
 */
class OnMatchesFilteredAction(
    private val filtered: Ref.ObjectRef<ArrayList<Match>?>,
    private val presenter: MatchSchedulePresenter, private val year: String, private val month: String
) : Action
{
    override fun run()
    {
        MatchSchedulePresenter.onMatchesFiltered(filtered, presenter, year, month)
    }
}
