/*
 * Wraps a PortalClient in an RxJava Function that passes each StartPlayBTVBean, with the client,
 * to a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.StartPlayBTVBean;

import io.reactivex.functions.Function;

public final class PortalClientStartPlayBTVFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientStartPlayBTVFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$startPalyBTV$26(this.portalClient, (StartPlayBTVBean) obj);
    }
}
