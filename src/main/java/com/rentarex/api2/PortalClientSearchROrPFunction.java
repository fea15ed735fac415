/*
 * Wraps a PortalClient in an RxJava Function that passes each SearchROrPBean, with the client, to
 * a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.SearchROrPBean;

import io.reactivex.functions.Function;

public final class PortalClientSearchROrPFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientSearchROrPFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$searchROrP$20(this.portalClient, (SearchROrPBean) obj);
    }
}
