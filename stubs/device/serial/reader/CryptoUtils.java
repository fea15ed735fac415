// Stand-in for a vendor serial-number bridge (device.serial.reader): this device has no built-in serial.
package device.serial.reader;

public class CryptoUtils {
    public static String getValue() {
        return null;
    }
}
