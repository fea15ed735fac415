package com.live.channel.impl.presenter

import com.rentarex.result.Match
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

/**
 * The ref is read when run, so it sees matches collected after construction.
 */
class OnFilterCompleteAction(
    private val filtered: Ref.ObjectRef<ArrayList<Match>?>,
    private val special: String,
    private val presenter: MatchSchedulePresenter, private val language: String
) : Action
{
    override fun run()
    {
        MatchSchedulePresenter.onFilterComplete(filtered, special, presenter, language)
    }
}
