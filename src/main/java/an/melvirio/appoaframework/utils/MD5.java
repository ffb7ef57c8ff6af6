/*
 * Hashes a string into a 32-character lower-case hex text, which ACache uses as file names.
 */
package an.melvirio.appoaframework.utils;

import java.security.MessageDigest;

public class MD5 {
    /** Lower-case hex MD5 digest of the UTF-8 bytes of str. */
    public static String GetMD5Code(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The mask turns the signed byte into 0..255, so -1 prints as ff rather than as a
                // negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
