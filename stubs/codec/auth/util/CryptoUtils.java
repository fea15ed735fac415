// Stand-in for a vendor auth bridge (codec.auth.util): no vendor service here, so no code is generated.
package codec.auth.util;

public class CryptoUtils {
    public static String generateCode(String random) {
        return null;
    }
}
