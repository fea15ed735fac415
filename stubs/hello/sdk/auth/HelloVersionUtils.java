// Stand-in for a vendor auth bridge (hello.sdk.auth): no vendor service is installed, so there is no version.
package hello.sdk.auth;

public class HelloVersionUtils {
    public static String getVersion() {
        return null;
    }
}
