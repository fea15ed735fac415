/*
 * Wraps a PortalClient in an RxJava Function that passes each GetFavoritesBean, with the client,
 * to a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetFavoritesBean;

import io.reactivex.functions.Function;

public final class PortalClientGetFavoritesFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientGetFavoritesFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$getFavorites$18(this.portalClient, (GetFavoritesBean) obj);
    }
}
