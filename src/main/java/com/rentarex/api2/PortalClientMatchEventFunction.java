/*
 * Wraps a PortalClient in an RxJava Function that passes each MatchEventBean, with the client, to
 * a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.MatchEventBean;

import io.reactivex.functions.Function;

public final class PortalClientMatchEventFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientMatchEventFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$matchEvent$12(this.portalClient, (MatchEventBean) obj);
    }
}
