package com.norvanex.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reported event reaches the report server in the next upload, with the device it came from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportUploadTest {

    @Test
    public void eventIsUploaded() throws Exception {
        BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tdc/v2/report", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            AnalyticsTracker.instance.init(RuntimeEnvironment.getApplication(), true);
            AnalyticsTracker.instance.init(false, host, host, "pkg", 41004, "sys", "mac", "", "SN1", "u1", "user");

            EventFactory.report("app_seek", Collections.singletonMap("pos", 5), 10L);
            AnalyticsTracker.instance.flushAll();

            String body = uploads.poll(10, TimeUnit.SECONDS);
            assertNotNull(body);
            assertTrue(body, body.contains("app_seek") && body.contains("SN1") && body.contains("41004"));
        } finally {
            server.stop(0);
        }
    }
}
