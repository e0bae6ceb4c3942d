/*
 * Computes the MD5 of an input stream by reading it in 8 KB chunks and returns the digest as a hex
 * string.
 */
package shared.module.app.util;

import java.io.InputStream;
import java.security.MessageDigest;

import app.util.ToastHelper;

public class HexUtil {

    /** Lower-case hex MD5 of the whole stream, which is closed; "" when it cannot be read. */
    public static String md5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read may return fewer than 8192 bytes, so only the first n bytes are hashed; -1
            // marks the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x writes each byte as two padded hex digits, so the 16 digest bytes give 32
                // characters; a negative byte such as -1 becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            // Runs after success and failure alike, so the caller never has to close the stream.
            ToastHelper.closeQuietly(in);
        }
    }
}
