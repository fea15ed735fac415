/*
 * Shares one OkHttp connection pool, created at class load, keeping at most 5 idle connections for
 * 2 minutes each.
 */
package com.core.sysopt.setup;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class ConnectionPoolHolder {

    private static final ConnectionPool connectionPool = new ConnectionPool(5, 2, TimeUnit.MINUTES);

    public static synchronized ConnectionPool getConnectionPool() {
        return connectionPool;
    }
}
