/*
 * Returns the MD5 digest of a string as lowercase hex, always 32 characters, or an empty string if
 * MD5 is unavailable. The bytes come from getBytes() in the platform default charset.
 */
package zenvatix.me.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ParentCrypto {
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] digestBytes = digest.digest();
            int len = digestBytes.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF makes the byte unsigned: byte -1 gives "ff", and byte 5 gives
                // "5", padded to "05" below.
                String hexstring = Integer.toHexString(0xFF & digestBytes[i]);
                if (hexstring.length() == 1) sb.append('0');
                sb.append(hexstring);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
