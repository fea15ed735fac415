/*
 * Wraps a PortalClient in an RxJava Function that passes each RestrictedStatusBean, with the
 * client, to a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.RestrictedStatusBean;

import io.reactivex.functions.Function;

public final class PortalClientRestrictedStatusFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientRestrictedStatusFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$restrictedStatus$6(this.portalClient, (RestrictedStatusBean) obj);
    }
}
