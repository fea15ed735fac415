// Stand-in for a vendor auth bridge (hello.sdk.auth): this device has no such service, so it holds no auth info or credentials.
package hello.sdk.auth;

public class CryptoUtils {
    /** Device credentials kept by the vendor service. */
    public static class Credentials {
        public String user;
        public String pwd;
    }

    public static String getAuthenticationInfo() {
        return null;
    }

    public Credentials getCredentials() {
        return null;
    }
}
