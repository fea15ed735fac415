/*
 * Loads the genre filters and builds a short year list before the held FilterGenreView sees them.
 * The request is subscribed on io, fillFixYears runs in map on that same thread, and the result is
 * then observed on main and bound to the view's lifecycle. A reply with no data is reported as a
 * failure with "portal100022".
 */
package com.rentarex.presenter

import com.core.layout.RxSchedulers
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FilterGenreResult
import com.rentarex.result.FilterInfo
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.FilterGenreView

class FilterGenrePresenter(view: FilterGenreView) : ValueHolder<FilterGenreView>(view) {
    private val tag: String=javaClass.simpleName

    /**
     * earlierStr is not sent; fillFixYears pairs it with the range entry it appends.
     */
    fun loadYearFilter(earlierStr: String) {
        PortalHelper.get().filterGenre.compose(RxSchedulers.subscribeOnIo())
            .map {
                // fillFixYears changes the result in place and returns the same object.
                fillFixYears(earlierStr, it)

            }
            .compose(RxSchedulers.observeOnMain())
            .bindLifecycle(value.lifecycleTransformer()).subscribe(FilterGenreObserver(this))

    }

    private class FilterGenreObserver(private val outer:FilterGenrePresenter): BaseObserver<FilterGenreResult>(){
        override fun onNext(t: FilterGenreResult) {
            super.onNext(t)
            if (t.data != null) {
                outer.value.onGenreLoaded(t)
            } else {
                // A null data body ends here as a failure, even though the request itself
                // succeeded.
                outer.value.onGenreFailed("portal100022")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            outer.value.onGenreFailed(e.resolveErrorCode("eb2",  "500",  "500"))
        }

    }



    companion object {

        // Keeps at most the first 10 years and, when older years remain, appends a range entry labelled with earlier.
        private fun fillFixYears(earlier: String, result: FilterGenreResult): FilterGenreResult {
            // fixYear is set only when the year list passes isListNotEmpty; otherwise it is left
            // as the server sent it.
            if (result.data?.year.isListNotEmpty()) {
                val xRawYears: List<String> = result.data!!.year
                val xShowYears: MutableList<FilterInfo> = mutableListOf()
                result.data!!.fixYear = xShowYears
                val size = xRawYears.size
                // With 15 raw years the loop copies the first 10; with 7 it copies all 7.
                val showYearsSize = if (size > 10) 10 else size
                for (i in 0 until showYearsSize) {
                    xShowYears.add(FilterInfo(xRawYears[i], xRawYears[i]))
                }
                val lastShowYears = xShowYears[showYearsSize - 1]
                val lastYear = xRawYears[size - 1]
                // The keys are compared as strings. With years 2024 down to 2010, the last shown
                // key is "2015" and the last raw year is "2010", so "2010-2014" is appended. With
                // 10 or fewer years the two are equal and nothing is added.
                if (lastShowYears.key.compareTo(lastYear) > 0) {
                    var nY = 0
                    if (!lastShowYears.key.isNullOrEmpty()) {
                        try {
                            // If the key cannot be parsed, nY stays 0 and the range's upper bound
                            // becomes -1.
                            nY = lastShowYears.key.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }

                    xShowYears.add(FilterInfo("$lastYear-${nY - 1}", earlier))
                }
            }
            return result
        }

        }
    }
