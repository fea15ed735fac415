/*
 * Wraps a PortalClient in an RxJava Function that passes each SearchByNameBean, with the client,
 * to a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.SearchByNameBean;

import io.reactivex.functions.Function;

public final class PortalClientSearchByNameFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientSearchByNameFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$searchByName$22(this.portalClient, (SearchByNameBean) obj);
    }
}
