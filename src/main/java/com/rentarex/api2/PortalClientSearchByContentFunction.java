/*
 * Wraps a PortalClient in an RxJava Function that passes each SearchByContentBean, with the
 * client, to a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.SearchByContentBean;

import io.reactivex.functions.Function;

public final class PortalClientSearchByContentFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientSearchByContentFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$searchByContent$24(this.portalClient, (SearchByContentBean) obj);
    }
}
