/*
 * Consumer that pairs each ReportResult it receives with a List captured at construction and
 * forwards both to AdManager.lambda$null$20.
 */
package com.jalbevan;

import com.jalbevan.bean.ReportResult;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ReportResultConsumer implements Consumer {
    public final List list;

    public ReportResultConsumer(List list) {
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$null$20(this.list, (ReportResult) obj);
    }
}
