/*
 * Wraps a PortalClient in an RxJava Function that passes each DelFavoriteBean, with the client, to
 * a static PortalClient method.
 */
package com.rentarex.api2;

import com.rentarex.bean.DelFavoriteBean;

import io.reactivex.functions.Function;

public final class PortalClientDelFavoriteFunction implements Function {
    public final PortalClient portalClient;

    public PortalClientDelFavoriteFunction(PortalClient portalClient) {
        this.portalClient = portalClient;
    }

    @Override
    public final Object apply(Object obj) {
        // Any other input type throws ClassCastException.
        return PortalClient.lambda$delFavorite$16(this.portalClient, (DelFavoriteBean) obj);
    }
}
