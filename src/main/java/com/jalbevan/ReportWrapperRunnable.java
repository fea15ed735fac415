/*
 * Runnable that captures a ReportWrapperBean and a TimeInfoBean and, when run, passes both to
 * AdActionTracker.lambda$null$11.
 */
package com.jalbevan;

import com.jalbevan.bean.ReportWrapperBean;
import com.jalbevan.bean.TimeInfoBean;

public final class ReportWrapperRunnable implements Runnable {
    public final ReportWrapperBean reportWrapperBean;
    public final TimeInfoBean timeInfoBean;

    public ReportWrapperRunnable(ReportWrapperBean reportWrapperBean, TimeInfoBean timeInfoBean) {
        this.reportWrapperBean = reportWrapperBean;
        this.timeInfoBean = timeInfoBean;
    }

    @Override
    public final void run() {
        // The beans are held by reference, so this call sees any change made to them before run
        // executes.
        AdActionTracker.lambda$null$11(this.reportWrapperBean, this.timeInfoBean);
    }
}
