package com.prinolix;
import org.junit.Test;
public class VodDbgTest extends VodTestBase {
    @Test public void dbg() {
        try {
            Object r = com.rentarex.api2.PortalHelper.get().filterByContent("action", "", "pt", "Brazil", 0, 48, 1).blockingFirst();
            System.out.println("DBG ok " + new com.google.gson.Gson().toJson(r));
        } catch (Throwable t) {
            Throwable c = t; while (c.getCause() != null) c = c.getCause();
            System.out.println("DBG fail " + t + " / " + (c instanceof com.rentarex.converterFactory.bean.ResultException ? ((com.rentarex.converterFactory.bean.ResultException) c).getReturnCode() + " " + ((com.rentarex.converterFactory.bean.ResultException) c).getErrorMessage() : c));
        }
    }
}
