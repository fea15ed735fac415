package com.live.channel.impl.presenter

import com.rentarex.result.Match
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

/**
 * Each subscription goes to findPosition with the same matches, the shared position ref and the
 * index.
 */
class FindPositionOnSubscribe(
    private val matches: ArrayList<Match>,
    private val position: Ref.ObjectRef<Any?>,
    private val index: Int
) : ObservableOnSubscribe<Any?>
{
    override fun subscribe(observableEmitter: ObservableEmitter<Any?>)
    {
        MatchSchedulePresenter.findPosition(matches, position, index, observableEmitter)
    }
}
