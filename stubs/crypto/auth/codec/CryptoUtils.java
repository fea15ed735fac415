// Stand-in for a vendor codec bridge (crypto.auth.codec): no vendor service here, so nothing is decoded.
package crypto.auth.codec;

public class CryptoUtils {
    public static String decode(String data) {
        return null;
    }
}
